package com.norretro.api.zcw;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) over byte arrays. The key is the first 8 bytes of the key passed.
 */
public class DESCodec {

	private static final String ALGORITHM = "DES";

	private Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(key)));
		return cipher;
	}

	public byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
	}

	public byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}
}
