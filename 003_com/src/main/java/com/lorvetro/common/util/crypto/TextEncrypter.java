/*
 * Turns text into UTF-8 bytes and writes each byte as two letters from 'a' to 'p' after XOR with a
 * keystream, and decrypt reverses that. Both directions share the instance fields, reset si, x1a2,
 * i and cle from the fixed key at the start, then call assemble once per byte. After each byte,
 * cle is XORed with that plaintext byte, so every keystream value depends on all earlier bytes,
 * and decrypt must walk the pairs in the same order.
 */
package com.lorvetro.common.util.crypto;

import java.io.UnsupportedEncodingException;

/**
 * TextEncrypter for encrypting text
 *
 */
public class TextEncrypter
{
	private static final String ENCRYPTION_KEY = "$CIMIP$";

	/*
	 * Cipher state.
	 */
	private int[] x1a0 = new int[8];
	/**
	 * Sixteen key slots; assemble reads them in pairs as 16-bit words.
	 */
	private int[] cle = new int[16];
	private int i = 0;
	private int si = 0;
	private int res = 0;
	private int inter = 0;
	private int x1a2 = 0;
	private int ax = 0;
	private int bx = 0;
	private int cx = 0;
	private int dx = 0;
	private int tmp = 0;

	public TextEncrypter()
	{
	}

	/**
	 * One mixing step of the cipher; leaves its output in res.
	 */
	private void code()
	{

		// i indexes the x1a0 slot that assemble has just filled; assemble sets it back to 0 after
		// eight rounds.
		dx = (x1a2 + i) % 65536;
		ax = x1a0[i];
		cx = 346;
		bx = 20021;
		tmp = ax;
		ax = si;
		si = tmp;
		tmp = ax;
		ax = dx;
		dx = tmp;
		if (ax != 0)
		{
			ax = (ax * bx) % 65536;
		}
		tmp = ax;
		ax = cx;
		cx = tmp;
		if (ax != 0)
		{
			ax = (ax * si) % 65536;
			cx = (ax + cx) % 65536;
		}
		tmp = ax;
		ax = si;
		si = tmp;
		ax = (ax * bx) % 65536;
		dx = (cx + dx) % 65536;
		ax++;
		x1a2 = dx;
		x1a0[i] = ax;
		res = ax ^ dx;
		i++;

	} //end of code

	/**
	 * Derives the next keystream value into inter from the current key.
	 */
	private void assemble()
	{

		// Each x1a0 slot is assigned just before code reads it, so x1a0 needs no reset between
		// calls.
		x1a0[0] = (cle[0] * 256 + cle[1]) % 65536;
		code();
		inter = res;
		x1a0[1] = x1a0[0] ^ (cle[2] * 256 + cle[3]);
		code();
		inter = inter ^ res;
		x1a0[2] = x1a0[1] ^ (cle[4] * 256 + cle[5]);
		code();
		inter = inter ^ res;
		x1a0[3] = x1a0[2] ^ (cle[6] * 256 + cle[7]);
		code();
		inter = inter ^ res;
		x1a0[4] = x1a0[3] ^ (cle[8] * 256 + cle[9]);
		code();
		inter = inter ^ res;
		x1a0[5] = x1a0[4] ^ (cle[10] * 256 + cle[11]);
		code();
		inter = inter ^ res;
		x1a0[6] = x1a0[5] ^ (cle[12] * 256 + cle[13]);
		code();
		inter = inter ^ res;
		x1a0[7] = x1a0[6] ^ (cle[14] * 256 + cle[15]);
		code();
		inter = inter ^ res;
		i = 0;

	} //end of assemble

	/**
	 * Perform encryption of the input text.
	 *
	 * @param trame The text to be encrypted
	 *
	 * @return The encrypted text, two letters from 'a' to 'p' per byte.
	 */
	public String encrypt(String trame)
	{

		StringBuffer tramecode = new StringBuffer();

		byte[] utf8 = null;
		try
		{
			utf8 = trame.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
		}

		si = 0;
		x1a2 = 0;
		i = 0;
		// Characters beyond the key's length stay 0 in cle.
		for (int fois = 0; fois < 16; ++fois)
			cle[fois] = 0;
		String champ1 = ENCRYPTION_KEY;
		int lngchamp1 = champ1.length();
		for (int fois = 0; fois < lngchamp1; ++fois)
		{
			cle[fois] = champ1.charAt(fois);
		}
		for (int fois = 0; fois < utf8.length; ++fois)
		{
			int c = utf8[fois];
			if (c < 0)
			{
				// Maps a signed byte into 0..255, e.g. -61 becomes 195.
				c = c + 256;
			}

			assemble();
			// inter is below 65536, so cfc and cfd are each at most 255. Example: inter 4660 gives
			// cfc (4608-52)/256 = 17 and cfd 52.
			int cfc = ((inter / 256 * 256) - (inter % 256)) / 256;
			int cfd = inter % 256;
			for (int compte = 0; compte < 16; ++compte)
				cle[compte] = cle[compte] ^ c;
			c = c ^ (cfc ^ cfd);
			// c is in 0..255, so d and e are 0..15 and become 'a'..'p'; 195 gives "mD" style pairs
			// such as 'm' (12) and 'd' (3).
			int d = c / 16;
			int e = c % 16;
			tramecode.append((char) (97 + d));
			tramecode.append((char) (97 + e));
		}
		return tramecode.toString();

	} //end of encrypt

	/**
	 * Decrypts text produced by encrypt.
	 */
	public String decrypt(String trame)
	{

		byte[] utf8 = new byte[trame.length() / 2];
		int c = 0;
		si = 0;
		x1a2 = 0;
		i = 0;

		for (int fois = 0; fois < 16; ++fois)
			cle[fois] = 0;
		String champ1 = ENCRYPTION_KEY;
		int lngchamp1 = champ1.length();
		for (int fois = 0; fois < lngchamp1; ++fois)
		{
			cle[fois] = champ1.charAt(fois);
		}
		champ1 = trame;
		lngchamp1 = champ1.length();
		for (int fois = 0; fois < lngchamp1; ++fois)
		{
			int d = champ1.charAt(fois);
			if ((d - 97) >= 0)
			{
				d = d - 97;
				if ((d >= 0) && (d <= 15))
				{
					d = d * 16;
				}
			}
			if (fois != lngchamp1)
				++fois;
			int e = champ1.charAt(fois);
			if ((e - 97) >= 0)
			{
				e = e - 97;
				if ((e >= 0) && (e <= 15))
				{
					// If the second letter is outside 'a'..'p', c keeps its value from the
					// previous pair.
					c = d + e;
				}
			}
			assemble();
			int cfc = ((inter / 256 * 256) - (inter % 256)) / 256;
			int cfd = inter % 256;
			c = c ^ (cfc ^ cfd);
			for (int compte = 0; compte < 16; ++compte)
				cle[compte] = cle[compte] ^ c;
			// fois now points at the second letter, so fois 3 stores byte 1.
			utf8[fois / 2] = (byte) (c);
		}
		String uni = null;
		try
		{
			uni = new String(utf8, "UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
		}
		return (uni);

	} //end of decrypt

	/**
	 * Encrypts args[0], decrypts the result and reports whether the round trip gives back the
	 * input.
	 */
	public static void main(String[] args)
	{
		String text = args[0];

		System.out.println("Text is: " + text);
		TextEncrypter te = new TextEncrypter();
		String encrypted = te.encrypt(text);
		System.out.println("Encrypted: " + encrypted);
		String original = te.decrypt(encrypted);
		if (!original.equals(text))
		{
			System.out.println("Failed to encrypt and decrypt text: " + text);
		}
		else
		{
			System.out.println("Encryption is OK");
		}
	}
}
