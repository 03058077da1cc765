package com.lorvetro.common.util.crypto;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;

/**
 * An output stream that encrypts what is written to it with a password before passing it on.
 * The encryption is a byte stream cipher (AES in 8 bit cipher feedback mode, keyed by a hash of
 * the password), so every byte written is passed on at once and the output is as long as the
 * input; CryptoInputStream with the same password decrypts it.
 */
public class CryptoOutputStream extends FilterOutputStream
{
	private final Cipher cipher;

	/**
	 * @param out      the stream that receives the encrypted bytes
	 * @param password the password
	 */
	public CryptoOutputStream(OutputStream out, byte[] password)
	{
		super(out);
		cipher = CryptoInputStream.createCipher(Cipher.ENCRYPT_MODE, password);
	}

	public void write(int b) throws IOException
	{
		// FilterOutputStream sends array writes through this method byte by byte, so every byte is
		// encrypted; CFB8 yields one byte per byte, so nothing is held back for flush.
		out.write(cipher.update(new byte[] { (byte) b })[0]);
	}
}
