package com.cytetor.constraint;

import javax.servlet.http.HttpServletRequest;

/**
 * 第三方OAuth客户端代理
 */
public interface IHelpOAuthClientProxy {
    /**
     * 从回调请求中解析HELP用户唯一标识
     * @param request   回调请求
     * @return          HELP 用户唯一标识, 解析失败时为null
     */
    String analysisUser(HttpServletRequest request);
}
