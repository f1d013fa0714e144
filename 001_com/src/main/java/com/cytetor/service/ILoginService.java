package com.cytetor.service;

import com.cytetor.LoginInfo;

/**
 * 登录服务,由应用提供
 */
public interface ILoginService {
    /**
     * 为HELP用户生成登录信息
     * @param userNo    HELP 用户唯一标识
     * @return          登录信息, 失败时抛出UnifyException
     */
    LoginInfo getToken(String userNo);
}
