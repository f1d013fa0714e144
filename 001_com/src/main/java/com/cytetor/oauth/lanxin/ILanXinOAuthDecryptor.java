package com.cytetor.oauth.lanxin;

/**
 * Both implementations here return null when the decrypted id is empty.
 */
public interface ILanXinOAuthDecryptor {
    /**
     * 蓝信用户信息解密
     * @param content   密文
     * @return          解密结果
     */
    String decrypt(String content);
}
