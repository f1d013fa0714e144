/*
 * Registers an AES-based LanXin decryptor when help.oauth.lanxin.secret is set and no decryptor
 * exists yet. Ordering after HelpOAuthCrcbAutoConfiguration lets the HelpLanXinOAuthConfig bean be
 * seen. A decryptor made here stops the ESB configuration, which runs later and requires a missing
 * decryptor.
 */
package com.bellavia;

import com.cytetor.oauth.lanxin.AesLanXinOAuthDecryptor;
import com.cytetor.oauth.lanxin.ILanXinOAuthDecryptor;
import com.bellavia.config.HelpLanXinOAuthConfig;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

@AutoConfigureAfter(HelpOAuthCrcbAutoConfiguration.class)
@ConditionalOnBean(HelpLanXinOAuthConfig.class)
@ConditionalOnMissingBean(ILanXinOAuthDecryptor.class)
@ConditionalOnProperty(prefix = "help.oauth.lanxin",name = "secret")
public class HelpOAuthLanXinAESAutoConfiguration {
    @Bean
    @ConditionalOnMissingBean
    public AesLanXinOAuthDecryptor aesLanXinOAuthDecryptor(HelpLanXinOAuthConfig helpLanXinOAuthConfig) {
        // The configured secret is used as the AES key.
        return new AesLanXinOAuthDecryptor(helpLanXinOAuthConfig.getSecret());
    }
}
