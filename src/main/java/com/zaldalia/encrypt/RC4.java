package com.zaldalia.encrypt;

import java.security.InvalidKeyException;

/**
 * RC4 stream cipher used on the wire. The same call encrypts and decrypts, so a fresh instance
 * initialised with the same key turns its own output back into the input.
 */
public class RC4 {
	// 状态表
	private final int[] state = new int[256];
	private int x;
	private int y;

	/**
	 * 初始化密钥（密钥调度）
	 * 
	 * @param key
	 *            密钥, 不能为空
	 */
	public void engineInit(byte[] key) throws InvalidKeyException {
		if (key == null || key.length == 0) {
			throw new InvalidKeyException("RC4 key is empty");
		}
		for (int i = 0; i < 256; i++) {
			state[i] = i;
		}
		int j = 0;
		for (int i = 0; i < 256; i++) {
			j = (j + state[i] + (key[i % key.length] & 0xff)) & 0xff;
			swap(i, j);
		}
		x = 0;
		y = 0;
	}

	/**
	 * 加解密 data 中从 offset 开始的字节
	 * 
	 * @return 密钥流与数据异或的结果
	 */
	public byte[] engineCrypt(byte[] data, int offset) {
		byte[] out = new byte[data.length - offset];
		for (int i = 0; i < out.length; i++) {
			x = (x + 1) & 0xff;
			y = (y + state[x]) & 0xff;
			swap(x, y);
			out[i] = (byte) (data[offset + i] ^ state[(state[x] + state[y]) & 0xff]);
		}
		return out;
	}

	private void swap(int i, int j) {
		int t = state[i];
		state[i] = state[j];
		state[j] = t;
	}
}
