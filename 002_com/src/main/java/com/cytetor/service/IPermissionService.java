/*
 * Permission queries keyed by a login or a user number: checks on one module operation, the
 * operations a login may perform, and a user's roles and department affiliations.
 */
package com.cytetor.service;

import com.cytetor.LoginInfo;
import com.cytetor.domain.UserAffiliationInfo;
import com.cytetor.domain.permission.Operation;

import java.util.List;

public interface IPermissionService {
    boolean check(LoginInfo loginInfo, String module, String option);

    boolean check(LoginInfo loginInfo, Operation operation);

    List<Operation> list(LoginInfo loginInfo);

    List<String> listRoles(String userNo);

    List<UserAffiliationInfo> listUserAffiliations(String userNo);
}
