/*
 * Immutable user id, login and name, plus a helper that fills user tags in text.
 */
package com.solrafen.snappii.config;

import org.apache.commons.lang3.StringUtils;

public class UserLoginInfo {
    private final String id;
    private final String login;
    private final String name;

    public UserLoginInfo(String id, String login, String name) {
        this.id = id;
        this.login = login;
        this.name = name;
    }

    public String getID() { return id; }

    /**
     * Null text or info returns text unchanged; null fields become empty, so "Hi <user.name>" with
     * no name yields "Hi ".
     */
    public static String replaceUserTags(String text, UserLoginInfo userInfo) {
        if (text == null || userInfo == null) {
            return text;
        }
        return text.replace("<user.id>", StringUtils.defaultString(userInfo.id))
                .replace("<user.login>", StringUtils.defaultString(userInfo.login))
                .replace("<user.name>", StringUtils.defaultString(userInfo.name));
    }
}
