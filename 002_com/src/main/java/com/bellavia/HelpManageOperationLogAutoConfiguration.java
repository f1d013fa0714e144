/*
 * Registers the built-in operation log writer only when help.manage.operation-log-storage is set
 * to a non-empty value, the empty default making the expression false; it is processed before
 * HelpWebAutoConfiguration.
 */
package com.bellavia;

import com.cytetor.autoconfig.HelpWebAutoConfiguration;
import com.cytetor.plugins.HelpManageOperationLogWritter;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.Bean;

/**
 * 内置操作日志自动注册
 **/
@ConditionalOnExpression("!'${help.manage.operation-log-storage:}'.equalsIgnoreCase('')")
@AutoConfigureBefore(HelpWebAutoConfiguration.class)
public class HelpManageOperationLogAutoConfiguration {
	@Bean
	public HelpManageOperationLogWritter helpManageOperationLogWritter(){
		return new HelpManageOperationLogWritter();
	}
}
