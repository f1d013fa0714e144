/*
 * Keeps tokens in process memory, keyed by the token string, with a second map holding each key's
 * expiry time in epoch milliseconds. Expired entries are dropped lazily when get or refresh sees
 * them, and in bulk by clean, which the Spring scheduler runs every two minutes. Both maps are
 * concurrent, so the scheduled sweep can iterate while requests write.
 */
package com.bellavia.storage;

import com.cytetor.AbstractLoginToken;
import com.cytetor.constraint.IHelpSystemComponent;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;

public class LocalTokenStorage<T extends AbstractLoginToken> implements ITokenStorege<T>, IHelpSystemComponent {
    Logger logger = LoggerFactory.getLogger(LocalTokenStorage.class);
    private Map<String, T> tokens = new ConcurrentHashMap<>();
    private Map<String, Long> timeouts = new ConcurrentHashMap<>();

    /**
     * 1000 * 60 * 2 = 120,000 ms between runs.
     */
    @Scheduled(fixedRate = 1000 * 60 * 2)
    public void clean() {
        Iterator<Map.Entry<String, Long>> iterator = timeouts.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            Long timeout = entry.getValue();
            if (timeout != null && timeout <= System.currentTimeMillis()) {
                tokens.remove(entry.getKey());
                iterator.remove();
                logger.warn("已删除Token");
            }
        }
    }

    @Override
    public void save(T token, long expireMs) {
        // Expiry is now plus expireMs: saving at 1,000,000 with 1,200,000 ms expires at 2,200,000.
        // Saving the same key again replaces both entries.
        timeouts.put(token.getToken(), System.currentTimeMillis() + expireMs);
        tokens.put(token.getToken(), token);
    }

    @Override
    public void delete(String key) {
        tokens.remove(key);
        timeouts.remove(key);
    }

    @Override
    public T get(String key) {
        Long timeout = timeouts.get(key);
        if (timeout == null)
            return null;
        // An expired key found here is removed on the spot instead of waiting for clean.
        if (timeout <= System.currentTimeMillis()) {
            tokens.remove(key);
            timeouts.remove(key);
            return null;
        }
        return tokens.get(key);
    }

    @Override
    public void refresh(String key, long expireMs) {
        // Unknown keys are ignored, and a key already past its expiry is deleted rather than
        // revived.
        if (tokens.containsKey(key)) {
            Long timeout = timeouts.get(key);
            if (timeout == null || timeout <= System.currentTimeMillis()) {
                delete(key);
            } else {
                timeouts.put(key, System.currentTimeMillis() + expireMs);
            }
        }
    }

    @Override
    public String getName() {
        return "Token保持服务-本地内存";
    }
}
