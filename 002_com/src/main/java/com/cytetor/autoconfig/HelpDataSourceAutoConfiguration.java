/*
 * Registers a PParamMapper over the application's DataSource unless one is already defined. It
 * runs after DataSourceAutoConfiguration because the DataSource condition only sees beans defined
 * before it is checked.
 */
package com.cytetor.autoconfig;

import com.cytetor.dao.PParamMapper;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * > 数据库访问组件配置
 */
@AutoConfigureAfter(DataSourceAutoConfiguration.class)
@ConditionalOnBean(DataSource.class)
public class HelpDataSourceAutoConfiguration {
	@Bean
	@ConditionalOnMissingBean
	public PParamMapper pParamMapper(DataSource dataSource){
		return new PParamMapper(dataSource);
	}
}
