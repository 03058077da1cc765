/*
 * Encrypts text with TextEncrypter and decrypts it back with a new instance.
 */
package com.lorvetro.common.util.crypto;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextEncrypterTest {

	@Test
	public void encryptsToLettersAndDecryptsBack() {
		TextEncrypter te = new TextEncrypter();
		String text = "Pässword 42";
		String encrypted = te.encrypt(text);
		assertTrue(encrypted.matches("[a-p]+"));
		// 'ä' is two UTF-8 bytes, so the 11 characters are 12 bytes and 24 letters.
		assertEquals(2 * text.getBytes(java.nio.charset.StandardCharsets.UTF_8).length, encrypted.length());
		assertNotEquals(te.encrypt("Password 42"), encrypted);
		assertEquals(text, new TextEncrypter().decrypt(encrypted));
	}
}
