package com.lorvetro.compatibility.client;

/**
 * Provides a graphical user interface
 * for customizing an ActivitySetTransition.
 */
public class ActivitySetTransitionCustomizer extends AbstractCustomizer
{
    /**
     * The UDA editor appears as its own tab, added once in the constructor.
     */
    UDAControl udas = new UDAControl();
    
    /**
     * Constructs an ActivitySetTransitionCustomizer object.
     */
    public ActivitySetTransitionCustomizer()
    {
        tabPane.add("UDAs", udas);
    }

    /**
     * Sets the object for modification.
     * @param bean The bean to be customized.
     */
    
    public void setObject(Object bean)
    {
        super.setObject(bean); // perform the normal operation
        
        // The UDA tab is filled only for transitions; for any other bean it keeps its previous
        // object.
        if (bean instanceof ActivitySetTransition)
        {
            udas.setObject(bean);
        }
    }

}
