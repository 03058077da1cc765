/*
 * Contract for objects that can render themselves as a byte array.
 */
package com.lorvetro.manager;

public interface Saveable {
	byte[] toByteArray();
}
