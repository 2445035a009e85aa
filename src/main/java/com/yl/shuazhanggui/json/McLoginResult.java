/*
 * Holds the login reply; only the jwtToken inside data is read, and data can be null.
 */
package com.yl.shuazhanggui.json;

/**
 * 收银员管理平台登录，返回后续请求头里的 jwtToken
 */
public class McLoginResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String jwtToken;

        public String getJwtToken() { return jwtToken; }
    }
}
