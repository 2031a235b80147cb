/*
 * Maps a scheme to the page class registered for it.
 */
package com.autonavi.business.bundle;

import com.autonavi.business.bundle.inter.IPageManifest;

import java.util.HashMap;
import java.util.Map;

/**
 * 按scheme（'?'之前的部分）注册的应用页面
 */
public class PageManifest implements IPageManifest {
    private final Map<String, Class> mPages = new HashMap<String, Class>();

    public void registerPage(String scheme, Class cls) {
        // A second registration for the same scheme replaces the first.
        mPages.put(scheme, cls);
    }

    @Override
    public Class getPage(String scheme) {
        return mPages.get(scheme.split("\\?")[0]);
    }
}
