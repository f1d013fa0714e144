/*
 * Stand-in for the employee-centre OAuth client SDK's user: the employee-centre user id and the id
 * of the client's own user it is bound to, if any.
 */
package com.cytetor.domain;

public class OAuthUser {
    private String userId;
    private String clientUserId;

    public OAuthUser(String userId, String clientUserId) {
        this.userId = userId;
        this.clientUserId = clientUserId;
    }

    /**
     * Parses "userId,clientUserId", the client user id possibly empty.
     */
    public static OAuthUser parse(String text) {
        String[] parts = text.trim().split(",", -1);
        return new OAuthUser(parts[0], parts.length > 1 && !parts[1].isEmpty() ? parts[1] : null);
    }

    public String getUserId() {
        return userId;
    }

    public String getClientUserId() {
        return clientUserId;
    }
}
