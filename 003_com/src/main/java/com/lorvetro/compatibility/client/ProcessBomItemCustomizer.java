package com.lorvetro.compatibility.client;

/**
 * Customizer for a {@link ProcessBomItem} that adds a tab for its
 * user defined attributes.
 *
 */
public class ProcessBomItemCustomizer extends AbstractCustomizer {
    UDAControl udas = new UDAControl();
    
    public ProcessBomItemCustomizer()
    {
        super();
        // The UDA tab is added once, when the customizer is built. setObject only passes the bean
        // on to it.
        tabPane.add("UDAs", udas);
    }

    @Override
    public void setObject(Object bean) {
        super.setObject(bean);
        // Objects of any other type leave the UDA control's current object unchanged.
        if (bean instanceof ProcessBomItem) {
            udas.setObject(bean);            
        }      
    }
}
