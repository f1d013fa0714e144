/*
 * Login token that adds a user id; the auto-configured storages and contexts are typed to it.
 */
package com.cytetor;

public class LoginInfo extends AbstractLoginToken {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
