package com.lorvetro.compatibility.utility;

import java.io.IOException;

/**
 * Statistics and serialization helpers for the client API (sampling plans, filter scripts);
 * the work is done by the SPC statistics of com.lorvetro.shopflow.utility.Statistics.
 */
public class Statistics {

	/**
	 * Static helpers only; no instances.
	 */
	private Statistics() {
	}

	/** Arithmetic mean; NaN values are left out and no values give 0. */
	public static double average(double[] data) {
		return com.lorvetro.shopflow.utility.Statistics.average(data);
	}

	/** Serializes an object (its graph must be Serializable) into a byte array. */
	public static byte[] objectToByteArray(Object object) {
		// The bytes are meant for byteArrayToObject, which needs the same classes to read them
		// back.
		return com.lorvetro.shopflow.utility.Statistics.objectToByteArray(object);
	}

	/** Restores an object written by objectToByteArray. */
	public static Object byteArrayToObject(byte[] data) throws IOException, ClassNotFoundException {
		// Gives back a new object, not the one that was written.
		return com.lorvetro.shopflow.utility.Statistics.byteArrayToObject(data);
	}
}
