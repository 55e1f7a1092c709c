/*
 * A link span carrying a title that reports clicks as a LinkClickEvent on the default EventBus
 * instead of opening the URL. The parcel constructor leaves mLinkUrl and mLinkTitle unset.
 */
package com.calvevia.editor.editor;

import android.os.Parcel;
import android.text.style.URLSpan;
import android.view.View;

import de.greenrobot.event.EventBus;

public class MyUrlSpan extends URLSpan {
    private String mLinkUrl;
    private String mLinkTitle;
    private boolean oldArticle;

    public MyUrlSpan(String url, String title) {
        super(url);
        mLinkUrl = url;
        mLinkTitle = title;
    }

    public MyUrlSpan(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void onClick(View widget) {
        EventBus.getDefault().post(new Events.LinkClickEvent(this));
    }

    public String getLinkTitle() {
        return mLinkTitle;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public boolean isOldArticle() {
        return oldArticle;
    }

    public void setOldArticle(boolean oldArticle) {
        this.oldArticle = oldArticle;
    }
}
