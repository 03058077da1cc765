/*
 * Adds a UDAs tab whose control is bound to the edited bean only when it is an AlternatePart.
 */
package com.lorvetro.compatibility.client;

public class AlternatePartCustomizer extends AbstractCustomizer {

	UDAControl udas = new UDAControl();

	public AlternatePartCustomizer() {
		super();

		tabPane.add("UDAs", udas);
	}

	public void setObject(Object bean) {
		super.setObject(bean);
		
		if (bean instanceof AlternatePart) {
			udas.setObject(bean);
		}
	}
}
