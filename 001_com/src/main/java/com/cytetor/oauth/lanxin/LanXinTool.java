package com.cytetor.oauth.lanxin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LanXinTool {

    /**
     * AES/ECB/PKCS5Padding; the key is the secret's UTF-8 bytes (16, 24 or 32), the content Base64.
     * A wrong key or bad content throws.
     */
    public static String decrypt(String content, String aesKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
    }
}
