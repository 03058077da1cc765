package com.lorvetro.compatibility.pnuts;

/**
 * Thrown by script functions that have no browser implementation, such as file access; it is
 * wrapped in a PnutsException before it reaches the script.
 */
public class FunctionNotSupportedException extends Exception {
	
    /**
	 * Creates a new <code>FunctionNotSupportedException</code> instance.
	 * 
	 */
	public FunctionNotSupportedException() {
		super("Function is not supported in browser");
	}
	
	/**
	 * Creates a new <code>FunctionNotSupportedException</code> instance.
	 * 
	 * @param functionName
	 */
	public FunctionNotSupportedException(String functionName) {
		// A null functionName yields the text "Function: null is not supported in browser".
		super("Function: " + functionName + " is not supported in browser");
	}
}
