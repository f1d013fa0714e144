/*
 * Turns an encrypted LanXin user token into a user id locally, using LanXinTool with the AES key
 * given at construction.
 */
package com.cytetor.oauth.lanxin;

import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;
import com.cytetor.common.util.StringUtil;
import com.cytetor.constraint.IHelpSystemComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AesLanXinOAuthDecryptor implements ILanXinOAuthDecryptor, IHelpSystemComponent {
    private Logger logger = LoggerFactory.getLogger(AesLanXinOAuthDecryptor.class);

    private String aesKey;

    public AesLanXinOAuthDecryptor(String aesKey) {
        this.aesKey = aesKey;
    }

    @Override
    public String decrypt(String content) {
        // An empty result becomes null. Any exception is logged with the token and rethrown as a
        // UnifyException with BUSINESS_FAILD, so callers get an id, null or that exception.
        try {
            String userId = LanXinTool.decrypt(content,aesKey);
            if(!StringUtil.isEmpty(userId)) {
                return userId;
            }
            return null;
        } catch (Exception e) {
            logger.warn("蓝信用户[{}]通过AES解密失败",content,e);
            throw new UnifyException(UnifyErrorCode.BUSINESS_FAILD,"蓝信用户解析失败");
        }
    }

    /**
     * Display name reported as an IHelpSystemComponent.
     */
    public String getName() {
        return "蓝信单点登录服务-本地解析";
    }
}
