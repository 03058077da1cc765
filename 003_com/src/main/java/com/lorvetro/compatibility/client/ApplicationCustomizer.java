/*
 * Customizer panel for Application that adds a UDAs tab and, once the base class has taken the
 * bean, hands any Application on to that tab's control.
 */
package com.lorvetro.compatibility.client;

import javax.swing.JTable;

/**
 * ApplicationCustomizer
 *
 * Customizer panel for Application, with a UDAs tab.
 */
public class ApplicationCustomizer extends AbstractCustomizer {

	JTable table = new JTable();

	UDAControl udas = new UDAControl();

	public ApplicationCustomizer() {
		super();

		table.setTableHeader(null);
		table.setRowHeight(22);
		table.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
		tabPane.add("UDAs",udas);
	}

	public void setObject(Object bean) {
		super.setObject(bean);

	if (bean instanceof Application) {
		udas.setObject(bean);
	}
	}
}
