/*
 * Stand-in for the employee-centre OAuth client SDK's settings (the SDK itself can't be had).
 */
package com.cytetor;

public class CrcbOAuthConfig {
    private String serverUrl;
    private String clientId;
    private String secret;
    /**
     * Offline mode: the user comes encrypted with the secret instead of being asked of the server.
     */
    private boolean offline;

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
