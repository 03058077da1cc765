/*
 * Package-private contract handing out separate javax.crypto ciphers for encryption and
 * decryption.
 */
package com.lorvetro.shopflow.common.utility;

import javax.crypto.Cipher;

interface CipherFactory {

    Cipher getEncryptionCipher();

    Cipher getDecryptionCipher();

}
