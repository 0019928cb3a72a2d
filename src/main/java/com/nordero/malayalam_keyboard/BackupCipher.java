package com.nordero.malayalam_keyboard;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class BackupCipher  
{
	private static final String SEC_KEY = "PLACEHOLDER_SECRET_KEY";
	
	private static String encode(String pwdTxt)
	{
		Encryption encryp1 = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
        
        String Key = encryp1.encryptOrNull(pwdTxt);
        
        return Key;
	}
	
	public static String encode(StringBuffer pwdTxt)
	{
		Encryption encryp1 = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
        
        String Key = encryp1.encryptOrNull(pwdTxt);
        
        return Key;
	}
	
	public static String encode(StringBuilder pwdTxt)
	{
		Encryption encryp1 = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
        
        String Key = encryp1.encryptOrNull(pwdTxt);
        
        return Key;
	}
	
	private static String decode(String pwdTxt)
	{
		Encryption decrypt = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
		String err = decrypt.decryptOrNull(pwdTxt);
		
		return err;
	} 
	

        
    public static StringBuilder decode (StringBuilder key) throws CharacterCodingException
    {
		Encryption decrypt = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
		CharsetDecoder dec = Charset.forName("UTF-8").newDecoder();
		StringBuilder t;
		try
		{
			byte err[] = decrypt.decryptOrNull(key);
			t = new StringBuilder(dec.decode(ByteBuffer.wrap(err)));
		}
		catch(Exception ex)
		{
			// a wrong key, corrupt data or plain text
			throw new CharacterCodingException();
		}
        
		return t;
    }
    
    public static StringBuilder decode (StringBuffer key) throws CharacterCodingException
    {
		Encryption decrypt = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
		CharsetDecoder dec = Charset.forName("UTF-8").newDecoder();
		StringBuilder t;
		try
		{
			byte err[] = decrypt.decryptOrNull(key);
			t = new StringBuilder(dec.decode(ByteBuffer.wrap(err)));
		}
		catch(Exception ex)
		{
			// a wrong key, corrupt data or plain text
			throw new CharacterCodingException();
		}
        
		return t;
    }
    
    
    public static StringBuilder decode (byte[] key) throws CharacterCodingException
    {
		Encryption decrypt = Encryption.getDefault(BackupCipher.SEC_KEY, "Salt", new byte[16]);
		CharsetDecoder dec = Charset.forName("UTF-8").newDecoder();
		StringBuilder t;
		try
		{
			byte err[] = decrypt.decryptOrNull(key);
			t = new StringBuilder(dec.decode(ByteBuffer.wrap(err)));
		}
		catch(Exception ex)
		{
			// a wrong key, corrupt data or plain text
			throw new CharacterCodingException();
		}
        
		return t;
    }
    
}
