package com.nordero.malayalam_keyboard;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding text cipher for backup files. The 256-bit key is the SHA-256 digest of key
 * followed by salt (UTF-8), the IV is the one given, and cipher text is Base64 text. A failed
 * encryption or decryption (e.g. a wrong key or text that is not cipher text) gives null.
 */
public class Encryption
{
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final SecretKeySpec secretKey;
	private final IvParameterSpec iv;

	private Encryption(SecretKeySpec secretKey, IvParameterSpec iv)
	{
		this.secretKey = secretKey;
		this.iv = iv;
	}

	public static Encryption getDefault(String key, String salt, byte[] iv)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((key + salt).getBytes(UTF8));
			return new Encryption(new SecretKeySpec(digest, "AES"), new IvParameterSpec(iv));
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	private Cipher cipher(int mode) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, secretKey, iv);
		return cipher;
	}

	public String encryptOrNull(String data)
	{
		try
		{
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	public String encryptOrNull(StringBuffer data)
	{
		return encryptOrNull(data.toString());
	}

	public String encryptOrNull(StringBuilder data)
	{
		return encryptOrNull(data.toString());
	}

	public String decryptOrNull(String data)
	{
		byte[] plain = decryptOrNull(data.getBytes(UTF8));
		return plain == null ? null : new String(plain, UTF8);
	}

	public byte[] decryptOrNull(StringBuilder data)
	{
		return decryptOrNull(data.toString().getBytes(UTF8));
	}

	public byte[] decryptOrNull(StringBuffer data)
	{
		return decryptOrNull(data.toString().getBytes(UTF8));
	}

	public byte[] decryptOrNull(byte[] data)
	{
		try
		{
			return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.DEFAULT));
		}
		catch(Exception ex)
		{
			return null;
		}
	}
}
