// Stand-in for the router: a route table (path -> object or Activity class) plus field injection.
package com.yy.mobile.android.arouter.launcher;

import android.net.Uri;

import com.yy.mobile.android.arouter.facade.Postcard;
import com.yy.mobile.android.arouter.facade.template.ISyringe;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private final Map<String, Object> mRoutes = new ConcurrentHashMap<>();

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Host hook: registers what a path (or, for services, a class name) leads to; null removes it. */
    public void addRoute(String path, Object target) {
        if (target == null) mRoutes.remove(path);
        else mRoutes.put(path, target);
    }

    public Object getRoute(String path) {
        return path == null ? null : mRoutes.get(path);
    }

    public Postcard build(String path) {
        return new Postcard(path, null);
    }

    /** The route is the whole URI string; the URI also goes to a started activity as its data. */
    public Postcard build(Uri uri) {
        return new Postcard(uri.toString(), uri);
    }

    public <T> T navigation(Class<? extends T> service) {
        Object o = getRoute(service.getName());
        return service.isInstance(o) ? service.cast(o) : null;
    }

    public void inject(Object target) {
        Class<?> syringe;
        try {
            syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired", true,
                    target.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            ((ISyringe) syringe.newInstance()).inject(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inject " + target.getClass().getName(), e);
        }
    }
}
