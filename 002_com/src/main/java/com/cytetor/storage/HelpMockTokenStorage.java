/*
 * Holds the HelpManageConfig given to its constructor and declares nothing else.
 */
package com.cytetor.storage;

import com.cytetor.config.HelpManageConfig;

public class HelpMockTokenStorage {
    private HelpManageConfig config;

    public HelpMockTokenStorage(HelpManageConfig config) {
        this.config = config;
    }
}
