/*
 * Binds properties under help.oauth.crcb onto the inherited OAuth settings and adds one flag,
 * simpleMatch, which the controller reads only to label its service name.
 */
package com.bellavia.config;

import com.cytetor.CrcbOAuthConfig;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @ClassName: HelpCrcbOAuthConfig
 * @Description: OAuth认证配置
 */
@ConfigurationProperties("help.oauth.crcb")
public class HelpCrcbOAuthConfig extends CrcbOAuthConfig {
	
	private boolean simpleMatch;// 简单匹配模式

	public boolean isSimpleMatch() {
		return simpleMatch;
	}

	public void setSimpleMatch(boolean simpleMatch) {
		this.simpleMatch = simpleMatch;
	}
	
}
