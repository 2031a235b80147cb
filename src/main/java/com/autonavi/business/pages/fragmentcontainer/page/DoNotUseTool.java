/*
 * Opens the page named by an Intent's data URI on top of the shared stack. An ajx URI becomes an
 * Ajx3Page whose arguments hold the built url and the raw "data" value as jsData. Any other URI is
 * resolved through the page manifest service, and each of its query parameters becomes a String
 * argument.
 */
package com.autonavi.business.pages.fragmentcontainer.page;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.navigation.PageBackScheme;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

public class DoNotUseTool {
    private final static String TAG = "DoNotUseTool";

    /**
     * 在页面栈顶打开intent的data所指的页面：ajx scheme打开Ajx3Page，其他scheme打开页面清单中注册的页面
     */
    public static void startScheme(Intent intent) {
        // A null intent or null data throws NullPointerException on the next line.
        Uri uri = intent.getData();
        String scheme = uri.toString();
        PageBundle bundle = new PageBundle();
        Class cls;
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            String pageUrl = uri.getQueryParameter("path");
            String bv = uri.getQueryParameter("__bv__");
            // Example: path=b.page.js and __bv__=3 give the url "b.page.js&__bv__=3"; with no
            // __bv__ the url is the path value alone.
            bundle.putString("url", TextUtils.isEmpty(bv) ? pageUrl : pageUrl + "&__bv__=" + bv);
            // Stored with putObject, so it can be null; Ajx3Page never reads it back with
            // getString.
            bundle.putObject("jsData", uri.getQueryParameter("data"));
            cls = Ajx3Page.class;
        } else {
            // The full URI string, query included, is passed; PageManifest strips everything from
            // the first '?' before the lookup.
            cls = AMapServiceManager.getService(IPageManifest.class).getPage(scheme);
            if (cls == null) {
                // For an unregistered scheme, nothing is pushed and the stack is left exactly as
                // it was.
                Logs.e(TAG, "不存在Action为：" + scheme + "的Page");
                return;
            }
            // Example: "?id=7" gives the argument id = "7"; getQueryParameter returns only the
            // first value of a repeated name.
            for (String name : uri.getQueryParameterNames()) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }
        // This pushes directly through Page.open, so no flag in the bundle is ever checked on this
        // path.
        Page.open(cls, bundle);
    }
}
