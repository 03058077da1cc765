/*
 * Turns an object into Java serialization bytes and back, so the bytes from objectToByteArray can
 * be read again by byteArrayToObject.
 */
package com.lorvetro.operationalreporting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializes objects to byte arrays (for blob columns) and back.
 */
public class ByteArrayUtility {

	private ByteArrayUtility() {
	}

	public static byte[] objectToByteArray(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing flushes the buffered object stream, so toByteArray returns the complete stream.
		out.close();
		return bytes.toByteArray();
	}

	public static Object byteArrayToObject(byte[] data) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			// Throws ClassNotFoundException when the stored object's class cannot be loaded.
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
