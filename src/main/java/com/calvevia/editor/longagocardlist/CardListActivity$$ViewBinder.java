/*
 * Connects CardListActivity to its layout. The finish and back text views and the recycler are
 * looked up by ID and stored in the activity's fields, and taps on finish and back go to goFinish
 * and goBack. unbind clears the same fields.
 */
package com.calvevia.editor.longagocardlist;

import android.support.v7.widget.RecyclerViewFixed;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvevia.R;
import com.calvevia.editor.base.BaseActivity$$ViewBinder;

public class CardListActivity$$ViewBinder<T extends com.calvevia.editor.longagocardlist.CardListActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base class binds its own fields first.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description if the ID is absent from the layout.
        view = finder.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'goFinish'");
        target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
        // The debouncing listener drops a second tap that arrives right after the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goFinish(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cardlist_recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.cardlist_recycler, "field 'recycler'");
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'goBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goBack(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mFinish = null;
        target.recycler = null;
        target.mBack = null;
    }
}
