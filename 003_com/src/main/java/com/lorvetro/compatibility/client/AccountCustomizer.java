/*
 * Customizer for Account that adds a UDAs tab, bound to the bean only when setObject receives an
 * Account.
 */
package com.lorvetro.compatibility.client;

public class AccountCustomizer extends AbstractCustomizer
{
	UDAControl udas = new UDAControl ();

	public AccountCustomizer ()
	{
		tabPane.add ("UDAs", udas);
	}
	public void setObject (Object bean)
	{
		super.setObject (bean);
		if (bean instanceof Account)
			udas.setObject (bean);
	}
}
