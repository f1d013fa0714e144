/*
 * Contract for keeping login tokens by key, each with a lifetime in milliseconds.
 */
package com.bellavia.storage;

import com.cytetor.AbstractLoginToken;

public interface ITokenStorege<T extends AbstractLoginToken> {
    void save(T token, long expireMs);

    void delete(String key);

    T get(String key);

    void refresh(String key, long expireMs);
}
