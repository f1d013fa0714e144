/*
 * Stand-in for the employee-centre OAuth client SDK's client (the SDK itself can't be had). It
 * asks the server stand-in (com.cytetor.stub.EmployeeCentreServer) over HTTP.
 */
package com.cytetor;

import com.cytetor.domain.OAuthUser;
import com.cytetor.stub.StubAes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class CrcbOAuthClient {
    private CrcbOAuthConfig config;

    public CrcbOAuthClient(CrcbOAuthConfig config) {
        this.config = config;
    }

    public String oAuthUrl(String redirectUrl) {
        return config.getServerUrl() + "/oauth/authorize?client_id=" + encode(config.getClientId())
                + "&redirect_uri=" + encode(redirectUrl);
    }

    public String bindUrl(String userId, String userName) {
        return config.getServerUrl() + "/oauth/bind?client_id=" + encode(config.getClientId())
                + "&user_id=" + encode(userId) + "&user_name=" + encode(userName);
    }

    public String bindUrl(String userId, String userName, String redirectUrl) {
        return bindUrl(userId, userName) + "&redirect_uri=" + encode(redirectUrl);
    }

    /**
     * The user a one-time login code stands for; null for an unknown code.
     */
    public OAuthUser codeToUser(String code) {
        return ask("/oauth/user?code=" + encode(code));
    }

    /**
     * The employee-centre user bound to this client's user; null when none is.
     */
    public OAuthUser bindInfo(String clientUserId) {
        return ask("/oauth/bind-info?client_user_id=" + encode(clientUserId));
    }

    /**
     * Offline mode: "userId,clientUserId" encrypted with the secret (AES/ECB, Base64).
     */
    public OAuthUser decryptUser(String encrypt) throws Exception {
        return OAuthUser.parse(StubAes.decrypt(encrypt, config.getSecret()));
    }

    private OAuthUser ask(String pathAndQuery) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.getServerUrl() + pathAndQuery
                    + "&client_id=" + encode(config.getClientId()) + "&secret=" + encode(config.getSecret())).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
                return null;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; )
                    body.write(buffer, 0, n);
                return OAuthUser.parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("员工中心[" + config.getServerUrl() + "]请求失败", e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
