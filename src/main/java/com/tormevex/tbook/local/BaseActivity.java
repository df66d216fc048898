package com.tormevex.tbook.local;

import android.app.Activity;
import android.os.Bundle;

/**
 * Template for the reader screens: the subclass names its layout, then fills its views and wires
 * its listeners.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status colour is set before the content. initData runs after setContentView so
        // subclasses can find their views, and initListener runs last, once the data is in.
        setStatusColor();
        setContentView(getLayoutRes());
        initData();
        initListener();
    }

    public abstract int getLayoutRes();

    protected abstract void initData();

    protected abstract void initListener();

    public abstract void setStatusColor();

    public abstract void hideProgress();
}
