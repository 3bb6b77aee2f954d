/*
 * Checks RC4 against the JDK's ARCFOUR cipher and checks that a second fresh instance with the
 * same key restores the input. It also checks that crypt starts at the given offset and that an
 * empty key is refused.
 */
package com.zaldalia.encrypt;

import static org.junit.Assert.assertArrayEquals;

import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class RC4Test {
	static byte[] crypt(byte[] key, byte[] data, int offset) throws Exception {
		RC4 rc4 = new RC4();
		rc4.engineInit(key);
		return rc4.engineCrypt(data, offset);
	}

	@Test
	public void agreesWithJdkArcfourAndReversesItself() throws Exception {
		byte[] key = "YOUR_KEY".getBytes();
		byte[] data = new byte[600];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 7);
		}
		Cipher arcfour = Cipher.getInstance("ARCFOUR");
		arcfour.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		byte[] encrypted = crypt(key, data, 0);
		assertArrayEquals(arcfour.doFinal(data), encrypted);
		// This works only because crypt builds a new RC4 on each call, so the keystream restarts
		// from the key schedule.
		assertArrayEquals(data, crypt(key, encrypted, 0));
	}

	@Test
	public void cryptStartsAtOffset() throws Exception {
		byte[] key = "k".getBytes();
		// Bytes 3 and 4 sit at offset 2, and the keystream is applied from out[0] rather than
		// data[0], so both calls yield the same two bytes.
		assertArrayEquals(crypt(key, new byte[] { 3, 4 }, 0), crypt(key, new byte[] { 1, 2, 3, 4 }, 2));
	}

	@Test(expected = InvalidKeyException.class)
	public void emptyKeyIsRefused() throws Exception {
		new RC4().engineInit(new byte[0]);
	}
}
