/*
 * Registers a Redis-backed token storage, but only when Redisson is on the class path and a
 * RedissonClient bean exists. It also steps aside if another ITokenStorege is already defined.
 * HelpWebAutoConfiguration is ordered after this class, so its local fallback sees this bean.
 */
package com.cytetor.autoconfig;

import com.cytetor.LoginInfo;
import com.bellavia.storage.ITokenStorege;
import com.bellavia.storage.RedissonTokenStorage;

import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * > Redisson分布式Token存储 配置
 */
@ConditionalOnClass(RedissonClient.class)
@ConditionalOnBean(RedissonClient.class)
public class HelpRedissonTokenStorageAutoConfiguration {
	private static final Logger logger = LoggerFactory.getLogger(HelpRedissonTokenStorageAutoConfiguration.class);

	@Bean
	@ConditionalOnMissingBean(ITokenStorege.class)
	public RedissonTokenStorage<LoginInfo> redissonTokenStorage(RedissonClient redissonClient){
		logger.info("检测到Redisson连接,自动配置[Redisson分布式Token存储]");
		return new RedissonTokenStorage<>(redissonClient);
	}
}
