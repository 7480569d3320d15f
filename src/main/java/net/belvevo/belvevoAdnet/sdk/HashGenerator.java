package net.belvevo.belvevoAdnet.sdk;

import java.security.MessageDigest;

public final class HashGenerator {

	/**
	 * SHA-1 digest of the string's UTF-8 bytes, as lower-case hex.
	 */
	public String hash(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(value.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
