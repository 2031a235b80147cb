package com.autonavi.business.bundle.inter;

/**
 * 应用的页面清单
 */
public interface IPageManifest {
    /**
     * @return scheme注册的页面类，未注册时为null
     */
    Class getPage(String scheme);
}
