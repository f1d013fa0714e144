package com.cytetor.constraint;

import org.springframework.context.SmartLifecycle;

/**
 * A socket server of the platform; the context starts it when isAutoStart() is true and stops it
 * on close.
 */
public interface IHelpSystemSocketServer extends IHelpSystemComponent, SmartLifecycle {
    int getPort();

    void restart();

    boolean isAutoStart();

    @Override
    default boolean isAutoStartup() {
        return isAutoStart();
    }
}
