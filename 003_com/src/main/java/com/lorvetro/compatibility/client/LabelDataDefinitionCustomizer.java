/*
 * Extends the shared customizer with a UDAs tab whose control receives the edited bean only when
 * that bean is a LabelDataDefinition.
 */
package com.lorvetro.compatibility.client;

/**
 * Customizer for LabelDataDefinition categorical objects.
 */
public class LabelDataDefinitionCustomizer extends AbstractCustomizer
{
	UDAControl udas = new UDAControl();
	
	public LabelDataDefinitionCustomizer()
	{ tabPane.add("UDAs", udas);
	}

	public void setObject(Object bean)
	{ super.setObject(bean);
	  if ( bean instanceof LabelDataDefinition)
	  	udas.setObject(bean);
	}
}
