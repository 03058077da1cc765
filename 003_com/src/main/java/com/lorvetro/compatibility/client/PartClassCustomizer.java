/*
 * Adds a UDAs tab to the customizer's tab pane and passes the bean to that tab only when it is a
 * PartClass.
 */
package com.lorvetro.compatibility.client;

/**
 * Customizer for part class objects.
 */
public class PartClassCustomizer extends AbstractCustomizer 
{
	UDAControl udas = new UDAControl();
	public PartClassCustomizer()
	{
		super();
		tabPane.add( "UDAs", udas );
	}
    
	public void setObject( Object bean )
	{
		super.setObject( bean );
		if( bean instanceof PartClass )
		{
			udas.setObject( bean );
		}
	}

}
