/*
 * Operations a page offers; Page implements them, and the back logic receives pages through this
 * type.
 */
package com.autonavi.foundation.common;

/**
 * 页面能做的事：打开页面、设置回传给下方页面的结果
 */
public interface IPageContext {
    void startPage(Class cls, PageBundle bundle);

    void startPageForResult(Class cls, PageBundle bundle, int requestCode);

    void setResult(Page.ResultType resultType, PageBundle data);
}
