/*
 * Customizer panel for FlexibleStateModel that adds a UDAs tab and passes the edited bean to that
 * tab only when it is a FlexibleStateModel.
 */
package com.lorvetro.compatibility.client;

/**
 * A customizer for a FlexibleStateModel.
 */
public class FlexibleStateModelCustomizer extends AbstractCustomizer {

    UDAControl udas = new UDAControl();
    
    public FlexibleStateModelCustomizer() {
        // Add the tabs.
        tabPane.add("UDAs", udas);
    }

	public void setObject(Object bean) {
		super.setObject(bean);
		
		if (bean instanceof FlexibleStateModel) {
			udas.setObject(bean);
		}
	}
}
