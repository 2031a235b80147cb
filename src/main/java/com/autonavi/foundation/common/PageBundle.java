/*
 * String-keyed values plus a flag and a count read by Page.startPage. All values share one map, so
 * putString and putObject with the same key overwrite each other.
 */
package com.autonavi.foundation.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面参数：按key存放任意值，以及打开页面时的flag
 */
public class PageBundle {
    private final Map<String, Object> mValues = new HashMap<String, Object>();
    private int mFlags;
    /**
     * Defaults to 0, and it only matters when the flags are FLAG_BACK_TO.
     */
    private int mFlagCount;

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        // Missing keys and non-String values, such as an object stored with putObject, both give
        // null.
        return value instanceof String ? (String) value : null;
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }

    /**
     * A new bundle has flags 0, which Page.startPage treats as a plain open.
     */
    public void setFlags(int flags, int count) {
        mFlags = flags;
        mFlagCount = count;
    }

    public int getFlags() {
        return mFlags;
    }

    public int getFlagCount() {
        return mFlagCount;
    }
}
