/*
 * Thin builder around one Intent: setClass and the put overloads fill it with a target and extras,
 * and toInnerIntent hands over that same instance.
 */
package com.tormevex.base;

import android.content.Context;
import android.content.Intent;

public class ETIntent {
    private final Intent intent = new Intent();

    public void setClass(Context context, Class<?> cls) {
        intent.setClass(context, cls);
    }

    public void put(String key, long value) {
        intent.putExtra(key, value);
    }

    public void put(String key, String value) {
        intent.putExtra(key, value);
    }

    public Intent toInnerIntent() {
        return intent;
    }
}
