/*
 * Holds the latest version string and a download address. It only stores them, so any replacement
 * of text inside url is left to the caller.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

/**
 * 版本更新信息：最新版本号和下载地址（url 中的 "version" 会被版本号替换）
 */
public class UpdateModel extends BaseModel {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
