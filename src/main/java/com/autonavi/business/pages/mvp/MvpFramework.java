/*
 * Maps OK to RESULT_OK; every other value, null included, maps to RESULT_CANCELED.
 */
package com.autonavi.business.pages.mvp;

import android.app.Activity;

import com.autonavi.foundation.common.Page;

public class MvpFramework {
    /**
     * 页面的结果转为Android framework的结果码
     */
    public static int resultMvpPageToFramework(Page.ResultType resultType) {
        return resultType == Page.ResultType.OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }
}
