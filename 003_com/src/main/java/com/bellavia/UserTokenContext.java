/*
 * Ties login tokens to the current HTTP request. It reads the token key from the header, query
 * parameter or cookie named in the config, and loads the token from a storage passed to the
 * constructor. Saving stores the token with the configured expiry and, when COOKIE is a mode, also
 * writes the key into a response cookie. The token field and the loaded flag cache the lookup, so
 * getCurrentToken asks storage at most once per instance until a save or remove changes them.
 */
package com.bellavia;

import com.cytetor.AbstractLoginToken;
import com.cytetor.ITokenContext;
import com.cytetor.common.util.StringUtil;
import com.bellavia.storage.ITokenStorege;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class UserTokenContext<T extends AbstractLoginToken> implements ITokenContext<T>, Serializable {
    private static Logger logger = LoggerFactory.getLogger(UserTokenContext.class);
    @Autowired
    HttpServletRequest httpServletRequest;
    @Autowired
    HttpServletResponse httpServletResponse;
    @Autowired
    HelpRedissonTokenConfig config;
    T token;
    /**
     * Set once a lookup has been tried, so a missing token is not fetched again. removeToken also
     * sets it, so later calls return null without asking storage.
     */
    boolean loaded;
    private ITokenStorege<T> iTokenStorege;

    public UserTokenContext(ITokenStorege iTokenStorege) {
        this.iTokenStorege = iTokenStorege;
    }

    public void saveToken(T token) {
        // A blank key gets a random UUID; an existing key is kept, so saving again overwrites the
        // same stored entry.
        if (StringUtil.isEmpty(token.getToken()))
            token.setToken(UUID.randomUUID().toString());

        if (token.getLoginTime() == null)
            token.setLoginTime(new Date());

        iTokenStorege.save(token, config.getInvalidTime());

        this.token = token;
        this.loaded = true;
        // Only one cookie is added, and only when COOKIE is among the modes; header and parameter
        // modes write nothing to the response.
        if (config.getTokenMode() != null)
            for (TokenMode mode : config.getTokenMode()) {
                if (mode == TokenMode.COOKIE) {
                    Cookie cookie = new Cookie(config.getField(), token.getToken());
                    // Path / makes the browser send the cookie on every path of the site.
                    cookie.setPath("/");
                    cookie.setHttpOnly(config.isHttpOnly());
                    httpServletResponse.addCookie(cookie);
                    break;
                }
            }
    }

    @Override
    public void refreshToken() {

        // Only the expiry in storage is pushed forward; the cached token is not reloaded.
        String tk = getCurrentTokenKey();
        if (StringUtil.isNotEmpty(tk))
            iTokenStorege.refresh(tk, config.getInvalidTime());
    }

    @Override
    public void removeToken() {
        String tk = getCurrentTokenKey();
        if (StringUtil.isNotEmpty(tk))
            iTokenStorege.delete(tk);

        this.token = null;
        this.loaded = true;
    }

    @Override
    public T getCurrentToken() {
        if (token != null) {
            return token;
        }
        if (!loaded) {
            String tk = getCurrentTokenKey();
            if (StringUtil.isNotEmpty(tk)) {
                token = iTokenStorege.get(tk);
                loaded = true;
                return token;
            }
            loaded = true;
        }
        return null;
    }

    @Override
    public T getToken(String token) {
        return iTokenStorege.get(token);
    }

    /**
     * Tries the modes in config order and returns the first non-empty value. With HEADER, PARAM,
     * COOKIE, a request with no header but ?x-help-token=abc yields abc. A matching cookie is
     * returned at once, even if its value is empty. If nothing matches, it returns whatever the
     * last header or parameter check gave, which may be null or empty.
     */
    private String getCurrentTokenKey() {
        String tokenKey = null;
        if (config.getTokenMode() != null)
            for (TokenMode mode : config.getTokenMode()) {
                if (mode == TokenMode.HEADER) {
                    tokenKey = httpServletRequest.getHeader(config.getField());
                } else if (mode == TokenMode.PARAM) {
                    tokenKey = httpServletRequest.getParameter(config.getField());
                } else if (mode == TokenMode.COOKIE) {
                    Cookie[] cookies = httpServletRequest.getCookies();
                    if (cookies != null && cookies.length > 0) {
                        for (Cookie ck : cookies) {
                            if (ck.getName().equals(config.getField())) {
                                return ck.getValue();
                            }
                        }
                    }
                }

                if (StringUtil.isNotEmpty(tokenKey)) {
                    return tokenKey;
                }
            }

        return tokenKey;
    }
}
