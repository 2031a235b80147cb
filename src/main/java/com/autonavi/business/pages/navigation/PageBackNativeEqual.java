/*
 * Matches native pages by exact class: a page matches only when its runtime class is the class its
 * scheme resolves to.
 */
package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

/**
 * @ClassName PageBackNativeEqual
 * @Description 原生页面相等类：页面的类即scheme在页面清单中注册的类
 */
public class PageBackNativeEqual implements IPageBackEqual {
    @Override
    public boolean isEqual(String schemeUrl, IPageContext context) {
        // A null context or an empty or null scheme is rejected before any lookup.
        if (context == null || TextUtils.isEmpty(schemeUrl)) {
            return false;
        }
        // The == comparison excludes subclasses, and because getClass() is never null, a scheme
        // that resolves to no class never matches.
        return context.getClass() == PageBackUtil.findClassByScheme(schemeUrl);
    }
}
