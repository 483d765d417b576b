/*
 * Produces RSA signatures for pay content. The key text is base64-decoded into a PKCS#8 spec, a
 * private key is built from it, and the UTF-8 bytes of the content are signed.
 */
package com.norritia.norritia_kaoxue.support.utils.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

    /**
     * SHA1withRSA signature of the content with the given base64 PKCS#8 key, base64 encoded;
     * null when the key is missing or unusable.
     */
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the base64 output on one line, with no line breaks inside.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Bad base64, a wrong key format or a null argument all end here.
            return null;
        }
    }
}
