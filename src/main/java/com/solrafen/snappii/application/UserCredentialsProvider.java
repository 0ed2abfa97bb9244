/*
 * Reads and replaces the current user's login info; the app module creates one lazily.
 */
package com.solrafen.snappii.application;

import com.solrafen.snappii.config.UserLoginInfo;

public interface UserCredentialsProvider {
    UserLoginInfo getUserInfo();

    void setUserInfo(UserLoginInfo userInfo);
}
