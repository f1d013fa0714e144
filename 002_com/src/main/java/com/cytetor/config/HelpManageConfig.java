package com.cytetor.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("help.manage")
public class HelpManageConfig {
    /**
     * Prefix of the cache maps in Redis; the application name when empty.
     */
    private String cachePrefix;

    public String getCachePrefix() {
        return cachePrefix;
    }

    public void setCachePrefix(String cachePrefix) {
        this.cachePrefix = cachePrefix;
    }
}
