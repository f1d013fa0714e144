/*
 * Contract for saving, refreshing, removing and looking up the current request's login token.
 */
package com.cytetor;

public interface ITokenContext<T extends AbstractLoginToken> {
    void saveToken(T token);

    void refreshToken();

    void removeToken();

    T getCurrentToken();

    T getToken(String token);
}
