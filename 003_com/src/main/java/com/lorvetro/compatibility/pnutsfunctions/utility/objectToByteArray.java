/*
 * Script function that serializes a Serializable object with Java object serialization and returns
 * the bytes, or returns null for a null argument.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class objectToByteArray extends PnutsFunctionEx {
	public objectToByteArray() {
		super("objectToByteArray", new int[] {1}, "objectToByteArray(Serializable object)");
	}
	protected Object exec(Object[] args,Context context) {
		if (!defined(args.length)) {
			undefined(args,context);
			return (null);
		}
		try {
			Serializable ser = null;
			// An argument that is not Serializable fails this cast and reaches the caller as a
			// PnutsException.
			ser=(Serializable) args[0];
			if (ser==null) {
				return null;
			}
			else {
			byte[] byteArray=null;
				ByteArrayOutputStream ba  = new ByteArrayOutputStream();
				ObjectOutputStream    oo  = new ObjectOutputStream(ba);
				oo.writeObject(ser);
				// Flushing pushes the buffered data into ba; without it, toByteArray could return
				// an incomplete array.
				oo.flush();
				byteArray =ba.toByteArray();
				oo.close();
				ba.close();
			return (  byteArray );
			}
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
