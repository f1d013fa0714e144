/*
 * Base class for login tokens, holding the key that storages file them under and the login time.
 * It is Serializable because storages such as the database one serialise the whole object.
 */
package com.cytetor;

import java.io.Serializable;
import java.util.Date;

public abstract class AbstractLoginToken implements Serializable {
    private String token;
    private Date loginTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }
}
