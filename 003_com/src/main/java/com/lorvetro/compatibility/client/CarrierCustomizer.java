/*
 * Adds a UDAs tab to the base customizer and hands the edited object to that tab only when it is a
 * Carrier.
 */
package com.lorvetro.compatibility.client;

/**
 * Customizer for the <code>Carrier</code> object.
 */
public class CarrierCustomizer extends AbstractCustomizer {
	UDAControl udas = new UDAControl();
	
	public CarrierCustomizer() {
		super();
		
		tabPane.add("UDAs",udas);
	}
	
	public void setObject(Object bean) {
		super.setObject(bean);
		
		if (bean instanceof Carrier) { 
			udas.setObject(bean);
		}
	}
}
