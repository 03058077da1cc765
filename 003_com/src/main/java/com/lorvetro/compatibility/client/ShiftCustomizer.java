/*
 * Adds a UDA tab to the base customizer and binds it only when the edited bean is a Shift.
 */
package com.lorvetro.compatibility.client;

public class ShiftCustomizer extends AbstractCustomizer{

	 UDAControl udas = new UDAControl();

	 public ShiftCustomizer() {

		  super();

		  tabPane.add("UDAs", udas);
	 }

	 public void setObject(Object bean) {

		  super.setObject(bean);

		  if (bean instanceof Shift) {
			   udas.setObject(bean);
		  }
	 }

}
