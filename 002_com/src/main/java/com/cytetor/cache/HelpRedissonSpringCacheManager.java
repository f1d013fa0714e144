package com.cytetor.cache;

import java.util.Map;

import org.redisson.api.RMap;
import org.redisson.api.RMapCache;
import org.redisson.api.RedissonClient;
import org.redisson.spring.cache.CacheConfig;
import org.redisson.spring.cache.RedissonSpringCacheManager;

/**
 * Keeps each cache space in the Redis map named prefix + space name; the space's config is still
 * looked up by its plain name.
 */
public class HelpRedissonSpringCacheManager extends RedissonSpringCacheManager {
    private String prefix;

    public HelpRedissonSpringCacheManager(String prefix, RedissonClient redisson, Map<String, CacheConfig> config) {
        super(redisson, config);
        this.prefix = prefix;
    }

    @Override
    protected RMap<Object, Object> getMap(String name, CacheConfig config) {
        return super.getMap(prefix + name, config);
    }

    @Override
    protected RMapCache<Object, Object> getMapCache(String name, CacheConfig config) {
        return super.getMapCache(prefix + name, config);
    }
}
