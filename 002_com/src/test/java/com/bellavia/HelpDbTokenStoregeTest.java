/*
 * Checks the database token storage that the ManageContexts context picks when no Redisson client
 * is present. It covers saving, re-saving, refreshing, expiry, deletion and lookup.
 */
package com.bellavia;

import com.cytetor.LoginInfo;
import com.cytetor.storege.HelpDbTokenStorege;
import com.bellavia.storage.ITokenStorege;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class HelpDbTokenStoregeTest {

    /**
     * Builds a LoginInfo whose token is the key and whose user id is u- plus the key; for example,
     * live gives u-live.
     */
    static LoginInfo token(String key) {
        LoginInfo info = new LoginInfo();
        info.setUserId("u-" + key);
        info.setToken(key);
        return info;
    }

    @Test
    @SuppressWarnings("unchecked")
    void databaseStorageKeepsRefreshesAndExpiresTokens() {
        ManageContexts.runner().run(context -> {
            ITokenStorege<LoginInfo> storage = context.getBean(ITokenStorege.class);
            assertThat(storage).isInstanceOf(HelpDbTokenStorege.class);
            storage.save(token("live"), 400);
            // Saving the same key again hits the UPDATE branch, so the row is overwritten instead
            // of inserted twice.
            storage.save(token("live"), 400);
            storage.refresh("live", 60000);
            // With a lifetime of 0 the row is already expired, so the refresh below, which only
            // extends live rows, leaves it expired.
            storage.save(token("expired"), 0);
            storage.refresh("expired", 60000);
            // After 600 ms the 400 ms lifetime from save has passed; live is still found only
            // because refresh moved it to 60 s.
            Thread.sleep(600);
            assertThat(storage.get("live").getUserId()).isEqualTo("u-live");
            assertThat(storage.get("expired")).isNull();
            storage.delete("live");
            assertThat(storage.get("live")).isNull();
        });
    }
}
