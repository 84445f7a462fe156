/*
 * Screen skeleton for subclasses to fill in. onCreate shows the subclass's layout, binds
 * ButterKnife and then runs the three setup hooks, so the views are bound before any hook reads
 * them. The two helpers tint the status bar and start another screen.
 */
package com.common.myapplibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * Base screen: shows the layout from findViewByLayout(), binds ButterKnife to it, then calls
 * initView(), addListener() and initData() in that order.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(findViewByLayout());
        // Binding must come after setContentView, because it looks up the annotated views in the
        // content that was just set.
        ButterKnife.bind(this);
        initView();
        addListener();
        initData();
    }

    protected abstract int findViewByLayout();

    protected abstract void initView();

    protected abstract void addListener();

    protected abstract void initData();

    /**
     * When immerse is true the window draws the status bar itself, in the given colour.
     */
    protected void setImmerseLayout(boolean immerse, int color) {
        if (immerse) {
            // setStatusBarColor needs this flag to take effect. With immerse false nothing
            // changes, so the bar keeps the theme's colour.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Opens the given screen with the bundle as its extras.
     */
    public void mystartActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
