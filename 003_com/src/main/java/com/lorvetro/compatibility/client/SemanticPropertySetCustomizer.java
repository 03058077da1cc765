/*
 * Adds a UDA tab to the base customizer and binds it only when the edited bean is a
 * SemanticPropertySet.
 */
package com.lorvetro.compatibility.client;

public class SemanticPropertySetCustomizer extends AbstractCustomizer{

	UDAControl udas = new UDAControl();

	public SemanticPropertySetCustomizer() {
		super();
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object bean) {
		super.setObject(bean);
		
		if (bean instanceof SemanticPropertySet ) {
			udas.setObject(bean);
		}

	}

}
