package com.cytetor.service;

/**
 * > 关系型数据库权限服务
 * The proxy's rules over the database's PermissionService.
 */
public class DbPermissionService extends PermissionServiceProxy {
}
