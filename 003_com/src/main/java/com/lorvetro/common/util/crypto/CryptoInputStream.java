package com.lorvetro.common.util.crypto;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An input stream that decrypts what CryptoOutputStream encrypted with the same password.
 */
public class CryptoInputStream extends FilterInputStream
{
	private final Cipher cipher;

	/**
	 * @param in       the stream of encrypted bytes
	 * @param password the password
	 */
	public CryptoInputStream(InputStream in, byte[] password)
	{
		super(in);
		cipher = createCipher(Cipher.DECRYPT_MODE, password);
	}

	/**
	 * The byte stream cipher of both streams: AES/CFB8 with the first 16 bytes of the SHA-256
	 * hash of the password as key and a zero initial vector.
	 */
	static Cipher createCipher(int mode, byte[] password)
	{
		try
		{
			// SHA-256 gives 32 bytes; the first 16 make an AES-128 key, for a password of any
			// length.
			byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(password), 16);
			Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
			// Both streams start from the same initial vector, so decryption works only from the
			// first byte of the stream.
			cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
			return cipher;
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("Cipher AES/CFB8 not available", e);
		}
	}

	public int read() throws IOException
	{
		int c = in.read();
		return (c == -1) ? -1 : (cipher.update(new byte[] { (byte) c })[0] & 0xff);
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		int n = in.read(b, off, len);
		if (n > 0)
		{
			byte[] clear = cipher.update(b, off, n);
			// CFB8 gives one byte per byte fed, so the n bytes decrypt in place.
			System.arraycopy(clear, 0, b, off, n);
		}
		return n;
	}

	public long skip(long n) throws IOException
	{
		// Skipped bytes must still pass through the cipher to keep it in step.
		long skipped = 0;
		while (skipped < n && read() != -1)
			skipped++;
		return skipped;
	}

	public boolean markSupported()
	{
		// reset would rewind the input but not the cipher state.
		return false;
	}
}
