package com.brareno.android.api.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AuthKeyGenerator {
	@SuppressWarnings("unused")
	private static final String TAG = AuthKeyGenerator.class.getSimpleName();

	private AuthKeyGenerator() {
	}

	/**
	 * Signs "path/joinStrip" with HMAC-SHA256, using the hex-encoded secret as key,
	 * and returns the signature as a lower-case hex string.
	 *
	 * @param path      - Path of the api request.
	 * @param secret    - Hex-encoded secret used as the HMAC key.
	 * @param joinStrip - String of parameters appended after the path.
	 * @return authKey, or null if signing failed
	 */
	public static String generateAuthKey2(String path, String secret, String joinStrip) {
		String authKey = null;
		// The signed message is path, a slash, then joinStrip; for example path "teams/7" and
		// joinStrip "abc" sign "teams/7/abc".
		String pathAndStrip = String.format(Locale.US, "%s/%s", path, joinStrip);
		try {
			Mac sha256HMAC = Mac.getInstance("HmacSHA256");
			byte[] decodedBytes = hexSecretStringToByteArray(secret);
			SecretKeySpec secretKey = new SecretKeySpec(decodedBytes, 0,
					decodedBytes.length, sha256HMAC.getAlgorithm());
			sha256HMAC.init(secretKey);
			sha256HMAC.update(pathAndStrip.getBytes());
			byte[] signedBytes = sha256HMAC.doFinal();
			authKey = byteArrayToHex(signedBytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		// Null when the HMAC algorithm is unavailable or the key is rejected at init.
		return authKey;
	}

	private static byte integerFromHex(char hex) {
		byte value = -1;
		if ('0' <= hex && hex <= '9') {
			value = (byte) (hex - '0');
		} else if ('A' <= hex && hex <= 'F') {
			value = (byte) (hex - 'A' + 10);
		} else if ('a' <= hex && hex <= 'f') {
			value = (byte) (hex - 'a' + 10);
		}
		return value;
	}

	private static byte[] hexSecretStringToByteArray(String hexString) {
		byte[] result = null;
		// An odd-length secret gives null rather than a partial key.
		if ((hexString.length() & 1) == 0) {
			result = new byte[hexString.length() >> 1];
			for (int i = 0; i < hexString.length(); i += 2) {
				// Each pair of hex characters becomes one byte, high nibble first; for example
				// "3f" gives 0x3f.
				result[i >> 1] = (byte) ((integerFromHex(hexString.charAt(i)) << 4) | integerFromHex(hexString.charAt(i + 1)));
			}
		}
		return result;
	}

	private static String byteArrayToHex(byte[] raw) {
		StringBuilder result = new StringBuilder();
		for (byte aRaw : raw) {
			// Masking with 0xff keeps negative bytes from sign-extending, so each byte prints as
			// exactly two digits; for example -1 becomes "ff".
			result.append(String.format(Locale.US, "%02x", aRaw & 0xff));
		}
		return result.toString();
	}
}
