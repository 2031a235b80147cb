/*
 * Read access to an ajx page's url and page id.
 */
package com.autonavi.business.ajx3;

public interface Ajx3PageInterface {
    String getAjx3Url();

    String getAjxPageId();
}
