/*
 * Turns a password into a fixed-length hex digest, so the same text always gives the same 32
 * characters. RegisterActivityTest compares a stored password against this value.
 */
package com.szy.security;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes a password before it leaves the device: the 32-digit lower-case hex MD5 of its UTF-8
 * bytes.
 */
public class PasswordEncoder {

	public static String encode(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					password.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number non-negative, and %032x restores leading zeros. A digest
			// whose first byte is 0x0a would otherwise print only 31 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
