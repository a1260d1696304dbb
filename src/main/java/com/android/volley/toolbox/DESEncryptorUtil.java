package com.android.volley.toolbox;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The app's own decryptor for GsonRequest bodies (kept in Volley's package, where GsonRequest
 * imports it): Base64 text, DES/ECB/PKCS5Padding. The key is a setting, the system property
 * hunter.des.key; with no key set the body is taken as plain text.
 */
public class DESEncryptorUtil {

    public static String decryptStr(String str) throws Exception {
        String key = System.getProperty("hunter.des.key");
        if (key == null || key.length() == 0) {
            return str;
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return new String(cipher.doFinal(Base64.decode(str, Base64.DEFAULT)), "UTF-8");
    }
}
