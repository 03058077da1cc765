package com.lorvetro.compatibility.client;

/**
 * <code>TaskCustomizer</code> is the customizer for <code>Task</code> objects; it adds a UDA tab.
 */
public class
	TaskCustomizer
	extends AbstractCustomizer
{
	UDAControl udas = new UDAControl();

	public TaskCustomizer()
	{
		// The tab is added once, when the customizer is constructed; setObject only rebinds its
		// contents.
		tabPane.add("UDAs",udas);
	}

	public void setObject(Object bean)
	{
		super.setObject(bean);

		if (bean instanceof Task)
		{
			// Only Task beans reach the UDA control; other beans leave it showing its previous
			// object.
			udas.setObject(bean);
		}
	}
}
