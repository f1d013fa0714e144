package com.cytetor.config;

/**
 * One cache space: its name, and its time to live and max idle time in milliseconds.
 */
public class HelpCacheConfig {
    private String name;
    private long ttl;
    private long maxIdleTime;

    public HelpCacheConfig(String name, long ttl, long maxIdleTime) {
        this.name = name;
        this.ttl = ttl;
        this.maxIdleTime = maxIdleTime;
    }

    public String getName() {
        return name;
    }

    public long getTtl() {
        return ttl;
    }

    public long getMaxIdleTime() {
        return maxIdleTime;
    }
}
