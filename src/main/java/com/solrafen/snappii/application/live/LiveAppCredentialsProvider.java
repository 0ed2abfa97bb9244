/*
 * Keeps the current user's login info, read and replaced under the object lock so threads see the
 * latest value.
 */
package com.solrafen.snappii.application.live;

import com.solrafen.snappii.application.UserCredentialsProvider;
import com.solrafen.snappii.config.UserLoginInfo;

public class LiveAppCredentialsProvider implements UserCredentialsProvider {
    /**
     * Starts as an object whose id, login and name are all null rather than as a null reference.
     */
    private UserLoginInfo userInfo = new UserLoginInfo(null, null, null);

    @Override
    public synchronized UserLoginInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public synchronized void setUserInfo(UserLoginInfo userInfo) {
        this.userInfo = userInfo;
    }
}
