/*
 * Checks a request signature computed from the request parameters and a shared key.
 */
package com.cytetor.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.util.DigestUtils;

public class SignUtil {

    /**
     * The sign is the MD5 hex of the other entries sorted by key, as k1=v1&k2=v2&key=KEY.
     */
    public static boolean validate(Map<String, String> params, String key) {
        String sign = params.get("sign");
        // A missing or empty sign fails at once, before any hashing.
        if (StringUtil.isEmpty(sign))
            return false;
        StringBuilder content = new StringBuilder();
        // TreeMap sorts the keys. For example, {b=2, a=1, sign=X} with key K hashes a=1&b=2&key=K.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey()))
                content.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        content.append("key=").append(key);
        // The comparison ignores case, so an upper-case hex sign matches the lower-case digest.
        return sign.equalsIgnoreCase(DigestUtils.md5DigestAsHex(content.toString().getBytes(StandardCharsets.UTF_8)));
    }
}
