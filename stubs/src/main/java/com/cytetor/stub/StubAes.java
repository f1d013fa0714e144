/*
 * Part of the stand-ins: the AES decryption that the employee-centre SDK's offline mode and the
 * ESB's LanXin user service use (AES/ECB/PKCS5Padding, the key the secret's UTF-8 bytes, Base64).
 */
package com.cytetor.stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubAes {

    public static String decrypt(String content, String secret) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
    }
}
