package com.calvevia.editor.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the editor's screens: setContentView binds the ButterKnife fields, setUp runs initView
 * and then initListener, and me is the activity itself for use inside listeners.
 */
public class BaseActivity extends AppCompatActivity {
    protected BaseActivity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        me = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    protected void setUp() {
        initView();
        initListener();
    }

    public void initView() {
    }

    public void initListener() {
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
