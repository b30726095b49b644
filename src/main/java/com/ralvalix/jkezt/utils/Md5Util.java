/*
 * Returns the MD5 of a string as 32 lower-case hex digits, using the platform's default charset.
 * On any exception, including a null source, it prints the trace and returns an empty string.
 */
package com.ralvalix.jkezt.utils;

import java.security.MessageDigest;

public final class Md5Util {

	private static final String[] HEX_DIGITS = { "0", "1", "2","3", "4", "5", "6", "7", "8", "9", "a", "b", "c","d", "e", "f" };  
  
    static final byte[] PAD = new byte[64];
    static {
        PAD[0] = (byte)-128;
    }
	
	public static String md5(String source) {
		String resultString = "";
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(source.getBytes());
			
			byte[] hashBytes = md.digest();
			
			StringBuffer sHexValue = new StringBuffer("");
			for (int i = 0; i < hashBytes.length; i++) {
				int iValue = hashBytes[i];
				// Bytes are signed, so -1 becomes 255 and prints as ff; values below 16 get a
				// leading zero, so 5 prints as 05.
				if (iValue < 0) {
					iValue += 256;
				}
				if (iValue < 16) {
					sHexValue.append("0");
				}
				sHexValue.append(Integer.toHexString(iValue));
			}
			resultString = sHexValue.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultString;
	}

}
