/*
 * Adds a UDAs tab and hands the bean to it only when it is an ActivitySet.
 */
package com.lorvetro.compatibility.client;

public class ActivitySetCustomizer extends AbstractCustomizer {
	UDAControl udas = new UDAControl();

public ActivitySetCustomizer () {
	tabPane.add ("UDAs", udas);
}

public void setObject (Object bean) {
	super.setObject(bean);
	if (bean instanceof ActivitySet) {
		udas.setObject(bean);
	}
}

}
