package com.yl.shuazhanggui.settings;

import com.yl.shuazhanggui.testing.Hosts;

import java.util.LinkedHashMap;
import java.util.Map;

/** The backend stand-in's store (backend.Store), where the server runs: outside Robolectric's sandbox. */
final class BackendStore {

    private BackendStore() {
    }

    /** The backend offers a version of the app for download, as the seed's version does. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> offerVersion(String version) {
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("apk_version", version);
        offer.put("apk_url", "http://www.shop-service.example/download/app.apk");
        return (Map<String, Object>) Hosts.backendStore("add", "appVersions", offer);
    }

    /** A user of the store, live (username, password, ...). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> user(String account) {
        return (Map<String, Object>) Hosts.backendStore("user", account);
    }
}
