/*
 * Runs the Redisson and web token configurations together against a live Redis. Given a client,
 * the Redisson storage must win over the local fallback. A saved token must be readable, must sit
 * in Redis under a HELP_LOGIN_TOKEN: key, and must vanish once its lifetime passes.
 */
package com.cytetor.autoconfig;

import com.cytetor.LoginInfo;
import com.bellavia.storage.ITokenStorege;
import com.bellavia.storage.RedissonTokenStorage;

import org.junit.jupiter.api.Test;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Needs the Redis at the redis.address system property (default redis://127.0.0.1:6379).
 */
class HelpRedissonTokenStorageAutoConfigurationTest {

    @Test
    @SuppressWarnings("unchecked")
    void redissonStorageIsUsedWithAClientAndKeepsThenExpiresATokenInRedis() {
        Config config = new Config();
        config.useSingleServer().setAddress(System.getProperty("redis.address", "redis://127.0.0.1:6379"));
        new WebApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(HelpRedissonTokenStorageAutoConfiguration.class, HelpWebAutoConfiguration.class))
                .withBean(RedissonClient.class, () -> Redisson.create(config))
                .run(context -> {
                    ITokenStorege<LoginInfo> storage = context.getBean(ITokenStorege.class);
                    assertThat(storage).isInstanceOf(RedissonTokenStorage.class);
                    LoginInfo info = new LoginInfo();
                    info.setUserId("u3");
                    info.setToken("redis-token");
                    storage.save(info, 500);
                    assertThat(storage.get("redis-token").getUserId()).isEqualTo("u3");
                    // Checks Redis directly: the bucket name is HELP_LOGIN_TOKEN: followed by the
                    // token, here HELP_LOGIN_TOKEN:redis-token.
                    assertThat(context.getBean(RedissonClient.class).getBucket("HELP_LOGIN_TOKEN:redis-token").isExists()).isTrue();
                    // 800 ms is past the 500 ms lifetime given to save, so get must return null.
                    Thread.sleep(800);
                    assertThat(storage.get("redis-token")).isNull();
                });
    }
}
