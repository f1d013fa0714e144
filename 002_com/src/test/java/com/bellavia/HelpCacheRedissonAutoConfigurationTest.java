/*
 * Checks how caching and verification-code storage are chosen, depending on whether a
 * RedissonClient bean exists. With Redisson, each cache is a Redis map cache whose name is built
 * from help.manage.cache-prefix. A HelpCacheConfig bean gives the short space its own lifetime.
 * Without Redisson, caching is a no-op and codes go to the database storage. The first test needs
 * a reachable Redis, found through ManageContexts.withRedisson.
 */
package com.bellavia;

import com.cytetor.config.HelpCacheConfig;
import com.cytetor.constraint.IValidCodeStorage;
import com.cytetor.storage.HelpRedissonValidCodeStorage;
import com.cytetor.storege.HelpDbValidCodeStorege;

import org.junit.jupiter.api.Test;
import org.redisson.api.RMapCache;
import org.redisson.api.RedissonClient;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.support.NoOpCacheManager;

import static org.assertj.core.api.Assertions.assertThat;

class HelpCacheRedissonAutoConfigurationTest {

    @Test
    void redissonCacheManagerWritesPrefixedMapsWhoseEntriesExpirePerSpace() {
        ManageContexts.withRedisson(ManageContexts.runner())
                .withPropertyValues("help.manage.cache-prefix=cachetest")
                .withBean("cacheShorttimeConfig", HelpCacheConfig.class, () -> new HelpCacheConfig("short", 500, 500))
                .run(context -> {
                    assertThat(context.getBean(IValidCodeStorage.class)).isInstanceOf(HelpRedissonValidCodeStorage.class);
                    CacheManager cacheManager = context.getBean(CacheManager.class);
                    RedissonClient redisson = context.getBean(RedissonClient.class);
                    RMapCache<Object, Object> permission = redisson.getMapCache("cachetest_cache_permission");
                    // Clears the map before writing, so an entry left over from an earlier run
                    // cannot satisfy the TTL check below.
                    permission.delete();

                    cacheManager.getCache("permission").put("k", "v");
                    // The permission space has no HelpCacheConfig here, yet its entry must keep
                    // more than one day to live: 1000*60*60*24 = 86,400,000 ms.
                    assertThat(permission.remainTimeToLive("k")).isGreaterThan(1000L * 60 * 60 * 24);

                    Cache shortCache = cacheManager.getCache("short");
                    shortCache.put("k", "v");
                    // The key must show up in the map named prefix + _cache_ + space, which proves
                    // the cache is really stored in Redis.
                    assertThat(redisson.getMapCache("cachetest_cache_short").containsKey("k")).isTrue();
                    // 800 ms is longer than the 500 ms values given to the short space's
                    // HelpCacheConfig, so the entry must be gone.
                    Thread.sleep(800);
                    assertThat(shortCache.get("k")).isNull();
                });
    }

    @Test
    void withoutRedissonCachingIsDisabledAndCodesGoToTheDatabase() {
        ManageContexts.runner().run(context -> {
            assertThat(context.getBean(CacheManager.class)).isInstanceOf(NoOpCacheManager.class);
            assertThat(context.getBean(IValidCodeStorage.class)).isInstanceOf(HelpDbValidCodeStorege.class);
        });
    }
}
