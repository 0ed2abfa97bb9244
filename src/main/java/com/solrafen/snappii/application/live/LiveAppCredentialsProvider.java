package com.solrafen.snappii.application.live;

import com.solrafen.snappii.application.UserCredentialsProvider;
import com.solrafen.snappii.config.UserLoginInfo;

public class LiveAppCredentialsProvider implements UserCredentialsProvider {
    private final UserLoginInfo userInfo = new UserLoginInfo(null, null, null);

    @Override
    public UserLoginInfo getUserInfo() {
        return userInfo;
    }
}
