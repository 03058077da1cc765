/*
 * Bean customizer that adds a UDA tab to the base tab pane and passes the bean to that tab only
 * when it is an Arc.
 */
package com.lorvetro.compatibility.client;

/**
 * Bean customizer for an arc.
 */
public class ArcCustomizer
        extends AbstractCustomizer {

    UDAControl udas;

    public ArcCustomizer() {

        super();
        udas = new UDAControl();
        tabPane.add("UDAs", udas);

    }

    @Override
    public void setObject(Object bean) {

        super.setObject(bean);
        if (bean instanceof Arc) {
            udas.setObject(bean);
        }
    }
}
