/*
 * Checked exception for unimplemented operations; the no-argument form uses "Not implemented".
 */
package com.lorvetro.compatibility.pnuts;

public class NotImplementedException extends Exception {

	public NotImplementedException() {
		super("Not implemented");
	}
	
	public NotImplementedException(String msg) {
		super(msg);
	}
}
