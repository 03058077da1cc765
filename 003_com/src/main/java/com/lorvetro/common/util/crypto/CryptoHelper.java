package com.lorvetro.common.util.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Crypto Helper class
 */
public class CryptoHelper
{


	/**
	 * Performs encryption of a string using the password supplied.
	 *
	 * @param plainString The bytes to encrypt.
	 * @param password The password.
	 */

	public static byte[] encrypt(byte[] plainString, String password) throws Exception
	{
		try
		{
			// This is only an initial capacity. The output stream grows if the encoded text is
			// longer.
			int testSize = plainString.length + 1;
			/*
			 * Set up the I/O Streams.
			 */
			ByteArrayOutputStream encodedTextOutStream = new ByteArrayOutputStream(testSize);
			ByteArrayInputStream unencodedTextInputStream = new ByteArrayInputStream(plainString);
			// getBytes uses the platform default charset. decrypt must derive the same key bytes,
			// so both sides need the same default.
			CryptoOutputStream dsOutputStream = new CryptoOutputStream(encodedTextOutStream, password.getBytes());

			/*
			 * Loop through the word and append the letters.
			 */
			for (int c = unencodedTextInputStream.read(); c != -1; c = unencodedTextInputStream.read())
			{

				// Bytes go through one at a time. The result holds whatever CryptoOutputStream has
				// passed on when toByteArray is called; the stream is not flushed or closed first.
				dsOutputStream.write(c);
			}


			/*
			 * Convert the intermediate results to a byte array.
			 */

			return encodedTextOutStream.toByteArray();


		}
		catch (Exception ex)
		{
			// Any failure, including a NullPointerException for a null input or password, reaches
			// the caller unchanged.
			throw ex;
		}
	}

	/**
	 * Performs decryption of a string using the password supplied.
	 *
	 * @param encryptedString The encrypted string
	 *
	 * @param password The password.
	 */

	public static byte[] decrypt(byte[] encryptedString, String password)  throws Exception
	{

		try
		{

			/*
			 * Set up the I/O Streams.
			 */
			ByteArrayInputStream encodedTextInputStream = new ByteArrayInputStream(encryptedString);
			// This must get the same password bytes as encrypt, charset included.
			CryptoInputStream dsInputStream = new CryptoInputStream(encodedTextInputStream, password.getBytes());

			ByteArrayOutputStream decodedTextOutputStream = new ByteArrayOutputStream(encryptedString.length + 1);

			/*
			 * Loop through and append the decrypted string.
			 */

			for (int c = dsInputStream.read(); c != -1; c = dsInputStream.read())
			{
				decodedTextOutputStream.write(c);
			}


			return decodedTextOutputStream.toByteArray();

		}
		catch (Exception ex)
		{
			throw ex;
		}

	}

}
