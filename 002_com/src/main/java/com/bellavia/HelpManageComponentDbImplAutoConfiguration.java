/*
 * Provides database-backed token and validation-code stores as fallbacks. It runs after the
 * Redisson cache and Redisson token-storage configurations, so stores they register satisfy the
 * missing-bean checks first. These database versions are created only when nothing else filled
 * each role. It also registers the scheduled-annotation processor when none exists.
 */
package com.bellavia;

import com.cytetor.autoconfig.HelpRedissonTokenStorageAutoConfiguration;
import com.cytetor.constraint.IValidCodeStorage;
import com.cytetor.storege.HelpDbTokenStorege;
import com.cytetor.storege.HelpDbValidCodeStorege;
import com.bellavia.storage.ITokenStorege;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Role;
import org.springframework.scheduling.annotation.ScheduledAnnotationBeanPostProcessor;

@ConditionalOnClass({HelpDbTokenStorege.class})
@AutoConfigureAfter({HelpCacheRedissonAutoConfiguration.class,HelpRedissonTokenStorageAutoConfiguration.class})
public class HelpManageComponentDbImplAutoConfiguration {
	@Bean
	@ConditionalOnMissingBean(ITokenStorege.class)
	public HelpDbTokenStorege helpDbTokenStorege(){
		return new HelpDbTokenStorege();
	}
	@Bean
	@ConditionalOnMissingBean(IValidCodeStorage.class)
	public HelpDbValidCodeStorege helpDbValidCodeStorege(){
		return new HelpDbValidCodeStorege();
	}
	/**
	 * 在定时器未定义时，自动定义使之能跑
	 */

	@Role(BeanDefinition.ROLE_INFRASTRUCTURE)
	@ConditionalOnMissingBean
	@Bean(name = "org.springframework.context.annotation.internalScheduledAnnotationProcessor")
	public ScheduledAnnotationBeanPostProcessor scheduledAnnotationProcessor() {
		// Skipped when a ScheduledAnnotationBeanPostProcessor is already defined; the fixed bean
		// name is the one Spring's own scheduling setup uses, so a second processor is not added
		// under another name.
		return new ScheduledAnnotationBeanPostProcessor();
	}
}
