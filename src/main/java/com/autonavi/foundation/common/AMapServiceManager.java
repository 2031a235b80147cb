/*
 * Static registry from an interface to its single implementation, filled once when the class
 * loads. Repeated calls return the same instance, so state such as manifest registrations is
 * shared across the app.
 */
package com.autonavi.foundation.common;

import com.autonavi.business.bundle.PageManifest;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.navigation.IPageBack;
import com.autonavi.business.pages.navigation.PageBackImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的服务：页面清单与页面回退
 */
public class AMapServiceManager {
    private static final Map<Class, Object> sServices = new HashMap<Class, Object>();

    static {
        sServices.put(IPageManifest.class, new PageManifest());
        sServices.put(IPageBack.class, new PageBackImpl());
    }

    public static <T> T getService(Class<T> cls) {
        // An unregistered class yields null, since Class.cast passes null through.
        return cls.cast(sServices.get(cls));
    }
}
