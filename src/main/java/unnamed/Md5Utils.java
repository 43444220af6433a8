/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if the
 * platform lacks MD5.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	public static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			 
			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (byte aMessageDigest : messageDigest) {
				// Masking with 0xFF keeps the byte unsigned and the padding keeps two digits, e.g.
				// 0x0A becomes 0a.
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
