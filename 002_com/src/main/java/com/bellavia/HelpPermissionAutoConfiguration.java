/*
 * Registers PermissionService, which needs a DataSource bean, and PermissionServiceProxy as the
 * IPermissionService. The proxy is skipped when an IPermissionService already exists, such as
 * DbPermissionService from HelpDbPermissionAutoConfiguration.
 */
package com.bellavia;

import com.cytetor.service.IPermissionService;
import com.cytetor.service.PermissionService;
import com.cytetor.service.PermissionServiceProxy;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * 基础权限服务相关功能配置
 */
public class HelpPermissionAutoConfiguration {

	/**
	 * 注册代理权限服务到上下文
	 */
	@Bean
	@ConditionalOnMissingBean(IPermissionService.class)
	public PermissionServiceProxy permissionServiceProxy(){
		return new PermissionServiceProxy();
	}

	/**
	 * 注册权限数据查询服务到上下文
	 */
	@Bean
	@ConditionalOnMissingBean
	public PermissionService permissionService(DataSource dataSource){
		return new PermissionService(dataSource);
	}



}
