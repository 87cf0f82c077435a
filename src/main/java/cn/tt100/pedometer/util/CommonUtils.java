package cn.tt100.pedometer.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CommonUtils {

	/**
	 * 24-byte key of the 3DES link parameter; it has to match the key of the web pages that read
	 * it. The value here is a placeholder.
	 */
	private static final String THREE_DES_KEY = "YOUR_3DES_KEY_24_BYTES!!";

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5 digest of the UTF-8 bytes as 32 lower-case hex characters.
	 */
	public static String encryption(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(plainText.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 3DES (DESede/ECB/PKCS5Padding) encryption of the UTF-8 bytes; the result is hex, so it can
	 * be appended to a URL as it is.
	 */
	public static String encryptThreeDESECB(String src) throws Exception {
		DESedeKeySpec keySpec = new DESedeKeySpec(THREE_DES_KEY.getBytes("UTF-8"));
		SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return toHex(cipher.doFinal(src.getBytes("UTF-8")));
	}

	/**
	 * 米转换为公里，保留两位小数，例如 1234 得到 "1.23"。
	 */
	public static String getDistanceSwitch(float meters) {
		return String.format("%.2f", meters / 1000f);
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}
}
