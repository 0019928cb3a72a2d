/*
 * Wraps the Encryption helper for backup text. Each method builds a fresh instance from the fixed
 * key, the salt string "Salt" and a new 16-byte array, then encrypts to a String or decrypts to
 * bytes. The public decode overloads turn the decrypted bytes into UTF-8 text with a strict
 * decoder, and report every failure as CharacterCodingException, so callers handle one exception
 * type whatever went wrong.
 */
package com.nordero.malayalam_keyboard;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class BackupCipher  
{
	private static final String SEC_KEY = "PLACEHOLDER_SECRET_KEY";
	
	private static String encode(String plainText)
	{
		Encryption encryption = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
        
        return encryption.encryptOrNull(plainText);
	}
	
	/**
	 * The StringBuffer and StringBuilder overloads differ only in argument type. The result passes
	 * straight through from encryptOrNull, with no check here.
	 */
	public static String encode(StringBuffer plainText)
	{
		Encryption encryption = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
        
        return encryption.encryptOrNull(plainText);
	}
	
	public static String encode(StringBuilder plainText)
	{
		Encryption encryption = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
        
        return encryption.encryptOrNull(plainText);
	}
	
	private static String decode(String cipherText)
	{
		Encryption decrypt = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
		
		return decrypt.decryptOrNull(cipherText);
	} 
	

        
    public static StringBuilder decode (StringBuilder cipherText) throws CharacterCodingException
    {
		Encryption decrypt = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
		// A decoder from newDecoder throws on malformed or unmappable input instead of
		// substituting characters, so invalid UTF-8 fails the decode.
		CharsetDecoder dec = Charset.forName("UTF-8").newDecoder();
		StringBuilder t;
		try
		{
			byte plainBytes[] = decrypt.decryptOrNull(cipherText);
			// A null from decryptOrNull makes ByteBuffer.wrap throw NullPointerException, which
			// the catch turns into CharacterCodingException like any other failure; the original
			// exception is dropped.
			t = new StringBuilder(dec.decode(ByteBuffer.wrap(plainBytes)));
		}
		catch(Exception ex)
		{
			// a wrong key, corrupt data or plain text
			throw new CharacterCodingException();
		}
        
		return t;
    }
    
    public static StringBuilder decode (StringBuffer cipherText) throws CharacterCodingException
    {
		Encryption decrypt = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
		CharsetDecoder dec = Charset.forName("UTF-8").newDecoder();
		StringBuilder t;
		try
		{
			byte plainBytes[] = decrypt.decryptOrNull(cipherText);
			t = new StringBuilder(dec.decode(ByteBuffer.wrap(plainBytes)));
		}
		catch(Exception ex)
		{
			// a wrong key, corrupt data or plain text
			throw new CharacterCodingException();
		}
        
		return t;
    }
    
    
    public static StringBuilder decode (byte[] cipherText) throws CharacterCodingException
    {
		Encryption decrypt = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
		CharsetDecoder dec = Charset.forName("UTF-8").newDecoder();
		StringBuilder t;
		try
		{
			byte plainBytes[] = decrypt.decryptOrNull(cipherText);
			t = new StringBuilder(dec.decode(ByteBuffer.wrap(plainBytes)));
		}
		catch(Exception ex)
		{
			// a wrong key, corrupt data or plain text
			throw new CharacterCodingException();
		}
        
		return t;
    }
    
}
