package com.calvevia.editor.base;

import butterknife.ButterKnife;

/**
 * Binder of BaseActivity, which the screens' binders extend. BaseActivity binds no views of its
 * own.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
    }

    @Override
    public void unbind(T target) {
    }
}
