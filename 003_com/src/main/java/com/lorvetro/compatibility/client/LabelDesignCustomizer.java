/*
 * Editing panel named by LabelDesignBeanInfo. It adds a UDAs tab to the inherited tab pane and
 * passes the bean to that tab only when it is a LabelDesign.
 */
package com.lorvetro.compatibility.client;

/**
* Customizer for LabelDesign.
*/
public class LabelDesignCustomizer extends AbstractCustomizer  {
    UDAControl udas = new UDAControl();
    public LabelDesignCustomizer() {
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object bean) {
        super.setObject(bean);

        if (bean instanceof LabelDesign) {
            udas.setObject(bean);
        }
    }
}
