/*
 * Implements IPermissionService by delegating to the injected PermissionService: checks and
 * listings are answered from that service's module operations, role numbers and affiliations for
 * the user.
 */
package com.cytetor.service;

import com.cytetor.LoginInfo;
import com.cytetor.domain.UserAffiliationInfo;
import com.cytetor.domain.permission.Operation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * > 权限服务代理
 *
 */
public class PermissionServiceProxy implements IPermissionService {
	@Autowired
	PermissionService permissionService;
	/**
	 * Grants permission when any of the user's operations matches both module and option ignoring
	 * case; for example, module USER with option edit matches an entry user/EDIT, and an empty
	 * list gives false.
	 */
	@Override
	public boolean check(LoginInfo loginInfo, String module, String option) {
		//使用流式处理
		return permissionService.listModuleOps(loginInfo).stream()
				.anyMatch(p->p.getModule().equalsIgnoreCase(module)&&p.getOp().equalsIgnoreCase(option));
	}

	@Override
	public boolean check(LoginInfo loginInfo, Operation operation) {
		return check(loginInfo, operation.getModule(), operation.getOp());
	}

	@Override
	public List<Operation> list(LoginInfo loginInfo) {
		return permissionService.listModuleOps(loginInfo);
	}

	@Override
	public List<String> listRoles(String userNo) {
		return permissionService.listRoleNos(userNo,null,null,false);
	}

	@Override
	public List<UserAffiliationInfo> listUserAffiliations(String userNo) {
		return permissionService.listAffiliations(userNo);
	}
}
