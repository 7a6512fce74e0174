// Stand-in for the host's basic config: app context, debuggable flag and the root folder.
package com.yy.mobile.config;

import android.content.Context;

import java.io.File;

public final class BasicConfig {
    private static final BasicConfig INSTANCE = new BasicConfig();
    private volatile Context appContext;
    private volatile boolean debuggable;
    private volatile File rootDir;

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    /** Host hook. */
    public void setAppContext(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /** The set context, else the running Application. */
    public Context getAppContext() {
        if (appContext == null) {
            try {
                return (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return appContext;
    }

    /** Host hook. */
    public void setDebuggable(boolean value) {
        debuggable = value;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /**
     * A folder under the app's files dir, created on demand. Fixed on first use, as the host's is for
     * the process: the plug-in's cores build their folder paths from it once.
     */
    public String getRootDir() {
        File dir = rootDir;
        if (dir == null) {
            dir = new File(getAppContext().getFilesDir(), "root");
            rootDir = dir;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
