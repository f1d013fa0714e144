/*
 * Checks which permission service is chosen and how it matches grants. With only the database the
 * service is DbPermissionService; with Redisson it is exactly PermissionServiceProxy. Grants are
 * inserted straight into help_user_role and help_role_operation, and a check passes only when one
 * of the user's roles holds that module and operation together.
 */
package com.bellavia;

import com.cytetor.LoginInfo;
import com.cytetor.domain.permission.Operation;
import com.cytetor.service.DbPermissionService;
import com.cytetor.service.IPermissionService;
import com.cytetor.service.PermissionServiceProxy;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;

class HelpPermissionAutoConfigurationTest {

    static LoginInfo user(String userId) {
        LoginInfo info = new LoginInfo();
        info.setUserId(userId);
        return info;
    }

    /**
     * Gives u1 the admin role, which may view user and edit role and nothing else.
     */
    static void grantUserView(DataSource dataSource) {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        jdbc.update("INSERT INTO help_user_role (user_no, role_no) VALUES (?, ?)", "u1", "admin");
        jdbc.update("INSERT INTO help_role_operation (role_no, module, op) VALUES (?, ?, ?)", "admin", "user", "view");
        jdbc.update("INSERT INTO help_role_operation (role_no, module, op) VALUES (?, ?, ?)", "admin", "role", "edit");
    }

    @Test
    void databaseServiceGrantsOnlyWhenModuleAndOperationBothMatch() {
        ManageContexts.runner().run(context -> {
            grantUserView(context.getBean(DataSource.class));
            IPermissionService service = context.getBean(IPermissionService.class);
            assertThat(service).isInstanceOf(DbPermissionService.class);
            // USER/View matches the stored user/view, so module and operation are compared without
            // regard to case.
            assertThat(service.check(user("u1"), "USER", "View")).isTrue();
            // Both user and edit are granted, but not as one pair, so the check fails.
            assertThat(service.check(user("u1"), new Operation("user", "edit"))).isFalse();
            assertThat(service.check(user("nobody"), "user", "view")).isFalse();
            // listRoles must return admin for u1 and no other role.
            assertThat(service.listRoles("u1")).containsExactly("admin");
        });
    }

    @Test
    void proxyServesPermissionsWithRedisson() {
        ManageContexts.withRedisson(ManageContexts.runner()).run(context -> {
            grantUserView(context.getBean(DataSource.class));
            IPermissionService service = context.getBean(IPermissionService.class);
            // isEqualTo on the class rather than isInstanceOf, so a subclass or another
            // implementation would fail the test.
            assertThat(service.getClass()).isEqualTo(PermissionServiceProxy.class);
            assertThat(service.check(user("u1"), "role", "EDIT")).isTrue();
        });
    }
}
