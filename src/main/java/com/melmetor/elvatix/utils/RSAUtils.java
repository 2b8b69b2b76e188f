/*
 * Creates RSA key pairs and signs or verifies text with them. generateKeys returns a two-entry map
 * whose key objects getPublicKey and getPrivateKey export as Base64 strings of their standard
 * encodings; sign and verify take those strings back, decode them as PKCS#8 and X.509 specs, and
 * apply MD5withRSA over the text's bytes in a caller-chosen charset. Both sides must use the same
 * charset, or the bytes and thus the signature differ.
 */
package com.melmetor.elvatix.utils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

/**
 * RSA公钥/私钥/签名工具包
 */
public class RSAUtils {

	// 使用MD5签名
	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
	public static final String KEY_ALGORITHM = "RSA";
	/**
	 * Map keys shared by generateKeys and the two getters; a map built elsewhere with other keys
	 * makes the getters fail on a null key.
	 */
	private static final String PUBLIC_KEY = "RSAPublicKey";
	private static final String PRIVATE_KEY = "RSAPrivateKey";

	public static Map<String, Object> generateKeys() throws Exception {
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
		keyPairGen.initialize(1024);
		KeyPair keyPair = keyPairGen.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		Map<String, Object> keyMap = new HashMap<String, Object>(2);
		keyMap.put(PUBLIC_KEY, publicKey);
		keyMap.put(PRIVATE_KEY, privateKey);
		return keyMap;
	}

	public static String getPrivateKey(Map<String, Object> keyMap) throws Exception {
		Key key = (Key) keyMap.get(PRIVATE_KEY);
		return Base64.encode(key.getEncoded());
	}

	public static String getPublicKey(Map<String, Object> keyMap) throws Exception {
		Key key = (Key) keyMap.get(PUBLIC_KEY);
		return Base64.encode(key.getEncoded());
	}

	/**
	 * 使用私钥对信息生成数字签名
	 * 
	 * @param content
	 * @param privateKeyStr
	 * @param zfCharSet
	 * @return
	 */
	public static String sign(String content, String privateKeyStr, String zfCharSet) {
		// Any failure, such as malformed Base64, a key in the wrong format or an unknown charset
		// name, is printed and yields null instead of a signature.
		String signRet = null;
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKeyStr));
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey key = keyFactory.generatePrivate(spec);
			Signature signet = Signature.getInstance(SIGNATURE_ALGORITHM);
			signet.initSign(key);
			signet.update(content.getBytes(zfCharSet));
			byte[] signed = signet.sign();
			signRet = Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signRet;
	}
	
	/**
	 * <p>
	 * 校验数字签名
	 * </p>
	 * 
	 * @param content   被签名的数据
	 * @param sign      数字签名(BASE64编码)
	 * @param publicKey 公钥(BASE64编码)
	 * @param zfCharSet 字符集
	 * @return
	 */
	public static boolean verify(String content, String sign, String publicKey, String zfCharSet) {
		// Stays false if any step throws, so a decoding or key error cannot be told apart from a
		// signature that does not match.
		boolean flag = false;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			byte[] encodedKey = Base64.decode(publicKey);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initVerify(pubKey);
			signature.update(content.getBytes(zfCharSet));
			flag = signature.verify(Base64.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
}
