/*
 * Pairs a user number with one department number. PermissionService.listAffiliations builds one
 * per help_user_affiliation row of that user.
 */
package com.cytetor.domain;

/**
 * A department the user belongs to.
 */
public class UserAffiliationInfo {
    private String userNo;
    private String deptNo;

    public UserAffiliationInfo(String userNo, String deptNo) {
        this.userNo = userNo;
        this.deptNo = deptNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getDeptNo() {
        return deptNo;
    }
}
