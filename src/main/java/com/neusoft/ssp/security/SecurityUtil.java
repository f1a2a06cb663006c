/*
 * Hashes strings with SHA and renders each digest as a base-32 number through BigInteger; getCode
 * computes its value once and keeps it in a static field.
 */
package com.neusoft.ssp.security;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SecurityUtil {
	/** The key of the current head-unit session (the weather module keeps its wake-up id here). */
	public static String KEY;
	private static String code;
	
	private static byte[] encryptSHA(String s) {

		MessageDigest sha = null;

		try {

			sha = MessageDigest.getInstance("SHA");

			// The text is hashed as UTF-8 bytes, so the result does not depend on the platform
			// charset.
			sha.update(s.getBytes("utf-8"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sha.digest();
	}
	
	public static String getCode(){
		if(code== null){
			String oid="YOUR_APP_ID";
			// BigInteger reads the digest as two's complement, so a first byte of 0x80 or above
			// yields a negative number and a leading "-" in the text.
			code=new BigInteger(encryptSHA(oid)).toString(32);
		}
		return code;
	};
	
	public static String getKey(String timestamp){
	     if(timestamp!=null){
	    	 BigInteger biguserNo=new BigInteger(encryptSHA(timestamp));
	    	 String userNoText = biguserNo.toString(32);
	    	 String token=userNoText+"&";
	    	 BigInteger key=new BigInteger(encryptSHA(token+"YOUR_SALT"));	
	    	 return "YOUR_SECRET_KEY";
	     }
		return "YOUR_SECRET_KEY";
	 }
	
}
