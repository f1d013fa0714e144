/*
 * Binds the settings under help.oauth.lanxin to a bean with getters and setters. Unset string
 * settings stay null.
 */
package com.bellavia.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @ClassName: HelpLanXinOAuthConfig
 * @Description: 蓝信认证配置
 */
@ConfigurationProperties("help.oauth.lanxin")
public class HelpLanXinOAuthConfig {

	private String secret;// AES解密密钥,配置后本地解析
	private String appId;// ESB解析时的应用ID
	private String esbIp;// 专用ESB地址
	/**
	 * Being an int, the port reads as 0 when help.oauth.lanxin.esb-port is not set.
	 */
	private int esbPort;// 专用ESB端口

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getEsbIp() {
		return esbIp;
	}

	public void setEsbIp(String esbIp) {
		this.esbIp = esbIp;
	}

	public int getEsbPort() {
		return esbPort;
	}

	public void setEsbPort(int esbPort) {
		this.esbPort = esbPort;
	}

}
