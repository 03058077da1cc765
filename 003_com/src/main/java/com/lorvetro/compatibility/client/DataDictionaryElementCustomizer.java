/*
 * Adds a "UDAs" tab to the generic customizer and binds that tab's control only when the bean is a
 * DataDictionaryElement.
 */
package com.lorvetro.compatibility.client;

public class DataDictionaryElementCustomizer extends AbstractCustomizer
{
    UDAControl udasupport;

    public DataDictionaryElementCustomizer() {
        super();
        udasupport = new UDAControl();
        tabPane.add("UDAs",udasupport);
    }

    public void setObject(Object bean) {
        super.setObject(bean);
        if (bean instanceof DataDictionaryElement) {
            udasupport.setObject(bean);
        }
    }

}
