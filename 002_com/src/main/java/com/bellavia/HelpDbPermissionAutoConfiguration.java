/*
 * Registers a relational-database permission service, but only when no RedissonClient bean is
 * defined and no IPermissionService exists yet. Ordering it before HelpPermissionAutoConfiguration
 * lets this bean satisfy that class's IPermissionService check, so the proxy there is skipped.
 */
package com.bellavia;

import com.cytetor.service.DbPermissionService;
import com.cytetor.service.IPermissionService;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * > 注册关系型数据库权限服务
 */
@ConditionalOnClass(DbPermissionService.class)
@AutoConfigureBefore(HelpPermissionAutoConfiguration.class)
@ConditionalOnMissingBean(type = "org.redisson.api.RedissonClient")
public class HelpDbPermissionAutoConfiguration {

	/**
	 * 注册关系型数据库权限服务
	 */
	@Bean
	@ConditionalOnMissingBean(IPermissionService.class)
	public DbPermissionService dbPermissionService(){
		return new DbPermissionService();
	}
}
