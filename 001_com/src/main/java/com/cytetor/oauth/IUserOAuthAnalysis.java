package com.cytetor.oauth;

/**
 * OAuth服务端用户信息与HELP平台的用户信息映射接口
 */
public interface IUserOAuthAnalysis {
    /**
     *  根据OAuth服务端用户信息映射为HELP用户
     *   如需在HELP平台实现与外部用户的绑定，此处需要将平台用户与外部用户在平台中的业务系统唯一标识建立映射关系
     * @param userNo    平台员工信息
     * @param phone     电话号码（兼容其他OAuth系统可能存在的差异）
     * @return          HELP 用户唯一标识, 默认规则可以简化为直接返回userNo
     */
    String analysis(String userNo,String phone);
}
