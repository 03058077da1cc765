package com.lorvetro.compatibility.buildtime;

import java.util.Base64;

/**
 * Encodes a LiveData password in Base64, the form the LiveData credentials carry it in.
 */
public class LDBase64Encoder
{
	public static String encode(String text) throws Exception
	{
		// UTF-8 is fixed so the bytes do not depend on the platform charset. A null text throws.
		return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
	}
}
