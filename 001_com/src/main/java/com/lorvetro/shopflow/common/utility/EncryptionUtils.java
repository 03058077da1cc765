package com.lorvetro.shopflow.common.utility;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts passwords before they leave the client.
 * <p>
 * A reversible encryption (AES under the product key, Base64 text) is used where the
 * receiver must recover the clear text, for example to check it against the password it
 * holds or to hand a stored credential to a JMS connection; getPlainTextPassword reverses
 * it. The irreversible form is a Base64 SHA-256 digest, for values that are only compared.
 * A null password stays null.
 */
public final class EncryptionUtils {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Both ciphers are built from this key. Text encrypted here can be decrypted only by code that
     * uses the same key.
     */
    private static final byte[] KEY = "lorvetro.shopflw".getBytes(StandardCharsets.US_ASCII);

    /**
     * Each call makes a new Cipher, since a Cipher object holds state and must not be shared
     * between threads.
     */
    private static final CipherFactory CIPHERS = new CipherFactory() {
        public Cipher getEncryptionCipher() {
            return createCipher(Cipher.ENCRYPT_MODE);
        }

        public Cipher getDecryptionCipher() {
            return createCipher(Cipher.DECRYPT_MODE);
        }
    };

    private EncryptionUtils() {
    }

    private static Cipher createCipher(int mode) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(KEY, ALGORITHM));
            return cipher;
        } catch (GeneralSecurityException e) {
            // A missing algorithm is a fault of the runtime, not of the input, hence the unchecked
            // exception.
            throw new IllegalStateException("Cipher " + TRANSFORMATION + " not available", e);
        }
    }

    /**
     * @param password   the clear text password
     * @param reversible true for the form getPlainTextPassword can decrypt, false for a digest
     * @return the encrypted password, or null for a null password
     */
    public static String getEncryptedPassword(String password, boolean reversible) {
        if (password == null) {
            return null;
        }
        // UTF-8 on both sides: getPlainTextPassword decodes with the same charset, so non-ASCII
        // passwords survive the round trip.
        byte[] clear = password.getBytes(StandardCharsets.UTF_8);
        try {
            // The digest cannot be reversed, and getPlainTextPassword cannot recover the clear
            // text from it.
            byte[] encrypted = reversible
                    ? CIPHERS.getEncryptionCipher().doFinal(clear)
                    : MessageDigest.getInstance("SHA-256").digest(clear);
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Password encryption failed", e);
        }
    }

    /**
     * Decrypts a password encrypted by getEncryptedPassword(password, true).
     *
     * @param encryptedPassword the reversibly encrypted password
     * @return the clear text, or null for null
     * @throws IllegalArgumentException if the text is not a reversibly encrypted password
     */
    public static String getPlainTextPassword(String encryptedPassword) {
        if (encryptedPassword == null) {
            return null;
        }
        try {
            // Text that is not Base64 throws IllegalArgumentException from the decoder. A wrong
            // length or padding comes out of doFinal as a GeneralSecurityException.
            byte[] clear = CIPHERS.getDecryptionCipher().doFinal(Base64.getDecoder().decode(encryptedPassword));
            return new String(clear, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not an encrypted password", e);
        }
    }
}
