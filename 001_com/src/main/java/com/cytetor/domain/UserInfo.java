/*
 * Carries the user number that user storage lookups answer with.
 */
package com.cytetor.domain;

public class UserInfo {
    private String userNo;

    public UserInfo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserNo() {
        return userNo;
    }
}
