/*
 * Customizer that adds a UDAs tab; only a Carrier bean is passed to the UDA control, other beans
 * reach just the base customizer.
 */
package com.lorvetro.compatibility.client;

public class ApplicationLogItemCustomizer extends AbstractCustomizer
{
	UDAControl udas = new UDAControl();
	
	public ApplicationLogItemCustomizer()
	{
		super();
		tabPane.add("UDAs", udas);
	}

	/**
	 * @see AbstractCustomizer#setObject
	 */
	public void setObject(Object bean)
	{
		super.setObject(bean);
		if (bean instanceof com.lorvetro.compatibility.client.Carrier) {
			udas.setObject(bean);
		}
	}

}
