// Stand-in for the in-house ad SDK's com.tormevex.sdk.nativeads.NativeErrorCode.
package com.tormevex.sdk.nativeads;

public enum NativeErrorCode {
    NO_AD
}
