/*
 * Builds a Redisson-backed Spring cache manager when a RedissonClient bean is present, turning
 * every HelpCacheConfig bean into a per-cache time-to-live and idle-time entry. The manager is
 * given a prefix taken from the configured cache prefix or, failing that, the application name.
 * The class is ordered before HelpCacheDisableAutoConfiguration, so its CacheManager already
 * exists when that class checks for a missing one. It also registers a Redisson validation-code
 * store and a component entry naming the distributed cache.
 */
package com.bellavia;

import com.cytetor.cache.HelpRedissonSpringCacheManager;
import com.cytetor.common.util.StringUtil;
import com.cytetor.config.HelpCacheConfig;
import com.cytetor.config.HelpManageConfig;
import com.cytetor.constraint.IHelpSystemComponent;
import com.cytetor.constraint.IValidCodeStorage;
import com.cytetor.storage.HelpRedissonValidCodeStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.redisson.api.RedissonClient;
import org.redisson.spring.cache.CacheConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.support.CompositeCacheManager;
import org.springframework.context.annotation.Bean;

/**
 * > Redisson分布式缓存管理器 配置
 * **/
@ConditionalOnClass(RedissonClient.class)
@ConditionalOnBean(RedissonClient.class)
@AutoConfigureBefore(HelpCacheDisableAutoConfiguration.class)
@EnableCaching
public class HelpCacheRedissonAutoConfiguration extends HelpCacheBaseAutoConfiguration {
	private static final Logger logger = LoggerFactory.getLogger(HelpCacheRedissonAutoConfiguration.class);
	@Value("${spring.application.name:HELP}")
	private String appName;
	@Autowired
	HelpManageConfig helpManageConfig;
	@Autowired
	RedissonClient redissonClient;
	private CompositeCacheManager cacheManager;

	@Autowired(required = false)
	List<HelpCacheConfig> helpCacheConfigList;
	@Bean
	public CacheManager cacheManager() {
		// Builds the composite manager once; later calls return the same instance.
		if(cacheManager==null) {
			Map<String,CacheConfig> config = new HashMap<>();
			// With no HelpCacheConfig beans the map stays empty; two configs with the same name
			// leave only the later one in the map.
			if(helpCacheConfigList!=null){
				for (HelpCacheConfig c:helpCacheConfigList){
					config.put(c.getName(),new CacheConfig(c.getTtl(),c.getMaxIdleTime()));
				}
			}
			// Falls back to appName, itself defaulting to HELP, when no cache prefix is
			// configured; with neither set, the manager gets HELP_cache_.
			String prefix = StringUtil.nvl(helpManageConfig.getCachePrefix(),appName);
			cacheManager = new CompositeCacheManager(
					new HelpRedissonSpringCacheManager(prefix + "_cache_", redissonClient, config));
			// A cache name the Redisson manager does not return resolves to a no-op cache instead
			// of null.
			cacheManager.setFallbackToNoOpCache(true);
			logger.info("检测到Redisson连接,自动配置[Redisson分布式缓存管理器]");
		}
		return cacheManager;
	}

	/**
	 * Redisson整合 验证码存储器
	 * **/
	@Bean
	@ConditionalOnMissingBean(IValidCodeStorage.class)
	public HelpRedissonValidCodeStorage helpRedissonValidCodeStorage(){
		// HelpManageComponentDbImplAutoConfiguration runs after this class, so this store takes
		// precedence over its database-backed validation-code store.
		return new HelpRedissonValidCodeStorage();
	}
	@Bean
	public IHelpSystemComponent iHelpSystemComponentRedissonCache(){
		return ()->"缓存服务-分布式-Redisson";
	}


}
