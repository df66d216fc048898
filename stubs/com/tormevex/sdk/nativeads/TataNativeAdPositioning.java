// Stand-in for the in-house ad SDK's com.tormevex.sdk.nativeads.TataNativeAdPositioning (fixed ad
// positions in a list; none is kept, as no ad is ever placed).
package com.tormevex.sdk.nativeads;

public class TataNativeAdPositioning {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class TataClientPositioning {
    }

    public static class Builder {
        public Builder addFixedPosition(int position) {
            return this;
        }

        public TataClientPositioning build() {
            return new TataClientPositioning();
        }
    }
}
