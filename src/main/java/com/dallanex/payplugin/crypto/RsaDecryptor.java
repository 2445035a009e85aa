/*
 * Decrypts a byte array with an RSA public key given as Base64 text. The key text is decoded
 * through Base64Codec, parsed as an X.509 public key, and used to set up a cipher for one doFinal
 * call.
 */
package com.dallanex.payplugin.crypto;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class RsaDecryptor extends Base64Codec {
    public static byte[] decryptWithPublicKey(byte[] bArr, String str) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decodeBase64 = decodeBase64(str);
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, or else generatePublic
        // throws InvalidKeySpecException.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decodeBase64);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey generatePublic = keyFactory.generatePublic(x509EncodedKeySpec);
        // getAlgorithm returns "RSA", so the cipher is requested by algorithm name alone and the
        // mode and padding are the provider's defaults.
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        // mode 2 is Cipher.DECRYPT_MODE
        cipher.init(2, generatePublic);
        // The whole input goes through a single doFinal, so it must fit in one RSA block; input
        // that does not fit or has bad padding throws.
        return cipher.doFinal(bArr);
    }
}
