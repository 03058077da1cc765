/*
 * Holds an FTLDTransaction given by code in this package, through the package-private constructor,
 * and exposes it read-only.
 */
package com.lorvetro.livedata;

public class AsyncTransaction {
	FTLDTransaction ftldTransaction;

	AsyncTransaction( FTLDTransaction ftldTransaction ) {
		this.ftldTransaction = ftldTransaction;
	}

	public FTLDTransaction getFTLDTransaction() {
		return ftldTransaction;
	}
}
