/*
 * Adapts a CrcbOAuthClient to the platform's IHelpOAuthClientProxy contract, turning bind lookups
 * and login callbacks into platform user identifiers. HelpCrcbOAuthConfig drives the branching.
 * Its offline flag chooses between reading an encrypted user parameter and exchanging an
 * authorization code. Its simple-match flag decides whether an external user id is used as is.
 * When neither a client-side id nor simple matching applies, IUserOAuthAnalysis maps the external
 * id to a platform user.
 */
package com.bellavia;

import com.cytetor.CrcbOAuthClient;
import com.cytetor.common.util.StringUtil;
import com.cytetor.constraint.IHelpOAuthClientProxy;
import com.cytetor.domain.OAuthUser;
import com.cytetor.oauth.IUserOAuthAnalysis;
import com.bellavia.config.HelpCrcbOAuthConfig;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 平台统一对接OAuth2.0登录
 */
public class HelpCrcbOAuthClientProxy implements IHelpOAuthClientProxy {
    Logger logger = LoggerFactory.getLogger(HelpCrcbOAuthClientProxy.class);

    CrcbOAuthClient client;
    HelpCrcbOAuthConfig config;
    IUserOAuthAnalysis iUserOAuthAnalysis;

    public HelpCrcbOAuthClientProxy(CrcbOAuthClient client, HelpCrcbOAuthConfig config, IUserOAuthAnalysis iUserOAuthAnalysis) {
        this.client = client;
        this.config = config;
        this.iUserOAuthAnalysis = iUserOAuthAnalysis;
    }

    /**
     * Returns null in offline mode or when the OAuth server call throws. Otherwise it prefers the
     * user id from the bind record. With no bind record, it returns the given id only under simple
     * matching and null otherwise.
     */
    public String oauthUser(String userId) {
        if(config.isOffline()) {
            return null;
        }
        try {
            OAuthUser user = client.bindInfo(userId);
            if (user != null) {
                return user.getUserId();
            }
            if (!config.isSimpleMatch()) {
                return null;
            }
            return userId;
        } catch (Exception e) {
            logger.warn("OAuth系统[" + config.getServerUrl() + "]连接失败");
            return null;
        }
    }

    public String systemName() {
        return "统一员工系统";
    }

    public String indexUrl() {
        return config.getServerUrl();
    }

    public String loginUrl(String redirectUrl) {
        return client.oAuthUrl(redirectUrl);
    }

    public String bindUrl(String userId, String userName) {
        return client.bindUrl(userId,userName);
    }

    public String bindUrl(String userId, String userName, String redirectUrl) {
        return client.bindUrl(userId, userName, redirectUrl);
    }

    @Override
    public String analysisUser(HttpServletRequest request) {
        OAuthUser oauthUser = null;
        // The encrypt parameter is read only in offline mode. Offline with no encrypt parameter
        // still falls through to the code exchange, and an exception from codeToUser is not caught
        // here.
        if(config.isOffline() && StringUtil.isNotEmpty(request.getParameter("encrypt"))) {
            try {
                oauthUser = client.decryptUser(request.getParameter("encrypt"));
            } catch (Exception e) {
                logger.warn("员工系统用户信息解密失败:" + e);
                oauthUser = null;
            }
        } else if(StringUtil.isNotEmpty(request.getParameter("code"))) {
            oauthUser = client.codeToUser(request.getParameter("code"));
        }
        if(oauthUser == null) {
            return null;
        }
        // A non-empty client user id wins. Otherwise simple matching returns the external user id,
        // or else the mapper is called with a null phone, so the default mapper can only match by
        // job number.
        if(StringUtil.isNotEmpty(oauthUser.getClientUserId())) {
            return oauthUser.getClientUserId();
        }
        if(config.isSimpleMatch()) {
            return oauthUser.getUserId();
        }
        return iUserOAuthAnalysis.analysis(oauthUser.getUserId(),null);
    }
}
