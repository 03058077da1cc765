package com.lorvetro.compatibility.client;

/**
 * <p>Title: ActivitySetLinkCustomizer</p>
 *
 * <p>Description:
 * This class is created for supporting customizer for ActivitySetLink object.
 * </p>
 */
public class ActivitySetLinkCustomizer extends AbstractCustomizer
{
    UDAControl udas;
    
	/**
	 * Constructor for ActivitySetLinkCustomizer.
	 */
	public ActivitySetLinkCustomizer() {
		super();
        // The UDA tab is added after super(), which has to create tabPane first.
        udas = new UDAControl();
        tabPane.add("UDAs", udas);
	}

    /**
     * Override superclass method to also pass an ActivitySetLink to the UDA tab.
     * @see com.lorvetro.compatibility.client.AbstractCustomizer#setObject(Object)
     */
    public void setObject(Object bean)
    {
        super.setObject(bean);

        // Other bean types still reach the superclass, but the UDA tab only gets ActivitySetLink
        // instances.
        if (bean instanceof ActivitySetLink)
        {
            udas.setObject(bean);
        }

    }
}
