/*
 * Registers the beans for the unified OAuth login: property-bound config objects, a default user
 * mapper, the OAuth client, the proxy that joins them, and a controller. Every bean backs off when
 * the application already defines one of that type. Several depend on others, so the proxy appears
 * only when a HelpCrcbOAuthConfig, a CrcbOAuthClient and an IUserOAuthAnalysis are all present.
 * The whole class applies only when the proxy interface, CrcbOAuthConfig and ILoginService are on
 * the classpath.
 */
package com.bellavia;

import com.cytetor.CrcbOAuthClient;
import com.cytetor.CrcbOAuthConfig;
import com.cytetor.common.util.StringUtil;
import com.cytetor.constraint.IHelpOAuthClientProxy;
import com.cytetor.domain.UserInfo;
import com.cytetor.oauth.IUserOAuthAnalysis;
import com.cytetor.service.ILoginService;
import com.cytetor.storage.IUserStorage;
import com.bellavia.config.HelpCrcbOAuthConfig;
import com.bellavia.config.HelpLanXinOAuthConfig;
import com.bellavia.config.HelpLocalOAuthConfig;
import com.bellavia.controller.OAuthController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

@ConditionalOnClass({IHelpOAuthClientProxy.class, CrcbOAuthConfig.class, ILoginService.class})
public class HelpOAuthCrcbAutoConfiguration {
    Logger logger = LoggerFactory.getLogger(HelpOAuthCrcbAutoConfiguration.class);

    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnProperty(prefix = "help.oauth.crcb", name = {"server-url","client-id","secret"})
    public HelpCrcbOAuthConfig helpCrcbOAuthConfig() {
        return new HelpCrcbOAuthConfig();
    }

    @Bean
    @ConditionalOnMissingBean
    public HelpLocalOAuthConfig helpLocalOAuthConfig() {
        return new HelpLocalOAuthConfig();
    }

    @Bean
    @ConditionalOnMissingBean
    public HelpLanXinOAuthConfig helpLanXinOAuthConfig() {
        return new HelpLanXinOAuthConfig();
    }

    @Bean
    @ConditionalOnBean(IUserStorage.class)
    @ConditionalOnMissingBean(IUserOAuthAnalysis.class)
    public IUserOAuthAnalysis iUserOAuthAnalysis(IUserStorage iUserStorage) {
        // Looks up the platform user by job number first, then by phone, and returns the user
        // number of the first hit. It returns null when both arguments are empty or neither lookup
        // finds a user.
        return (jobNumber, phone) -> {
            if(StringUtil.isNotEmpty(jobNumber)) {
                UserInfo info = iUserStorage.getByJobNumber(jobNumber);
                if(info != null) {
                    return info.getUserNo();
                }
            }
            if(StringUtil.isNotEmpty(phone)) {
                UserInfo info = iUserStorage.getByPhone(phone);
                if(info != null) {
                    return info.getUserNo();
                }
            }
            return null;
        };
    }

    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnBean(CrcbOAuthConfig.class)
    public CrcbOAuthClient crcbOAuthClient(CrcbOAuthConfig config) {
        logger.info("检测到HELP平台后管端环境,鹿鸣金控统一员工中心OAuth客户端SDK,自动配置[HELP平台后管端鹿鸣金控OAuth接入组件],服务器:["+config.getServerUrl()+
                "],客户端ID:["+config.getClientId()+"]");
        return new CrcbOAuthClient(config);
    }

    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnBean({HelpCrcbOAuthConfig.class,CrcbOAuthClient.class, IUserOAuthAnalysis.class})
    public HelpCrcbOAuthClientProxy crcbOAuthClientProxy(CrcbOAuthClient client,HelpCrcbOAuthConfig config,IUserOAuthAnalysis iUserOAuthAnalysis){
        return new HelpCrcbOAuthClientProxy(client, config, iUserOAuthAnalysis);
    }

    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnBean(ILoginService.class)
    public OAuthController oAuthController(){
        return new OAuthController();
    }
}
