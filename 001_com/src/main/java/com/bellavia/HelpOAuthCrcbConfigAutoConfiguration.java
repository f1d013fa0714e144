/*
 * Supplies a HelpCrcbOAuthConfig with simple matching turned on when the HelpIapUserStorageProxy
 * storage is in use and the three help.oauth.crcb properties are set. Running before
 * HelpOAuthCrcbAutoConfiguration lets this bean register first, so the missing-bean condition
 * there skips the plain config.
 */
package com.bellavia;

import com.cytetor.storage.HelpIapUserStorageProxy;
import com.bellavia.config.HelpCrcbOAuthConfig;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

/**
 * 本组件在存在HelpIapUserStorageProxy存储组件的时候使用配置开启
 * 使用HelpIapUserStorageProxy存储组件时,直接使用简单匹配的OAuth
 */
@ConditionalOnClass(HelpIapUserStorageProxy.class)
@ConditionalOnBean(HelpIapUserStorageProxy.class)
@ConditionalOnProperty(prefix = "help.oauth.crcb", name = {"server-url","client-id","secret"})
@AutoConfigureBefore(HelpOAuthCrcbAutoConfiguration.class)
public class HelpOAuthCrcbConfigAutoConfiguration {
    @Bean
    @ConditionalOnMissingBean
    public HelpCrcbOAuthConfig helpCrcbOAuthConfig() {
        HelpCrcbOAuthConfig config = new HelpCrcbOAuthConfig();
        // With simple matching, the proxy returns the OAuth user id itself instead of asking
        // IUserOAuthAnalysis.
        config.setSimpleMatch(true);
        return config;
    }
}
