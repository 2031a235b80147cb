/*
 * Native host for an ajx page: it reads the page's url and page id from the arguments it was
 * opened with. Results handed to it by the back logic are stored rather than acted on, so the ajx
 * side can fetch them later through the two getters.
 */
package com.autonavi.business.ajx3;

import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

/**
 * ajx页面：url为参数"url"，页面id为参数"pageid"，"jsData"留给ajx端。ajx脚本引擎不在本模块内。
 */
public class Ajx3Page extends Page implements Ajx3PageInterface {
    /**
     * Stays null until a result arrives, and each later result overwrites the previous one.
     */
    private ResultType mAjxResultType;
    private PageBundle mAjxResultData;

    @Override
    public String getAjx3Url() {
        // Returns null when the arguments have no "url" key or hold a non-String under it, because
        // PageBundle.getString returns null in both cases.
        return getArguments().getString("url");
    }

    @Override
    public String getAjxPageId() {
        return getArguments().getString("pageid");
    }

    /**
     * 保存结果，交给ajx页面
     */
    @Override
    public void onResult(int resultCode, ResultType resultType, PageBundle data) {
        // resultCode is dropped because it carries nothing the type lacks: MvpFramework derives
        // the code from the type alone.
        mAjxResultType = resultType;
        mAjxResultData = data;
    }

    public ResultType getAjxResultType() {
        return mAjxResultType;
    }

    public PageBundle getAjxResultData() {
        return mAjxResultData;
    }
}
