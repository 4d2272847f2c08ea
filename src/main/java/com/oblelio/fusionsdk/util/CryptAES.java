package com.oblelio.fusionsdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptAES {

	/**
	 * Decrypts Base64 text with AES/ECB/PKCS5Padding under the key's UTF-8 bytes. Gives null when it
	 * can't be decrypted, a key of a wrong length among others.
	 */
	public static String AES_Decrypt(String key, String input) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return new String(cipher.doFinal(Base64.decode(input, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			JyLog.e("AES_Decrypt failed: " + e);
			return null;
		}
	}
}
