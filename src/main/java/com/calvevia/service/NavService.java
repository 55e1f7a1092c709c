package com.calvevia.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens screens by their in-app URI; the manifest's intent filters map each URI to its activity.
 */
public class NavService {

    private final Context ctx;

    private NavService(Context ctx) {
        this.ctx = ctx;
    }

    public static NavService from(Context ctx) {
        return new NavService(ctx);
    }

    public void toUri(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(ctx.getPackageName());
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
