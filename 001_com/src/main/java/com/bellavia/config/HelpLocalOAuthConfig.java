/*
 * Binds entries such as help.oauth.local.clients.c1=local-key into a map from client ID to its
 * signing key.
 */
package com.bellavia.config;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @ClassName: HelpLocalOAuthConfig
 * @Description: 本地认证配置
 */
@ConfigurationProperties("help.oauth.local")
public class HelpLocalOAuthConfig {

	private Map<String, String> clients;// 客户端ID与签名密钥

	public Map<String, String> getClients() {
		return clients;
	}

	public void setClients(Map<String, String> clients) {
		this.clients = clients;
	}

}
