// Stand-in for the router's postcard: a route plus extras, navigated through the route table.
package com.yy.mobile.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yy.mobile.android.arouter.launcher.ARouter;

import java.io.Serializable;

public final class Postcard {
    private final String mPath;
    private final Uri mUri;
    private final Bundle mExtras = new Bundle();

    public Postcard(String path, Uri uri) {
        mPath = path;
        mUri = uri;
    }

    public Postcard withObject(String key, Object value) {
        mExtras.putSerializable(key, (Serializable) value);
        return this;
    }

    /** The object registered for the route (null if none). */
    public Object navigation() {
        return ARouter.getInstance().getRoute(mPath);
    }

    /** Starts the activity registered for the route, or returns the object registered for it. */
    public Object navigation(Context context) {
        Intent intent = intent(context);
        if (intent == null) return navigation();
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return null;
    }

    public void navigation(Activity activity, int requestCode) {
        Intent intent = intent(activity);
        if (intent != null) activity.startActivityForResult(intent, requestCode);
    }

    private Intent intent(Context context) {
        Object target = navigation();
        if (!(target instanceof Class) || !Activity.class.isAssignableFrom((Class<?>) target)) return null;
        Intent intent = new Intent(context, (Class<?>) target).putExtras(mExtras);
        if (mUri != null) intent.setData(mUri);
        return intent;
    }
}
