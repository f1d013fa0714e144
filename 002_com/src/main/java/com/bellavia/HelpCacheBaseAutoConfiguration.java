package com.bellavia;

/**
 * > 缓存管理器配置的公共基类
 */
public class HelpCacheBaseAutoConfiguration {
}
