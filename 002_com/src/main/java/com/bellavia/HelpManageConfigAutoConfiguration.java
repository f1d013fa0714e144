/*
 * Binds HelpManageConfig properties and turns on AspectJ auto-proxying with the current proxy
 * exposed. It then registers the authorization-check aspect, a dictionary-field validator and a
 * transcode builder, each replaceable by a bean of the same type.
 */
package com.bellavia;

import com.cytetor.config.HelpManageConfig;
import com.cytetor.constraint.ISearchable;
import com.cytetor.service.IDicService;
import com.cytetor.validator.InDicFieldValidator;
import com.cytetor.web.TranscodeBuilder;
import com.cytetor.web.aop.GlobalAuthorizationCheckAspect;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

@EnableConfigurationProperties(value = {HelpManageConfig.class})
@EnableAspectJAutoProxy(exposeProxy = true)
public class HelpManageConfigAutoConfiguration {

	@Bean
	@ConditionalOnMissingBean
	public GlobalAuthorizationCheckAspect globalAuthorizationCheckAspect(){
		return new GlobalAuthorizationCheckAspect();
	}
	@Bean
	@ConditionalOnMissingBean
	public InDicFieldValidator inDicFieldValidator(){
		return new InDicFieldValidator();
	}
	@Bean
	@ConditionalOnMissingBean
	public TranscodeBuilder transcodeBuilder(@Autowired(required=false) IDicService dictionaryService,
											 @Autowired(required=false) List<ISearchable> iSearchables){
		// Both dependencies are optional, so the builder is still created without a dictionary
		// service or any ISearchable beans.
		return new TranscodeBuilder(dictionaryService,iSearchables);
	}
}
