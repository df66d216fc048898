/*
 * Two integer status constants: FAILED is -1 and LT_SUC is 1.
 */
package com.tormevex.base.http;

public class MsgIDs {
    public static final int FAILED = -1;
    public static final int LT_SUC = 1;
}
