/*
 * Adds a UDAs tab to the base customizer and passes the edited object to it only when that object
 * is an MFC.
 */
package com.lorvetro.compatibility.client;

/**
 * A customizer for the MFC class.
 */
public class MFCCustomizer extends AbstractCustomizer {

	UDAControl udas = new UDAControl();
	public MFCCustomizer() {
		tabPane.add("UDAs", udas);
	}
	
	public void setObject(Object value) {
		super.setObject(value);
		if(value instanceof MFC) {
			udas.setObject(value);
		}
	}
}
