/*
 * Adds a UDAs tab to the inherited tab pane and gives it the bean only when that bean is a
 * Connection.
 */
package com.lorvetro.compatibility.client;

public class ConnectionCustomizer extends AbstractCustomizer {
	UDAControl udas = new UDAControl();

	public ConnectionCustomizer() {
		tabPane.add("UDAs", udas);
	}

	public void setObject(Object bean) {
		super.setObject(bean);
		if (bean instanceof Connection) {
			udas.setObject(bean);
		}
	}
}
