/*
 * Supplies four default named cache-space settings, each under a fixed bean name that an
 * application can override by defining its own bean with that name.
 */
package com.bellavia;

import com.cytetor.config.HelpCacheConfig;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * > 注册默认的Help自动缓存空间配置
 **/
public class HelpCacheConfigAutoConfiguration {
	@Bean("cacheDefaultConfig")
	@ConditionalOnMissingBean(name = "cacheDefaultConfig")
	public HelpCacheConfig cacheDefaultConfig(){
		// 1000 * 60 * 60 * 24 is 86,400,000, the number of milliseconds in one day; the L suffix
		// makes the product a long.
		return new HelpCacheConfig("default",1000 * 60 * 60 * 24L,1000 * 60 * 60 * 24L);
	}
	@Bean("cachePermissionConfig")
	@ConditionalOnMissingBean(name = "cachePermissionConfig")
	public HelpCacheConfig cachePermissionConfig(){
		// Twice the default: 172,800,000 ms, two days.
		return new HelpCacheConfig("permission",1000 * 60 * 60 * 24L * 2,1000 * 60 * 60 * 24L * 2);
	}
	@Bean("cacheDictionaryConfig")
	@ConditionalOnMissingBean(name = "cacheDictionaryConfig")
	public HelpCacheConfig cacheDictionaryConfig(){
		return new HelpCacheConfig("dictionary",1000 * 60 * 60 * 24L * 2,1000 * 60 * 60 * 24L * 2);
	}
	@Bean("cacheShorttimeConfig")
	@ConditionalOnMissingBean(name = "cacheShorttimeConfig")
	public HelpCacheConfig cacheShorttimeConfig(){
		// 1000 * 60 * 5 is 300,000 ms, five minutes.
		return new HelpCacheConfig("short",1000 * 60 * 5L,1000 * 60 * 5L);
	}

}
