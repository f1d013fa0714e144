/*
 * Stores the BeanFactory given to its constructor; declares no interfaces or other members.
 */
package com.cytetor.processor;

import org.springframework.beans.factory.BeanFactory;

public class HelpMockTokenPostProcessor {
    private BeanFactory beanFactory;

    public HelpMockTokenPostProcessor(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }
}
