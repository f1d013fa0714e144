package com.cytetor.storage;

/**
 * IAP用户存储代理; 存在时员工中心单点登录使用简单匹配
 */
public class HelpIapUserStorageProxy {
}
