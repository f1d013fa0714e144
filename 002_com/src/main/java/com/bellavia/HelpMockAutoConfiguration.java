/*
 * Turns on mock token support in web applications when help.manage.mock-enable is present and not
 * false. It registers a mock token store built from HelpManageConfig and a post-processor that is
 * given the bean factory. Either can be replaced by a bean of the same type.
 */
package com.bellavia;

import com.cytetor.config.HelpManageConfig;
import com.cytetor.processor.HelpMockTokenPostProcessor;
import com.cytetor.storage.HelpMockTokenStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;

@ConditionalOnWebApplication
@ConditionalOnProperty(prefix = "help.manage",value = "mock-enable")
public class HelpMockAutoConfiguration  {
	Logger logger = LoggerFactory.getLogger(HelpMockAutoConfiguration.class);

	@Bean
	@ConditionalOnMissingBean
	public HelpMockTokenStorage helpMockToken(HelpManageConfig config){
		// Takes the bound HelpManageConfig, whose properties HelpManageConfigAutoConfiguration
		// enables.
		return new HelpMockTokenStorage(config);
	}

	@Bean
	@ConditionalOnMissingBean
	public HelpMockTokenPostProcessor helpMockTokenPostProcessor(BeanFactory beanFactory){
		HelpMockTokenPostProcessor helpMockTokenPostProcessor = new HelpMockTokenPostProcessor(beanFactory);
		logger.info("检测到已启用Mock,自动配置[Help后管系统Mock组件]");
		return helpMockTokenPostProcessor;
	}
}
