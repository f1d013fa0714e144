/*
 * Enables multi-legal-entity support only when help.manage.multi-legal-enable equals true; an
 * absent property leaves it off. It then registers HelpLegalableStorageAutoSwitchAspect, provided
 * an ILegalStorage bean exists and no aspect of that type is already defined.
 */
package com.bellavia;

import com.cytetor.storage.ILegalStorage;
import com.cytetor.web.aop.HelpLegalableStorageAutoSwitchAspect;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

/**
 * 多法人支持组件
 */
@ConditionalOnProperty(prefix = "help.manage",name = "multi-legal-enable", havingValue = "true")
public class HelpLegalableAutoConfiguration {
    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnBean(ILegalStorage.class)
    public HelpLegalableStorageAutoSwitchAspect helpLegalableStorageAutoSwitchAspect(){
        return new HelpLegalableStorageAutoSwitchAspect();
    }
}
