/*
 * Adds a "UDAs" tab to the inherited tab pane and hands it the bean only when the bean is an
 * AlternateBomItem.
 */
package com.lorvetro.compatibility.client;

public class AlternateBomItemCustomizer extends AbstractCustomizer
{
	UDAControl udas = new UDAControl();
	public AlternateBomItemCustomizer()
	{
		this.tabPane.add( "UDAs", udas );
	}
	public void setObject(Object bean)
	{
		super.setObject(bean);
		if( bean instanceof AlternateBomItem )
		{
			udas.setObject( bean );
		}
	}
}
