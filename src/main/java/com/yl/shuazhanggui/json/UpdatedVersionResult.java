/*
 * Extends the common reply with a list of package entries, each with a version and a download URL
 * as strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 最新安装包版本
 */
public class UpdatedVersionResult extends Result {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        /** 版本号（整数） */
        private String apk_version;
        /** 下载地址 */
        private String apk_url;

        /**
         * Returned as text, so callers must parse it before comparing versions.
         */
        public String getApk_version() { return apk_version; }

        public String getApk_url() { return apk_url; }
    }
}
