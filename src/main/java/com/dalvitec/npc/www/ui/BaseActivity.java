package com.dalvitec.npc.www.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the screens that set no onCreate of their own: it sets the layout named by
 * getLayoutId() (or getLayoutResId() when that is 0), binds the views, then runs the hooks in
 * order. Every hook is empty unless a screen overrides it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        if (layout != 0) {
            setContentView(layout);
        }
        unbinder = ButterKnife.bind(this);
        initView();
        initViews();
        initData();
        initListener();
        onSetupListeners();
        onPostInit();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void onSetupListeners() {
    }

    public void onPostInit() {
    }

    public void releaseResources() {
    }
}
