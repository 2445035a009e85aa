package com.yl.shuazhanggui.settings;

import com.yl.shuazhanggui.testing.Hosts;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/** The backend stand-in's store (backend.Store), where the server runs: outside Robolectric's sandbox. */
final class BackendStore {

    private BackendStore() {
    }

    static Object store(String name, Object... args) {
        Hosts.startBackend();
        try {
            Class<?> store = Class.forName("backend.Store", true, ClassLoader.getSystemClassLoader());
            for (Method method : store.getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    return method.invoke(store.getMethod("get").invoke(null), args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The backend offers a version of the app for download, as the seed's version does. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> offerVersion(String version) {
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("apk_version", version);
        offer.put("apk_url", "http://www.shop-service.example/download/app.apk");
        return (Map<String, Object>) store("add", "appVersions", offer);
    }

    /** A user of the store, live (username, password, ...). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> user(String account) {
        return (Map<String, Object>) store("user", account);
    }
}
