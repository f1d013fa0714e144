/*
 * Registers a database-backed system parameter reader, built from the PParamMapper bean, as the
 * application's IParamReader. It takes effect only when a DataSource bean exists and both
 * IParamReader and PParamMapper are on the classpath. It is evaluated after
 * HelpDataSourceAutoConfiguration, so a data source defined there can satisfy that condition.
 */
package com.bellavia;

import com.cytetor.autoconfig.HelpDataSourceAutoConfiguration;
import com.cytetor.common.IParamReader;
import com.cytetor.dao.PParamMapper;
import com.cytetor.plugins.DefaultParamReader;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 *  > 系统参数管理器(数据库存储实现)
 *
 */
@AutoConfigureAfter(HelpDataSourceAutoConfiguration.class)
@ConditionalOnBean(DataSource.class)
@ConditionalOnClass({IParamReader.class,PParamMapper.class})
public class DefaultParamReaderAutoConfiguration {
	Logger logger = LoggerFactory.getLogger(DefaultParamReaderAutoConfiguration.class);
	// Backs off when any IParamReader bean already exists, so an application-defined reader takes
	// precedence over this one.
	@Bean
	@ConditionalOnMissingBean(IParamReader.class)
	public DefaultParamReader defaultParamReader(PParamMapper pParamMapper){
		DefaultParamReader defaultParamReader = new DefaultParamReader(pParamMapper);
		logger.info("检测到[系统参数模块],自动配置[默认系统参数读取器]");
		return defaultParamReader;
	}


}
