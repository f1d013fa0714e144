/*
 * Wires the servlet-side token handling: settings bound from help.token, a local storage fallback,
 * a request-scoped token context and an MDC filter. The context works through whichever
 * ITokenStorege bean won the conditions. It only applies in servlet web applications.
 */
package com.cytetor.autoconfig;

import com.cytetor.ITokenContext;
import com.cytetor.LoginInfo;
import com.cytetor.filter.HelpTokenMDCFilter;
import com.bellavia.HelpRedissonTokenConfig;
import com.bellavia.UserTokenContext;
import com.bellavia.storage.ITokenStorege;
import com.bellavia.storage.LocalTokenStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.web.context.annotation.RequestScope;

/**
 * > Token保持 Web组件配置
 * Ordered after the Redisson and database storages, so the local storage is only the last fallback.
 */
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@AutoConfigureAfter(value = HelpRedissonTokenStorageAutoConfiguration.class,
		name = "com.bellavia.HelpManageComponentDbImplAutoConfiguration")
@EnableConfigurationProperties
public class HelpWebAutoConfiguration {
	private static final Logger logger = LoggerFactory.getLogger(HelpWebAutoConfiguration.class);

	@Bean
	@ConditionalOnMissingBean
	@ConfigurationProperties("help.token")
	public HelpRedissonTokenConfig helpRedissonTokenConfig(){
		return new HelpRedissonTokenConfig();
	}

	@Bean
	@ConditionalOnMissingBean(ITokenStorege.class)
	public LocalTokenStorage<LoginInfo> localTokenStorage(){
		logger.info("未检测到分布式或数据库Token存储,自动配置[本地内存Token存储]");
		return new LocalTokenStorage<>();
	}

	/**
	 * One holder per request; singletons get a proxy that resolves the current request's holder.
	 */
	@Bean
	@RequestScope
	@ConditionalOnMissingBean(ITokenContext.class)
	public UserTokenContext<LoginInfo> userTokenContext(ITokenStorege iTokenStorege){
		return new UserTokenContext<>(iTokenStorege);
	}

	@Bean
	@ConditionalOnMissingBean
	public HelpTokenMDCFilter helpTokenMDCFilter(HelpRedissonTokenConfig config){
		// The filter is given the field value once, at creation, so later changes to the config do
		// not reach it.
		return new HelpTokenMDCFilter(config.getField());
	}
}
