package com.example.api.utils;

import android.util.Base64;

import com.velrivel.trendingapps.vehicleownerdetails.helpers.EncryptionHandler;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.example.api.models.MetaAppConfig;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionManager {

	public static Map<String, String> crypted(String s) {
		byte[] encryptedData;
		byte[] baseKey;
		MetaAppConfig metaAppConfig = GlobalReferenceEngine.getMetaAppConfig();

		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getLoginTypeKey()).getBytes(), "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			baseKey = instance.doFinal(Base64.decode(EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getLoginTypeValue()) + EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getUserEncPrefix()), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			baseKey = null;
		}

		String baseKeyStr = new String(baseKey);
		SecureRandom random = new SecureRandom();
		StringBuilder stringBuilder = new StringBuilder(8);

		// 8 random characters replace the last 8 characters of the base key
		for (int i = 0; i < 8; i++) {
			stringBuilder.append((char) (((int) (random.nextFloat() * 75.0f)) + 48));
		}

		String salt = stringBuilder.toString();

		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(baseKeyStr.substring(0, baseKeyStr.length() - 8).concat(salt).getBytes(), "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			encryptedData = instance.doFinal(s.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			encryptedData = null;
		}

		byte[] encryptedSalt = null;
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(baseKey, "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			encryptedSalt = instance.doFinal(salt.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map<String, String> hashMap = new HashMap<>();
		hashMap.put("CRYPTEDX", new String(Base64.encode(encryptedSalt, Base64.NO_WRAP)));
		hashMap.put("CRYPTED", new String(Base64.encode(encryptedData, Base64.NO_WRAP)));

		return hashMap;
	}

	public static String decryptNew(String encNum, String cryptedX, String cryptedKey) {
		byte[] saltBytes;
		byte[] baseKey;
		MetaAppConfig metaAppConfig = GlobalReferenceEngine.getMetaAppConfig();

		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getLoginTypeKey()).getBytes(), "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			baseKey = instance.doFinal(Base64.decode(EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getLoginTypeValue()) + EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getUserEncPrefix()), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			baseKey = null;
		}

		String baseKeyStr = new String(baseKey);

		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(baseKey, "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			saltBytes = instance.doFinal(Base64.decode(cryptedX, Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			saltBytes = null;
		}

		byte[] keyPrefix = null;
		String sessionKey = baseKeyStr.substring(0, baseKeyStr.length() - 8).concat(new String(saltBytes));

		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(sessionKey.getBytes(), "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			keyPrefix = instance.doFinal(Base64.decode(cryptedKey, Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] decrypted = null;

		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(new String(keyPrefix).concat(sessionKey.substring(8)).getBytes(), "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			decrypted = instance.doFinal(Base64.decode(encNum, Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new String(decrypted);
	}

	public static String encrypted(String encNum, String cryptedX) {
		byte[] saltBytes;
		byte[] baseKey;
		MetaAppConfig metaAppConfig = GlobalReferenceEngine.getMetaAppConfig();

		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getLoginTypeKey()).getBytes(), "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			baseKey = instance.doFinal(Base64.decode(EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getLoginTypeValue()) + EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getUserEncPrefix()), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			baseKey = null;
		}

		String baseKeyStr = new String(baseKey);
		saltBytes = null;

		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(baseKey, "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			saltBytes = instance.doFinal(Base64.decode(cryptedX, Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] encryptedData = null;
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(baseKeyStr.substring(0, baseKeyStr.length() - 8).concat(new String(saltBytes)).getBytes(), "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			encryptedData = instance.doFinal(encNum.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new String(Base64.encode(encryptedData, Base64.NO_WRAP));
	}

	public static String decryptEncrypted(String encNum, String cryptedX) {
		byte[] saltBytes;
		byte[] baseKey;
		MetaAppConfig metaAppConfig = GlobalReferenceEngine.getMetaAppConfig();

		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getLoginTypeKey()).getBytes(), "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			baseKey = instance.doFinal(Base64.decode(EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getLoginTypeValue()) + EncryptionHandler.decode(metaAppConfig.getMetaLoginData().getUserEncPrefix()), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			baseKey = null;
		}

		String baseKeyStr = new String(baseKey);
		saltBytes = null;

		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(baseKey, "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			saltBytes = instance.doFinal(Base64.decode(cryptedX, Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] decrypted = null;
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(baseKeyStr.substring(0, baseKeyStr.length() - 8).concat(new String(saltBytes)).getBytes(), "AES");
			Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			decrypted = instance.doFinal(Base64.decode(encNum, Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new String(decrypted);
	}
}
