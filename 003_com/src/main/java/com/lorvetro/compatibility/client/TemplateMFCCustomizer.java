/*
 * Customizer for TemplateMFC beans that adds a UDAs tab and hands that tab only TemplateMFC
 * instances.
 */
package com.lorvetro.compatibility.client;

public class TemplateMFCCustomizer extends AbstractCustomizer {

	UDAControl udas = new UDAControl();

	public TemplateMFCCustomizer() {
		tabPane.add("UDAs", udas);
	}
	
	/**
	 * Specified by java.beans.Customizer
	 **/
	public void setObject(Object bean) {
		super.setObject(bean);
		if (bean instanceof TemplateMFC)
			udas.setObject(bean);
	}

}
