/*
 * Encrypts strings with AES under a key derived from a passphrase and carries the ciphertext as
 * upper-case hex. Both directions pass the passphrase bytes to deriveKey, which seeds a SHA1PRNG
 * generator from the named provider and takes a 128-bit key from it. Decryption therefore yields
 * the original text only when given the same passphrase and when the seeded generator reproduces
 * the key. encryptBytes and decryptBytes use an IV of block-size zero bytes, and the hex helpers
 * convert between bytes and two characters per byte.
 */
package com.zenreren.auth.sdk.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private final String hexChars = "0123456789ABCDEF";

	/**
	 * 加密
	 * @param key 秘钥。加密和解密用什么秘钥加密的，解密时还须用什么秘钥
	 * @param content 待加密内容
	 * @return 返回加密后的16进制字符串
	 */
	public String encrypt(String key, String content)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Passphrase and content are converted with the platform default charset.
		String hex = this.bytesToHex(this.encryptBytes(
				this.deriveKey(key.getBytes()), content.getBytes()));
		return hex;

	}

	public String decrypt(String key, String hexContent)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] plain = this.decryptBytes(this.deriveKey(key.getBytes()),
				this.hexToBytes(hexContent));
		// Decoded with the default charset, matching getBytes in encrypt.
		String text = new String(plain);
		return text;
	}

	private byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException,
			NoSuchProviderException {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		// The seed is set before generator.init draws any output from this generator.
		random.setSeed(seed);
		// 128 bits gives a 16-byte key.
		generator.init(128, random);
		SecretKey secretKey = generator.generateKey();
		byte[] encoded = secretKey.getEncoded();
		return encoded;
	}

	private byte[] encryptBytes(byte[] keyBytes, byte[] data)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		// Mode 1 is Cipher.ENCRYPT_MODE. The IV is getBlockSize() zero bytes, 16 for AES.
		cipher.init(1, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
		return cipher.doFinal(data);
	}

	private byte[] decryptBytes(byte[] keyBytes, byte[] data)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		// Mode 2 is Cipher.DECRYPT_MODE, with the same zero IV that encryption used.
		cipher.init(2, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
		return cipher.doFinal(data);
	}

	private byte[] hexToBytes(String hex) {
		// Two characters per byte; an odd trailing character is ignored, so "ABC" yields the
		// single byte 0xAB.
		int length = hex.length() / 2;
		byte[] result = new byte[length];

		for (int i = 0; i < length; ++i) {
			// Pairs up to FF fit, and byteValue wraps them, so "FF" becomes -1. A non-hex pair
			// throws NumberFormatException.
			result[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
		}

		return result;
	}

	private String bytesToHex(byte[] bytes) {
		// A null array yields an empty string.
		if (bytes != null) {
			StringBuffer buffer = new StringBuffer(2 * bytes.length);

			for (int i = 0; i < bytes.length; ++i) {
				this.appendHexByte(buffer, bytes[i]);
			}

			return buffer.toString();
		} else {
			return "";
		}
	}

	private void appendHexByte(StringBuffer stringBuffer, byte value) {
		// High nibble first. The shift and mask keep bits 4–7 and drop the sign bits that the
		// shift copies in, so byte -1 (0xFF) gives "F" then "F".
		stringBuffer
				.append("0123456789ABCDEF".charAt(0x000F & value >> 4))
				.append("0123456789ABCDEF".charAt(value & 0xF));
	}
}
