/*
 * Stores tokens in Redis through Redisson, one bucket per token, letting Redis's own expiry do
 * what the local storage does by hand. Keys are prefixed by the application name, falling back to
 * HELP when spring.application.name is unset, so apps sharing one Redis keep separate tokens.
 */
package com.bellavia.storage;

import com.cytetor.AbstractLoginToken;
import com.cytetor.constraint.IHelpSystemComponent;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Value;

public class RedissonTokenStorage<T extends AbstractLoginToken> implements ITokenStorege<T>, IHelpSystemComponent {
    private RedissonClient redissonClient;

    @Value("${spring.application.name:HELP}")
    private String appName;

    public RedissonTokenStorage(RedissonClient redissonClient) {
        this.redissonClient = redissonClient;
    }

    private RBucket<T> getBucket(String token) {
        // App name shop and token abc give the key shop_LOGIN_TOKEN:abc.
        return redissonClient.getBucket(appName + "_LOGIN_TOKEN:" + token);
    }

    @Override
    public void save(T token, long expireMs) {
        getBucket(token.getToken()).set(token, expireMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void delete(String key) {
        getBucket(key).delete();
    }

    @Override
    public T get(String key) {
        return getBucket(key).get();
    }

    @Override
    public void refresh(String key, long expireMs) {
        // Resets the time-to-live of the existing key.
        getBucket(key).expire(expireMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public String getName() {
        return "Token保持服务-分布式-Redisson";
    }
}
