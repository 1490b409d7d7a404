package com.galvino.union.models;

/**
 * A navigation the page asks for: the map app ("amap", "baidumap") and the URL that app opens.
 */
public class NaviInfo {
    /**
     * type names the map app, and url is meant for that app to open.
     */
    String type;
    String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
