package com.cytetor.service;

import com.cytetor.LoginInfo;
import com.cytetor.domain.UserAffiliationInfo;
import com.cytetor.domain.permission.Operation;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * > 权限数据查询(关系型数据库)
 * Reads the help_user_role, help_role_operation and help_user_affiliation tables of schema.sql.
 */
public class PermissionService {
	private JdbcTemplate jdbcTemplate;

	public PermissionService(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * The operations of every role the logged-in user holds.
	 */
	public List<Operation> listModuleOps(LoginInfo loginInfo) {
		return jdbcTemplate.query("SELECT DISTINCT ro.module, ro.op FROM help_role_operation ro"
						+ " JOIN help_user_role ur ON ur.role_no = ro.role_no WHERE ur.user_no = ?",
				(rs, i) -> new Operation(rs.getString("module"), rs.getString("op")), loginInfo.getUserId());
	}

	/**
	 * The user's role numbers; a null department or legal number does not filter. Without distinct,
	 * a role held in several departments is listed once for each.
	 */
	public List<String> listRoleNos(String userNo, String deptNo, String legalNo, boolean distinct) {
		return jdbcTemplate.queryForList("SELECT " + (distinct ? "DISTINCT " : "") + "role_no FROM help_user_role"
						+ " WHERE user_no = ? AND (CAST(? AS VARCHAR(64)) IS NULL OR dept_no = ?)"
						+ " AND (CAST(? AS VARCHAR(64)) IS NULL OR legal_no = ?)",
				String.class, userNo, deptNo, deptNo, legalNo, legalNo);
	}

	public List<UserAffiliationInfo> listAffiliations(String userNo) {
		return jdbcTemplate.query("SELECT user_no, dept_no FROM help_user_affiliation WHERE user_no = ?",
				(rs, i) -> new UserAffiliationInfo(rs.getString("user_no"), rs.getString("dept_no")), userNo);
	}
}
