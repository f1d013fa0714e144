/*
 * Falls back to a no-op cache manager when no other CacheManager bean exists, so caching
 * annotations stay active but every lookup misses and nothing is stored. It also registers a
 * system component entry reporting that caching is fully disabled.
 * HelpCacheRedissonAutoConfiguration is ordered before this class, so when Redisson is available
 * its manager wins the missing-bean check here.
 */
package com.bellavia;

import com.cytetor.config.HelpCacheConfig;
import com.cytetor.constraint.IHelpSystemComponent;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.support.NoOpCacheManager;
import org.springframework.context.annotation.Bean;

/**
 * > 本地缓存管理器(使用空实现)
 * **/
@ConditionalOnClass(CacheManager.class)
@ConditionalOnMissingBean(CacheManager.class)
@EnableCaching
public class HelpCacheDisableAutoConfiguration extends HelpCacheBaseAutoConfiguration {
	private static final Logger logger = LoggerFactory.getLogger(HelpCacheDisableAutoConfiguration.class);
	@Value("${spring.application.name:HELP}")
	private String appName;
	private NoOpCacheManager cacheManager;
	@Autowired(required = false)
	List<HelpCacheConfig> helpCacheConfigList;
	@Bean
	public CacheManager cacheManager() {
		// Creates the manager once and hands back the same instance on later calls.
		if(cacheManager==null){
			cacheManager = new NoOpCacheManager();
			logger.info("未检测到Redisson连接,禁用缓存");
		}
		return cacheManager;
	}

	@Bean
	public IHelpSystemComponent iHelpSystemComponentLocalCache(){
		return ()->"缓存服务-禁用全部";
	}


}
