/*
 * Holds the settings the token context reads: the name used for the header, parameter and cookie,
 * which places to look in and in what order, the token lifetime in milliseconds, and the cookie's
 * HttpOnly flag.
 */
package com.bellavia;

public class HelpRedissonTokenConfig {
    private String field = "x-help-token";
    /**
     * Order matters, because the lookup tries each mode in turn and stops at the first non-empty
     * value.
     */
    private TokenMode[] tokenMode = new TokenMode[]{TokenMode.HEADER, TokenMode.PARAM, TokenMode.COOKIE};
    /**
     * 1000 * 60 * 20 = 1,200,000 ms, passed as the expiry on every save and refresh.
     */
    private long invalidTime = 1000 * 60 * 20; // 20 min
    private boolean httpOnly = true;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public TokenMode[] getTokenMode() {
        return tokenMode;
    }

    public void setTokenMode(TokenMode[] tokenMode) {
        this.tokenMode = tokenMode;
    }

    public boolean isHttpOnly() {
        return httpOnly;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }
}
