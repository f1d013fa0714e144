/*
 * Registers an ESB-backed LanXin decryptor when no other decryptor exists,
 * help.oauth.lanxin.app-id is set and the ESB socket client class is available. It runs after the
 * AES configuration, so a secret-based decryptor takes precedence. It also runs after
 * ESBClientAutoConfiguration, so a shared ESBSocketClient bean can be found. The named bean is
 * used when an ESB address is configured, and the other bean otherwise.
 */
package com.bellavia;

import com.cytetor.autoconfig.ESBClientAutoConfiguration;
import com.cytetor.esb.client.ESBSocketClient;
import com.cytetor.oauth.lanxin.ESBClientLanXinOAuthDecryptor;
import com.cytetor.oauth.lanxin.ILanXinOAuthDecryptor;
import com.bellavia.config.HelpLanXinOAuthConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

@ConditionalOnClass(ESBSocketClient.class)
@AutoConfigureAfter({HelpOAuthLanXinAESAutoConfiguration.class, ESBClientAutoConfiguration.class})
@ConditionalOnBean(HelpLanXinOAuthConfig.class)
@ConditionalOnMissingBean(ILanXinOAuthDecryptor.class)
@ConditionalOnProperty(prefix = "help.oauth.lanxin",name = "app-id")
public class HelpOAuthLanXinESBClientAutoConfiguration {
    Logger logger = LoggerFactory.getLogger(HelpOAuthLanXinESBClientAutoConfiguration.class);

    @Bean("esbClientLanXinOAuthDecryptorSpecial")
    @ConditionalOnProperty(prefix = "help.oauth.lanxin",name = {"esb-ip","esb-port"})
    public ESBClientLanXinOAuthDecryptor esbClientLanXinOAuthDecryptorSpecial(HelpLanXinOAuthConfig helpLanXinOAuthConfig) {
        return new ESBClientLanXinOAuthDecryptor(new ESBSocketClient(helpLanXinOAuthConfig.getEsbIp(),
                helpLanXinOAuthConfig.getEsbPort()), helpLanXinOAuthConfig.getAppId());
    }

    @Bean
    @ConditionalOnBean(ESBSocketClient.class)
    @ConditionalOnMissingBean(name={"esbClientLanXinOAuthDecryptorSpecial"})
    public ESBClientLanXinOAuthDecryptor esbClientLanXinOAuthDecryptor(ESBSocketClient defaultClient, HelpLanXinOAuthConfig helpLanXinOAuthConfig) {
        logger.info("未找到[help.oauth.lanxin.esb-ip]与[help.oauth.lanxin.esb-port]配置项,蓝信OAuth将采用默认ESB连接组件");
        return new ESBClientLanXinOAuthDecryptor(defaultClient, helpLanXinOAuthConfig.getAppId());
    }
}
