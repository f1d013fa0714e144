/*
 * Registers an in-memory Spring cache manager when the CacheManager type is available and no
 * CacheManager bean exists, creating one cache per injected HelpCacheConfig name. It also
 * registers a help-system component whose description names the local memory cache service.
 */
package com.bellavia;

import com.cytetor.config.HelpCacheConfig;
import com.cytetor.constraint.IHelpSystemComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.context.annotation.Bean;

@ConditionalOnClass(CacheManager.class)
@ConditionalOnMissingBean(CacheManager.class)
@EnableCaching
public class HelpCacheConcurrentAutoConfiguration extends HelpCacheBaseAutoConfiguration {

    private static final Logger logger = LoggerFactory.getLogger(HelpCacheConcurrentAutoConfiguration.class);


    @Value("${spring.application.name:HELP}")
    private String appName;

    /**
     * Created on the first cacheManager() call and reused afterwards, so repeated calls return the
     * same instance.
     */
    private ConcurrentMapCacheManager cacheManager;
    /**
     * Optional injection, so this stays null when no HelpCacheConfig beans exist.
     */
    @Autowired(required = false)
    List<HelpCacheConfig> helpCacheConfigList;

    @Bean
    public CacheManager cacheManager() {
        if (cacheManager == null) {
            cacheManager = new ConcurrentMapCacheManager();
            if (helpCacheConfigList != null) {
                // Each config contributes its name, and a repeated name yields a single cache.
                cacheManager.setCacheNames(helpCacheConfigList.stream().map(p -> p.getName()).collect(Collectors.toList()));
            } else {
                cacheManager.setCacheNames(new ArrayList<>());
            }
            logger.info("未检测到Redisson连接,自动配置[本地缓存管理器]");
        }
        return cacheManager;
    }

    @Bean
    public IHelpSystemComponent iHelpSystemComponentLocalCache() {
        // The lambda implements the component interface by returning a fixed label for the local
        // memory cache.
        return () -> "缓存服务-本地内存";
    }


}
