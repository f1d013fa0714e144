/*
 * Builds the context runners shared by the bellavia tests: a plain runner and one that also has a
 * Redisson client.
 */
package com.bellavia;

import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.sql.init.SqlInitializationAutoConfiguration;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.core.io.support.SpringFactoriesLoader;
import org.springframework.util.ClassUtils;

/**
 * The auto-configurations as an application gets them: every one of ours listed in spring.factories, with
 * Boot's embedded H2 DataSource. Redis is found at the redis.address system property.
 */
final class ManageContexts {

    static WebApplicationContextRunner runner() {
        ClassLoader loader = ManageContexts.class.getClassLoader();
        // Reads every EnableAutoConfiguration entry from the spring.factories files on the class
        // path and keeps names starting with com.. Boot's own configurations are thereby dropped,
        // except the two added explicitly below.
        Class<?>[] configurations = SpringFactoriesLoader.loadFactoryNames(EnableAutoConfiguration.class, loader)
                .stream().filter(name -> name.startsWith("com.")).map(name -> ClassUtils.resolveClassName(name, loader)).toArray(Class<?>[]::new);
        // A unique database name keeps each context's embedded data separate.
        // SqlInitializationAutoConfiguration runs the schema scripts, so tables such as
        // help_login_token exist before the tests use them.
        return new WebApplicationContextRunner()
                .withPropertyValues("spring.datasource.generate-unique-name=true")
                .withConfiguration(AutoConfigurations.of(DataSourceAutoConfiguration.class, SqlInitializationAutoConfiguration.class))
                .withConfiguration(AutoConfigurations.of(configurations));
    }

    static WebApplicationContextRunner withRedisson(WebApplicationContextRunner runner) {
        Config config = new Config();
        config.useSingleServer().setAddress(System.getProperty("redis.address", "redis://127.0.0.1:6379"));
        // Registering shutdown as the destroy method closes the Redisson client together with each
        // context.
        return runner.withBean(RedissonClient.class, () -> Redisson.create(config), bd -> bd.setDestroyMethodName("shutdown"));
    }
}
