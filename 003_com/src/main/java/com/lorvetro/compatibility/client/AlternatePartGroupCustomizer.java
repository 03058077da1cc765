package com.lorvetro.compatibility.client;

/**
 * AlternatePartGroupCustomizer <br/>
 * 
 * This is a customizer panel for AlternatePart Groups. <br/>
 * It provides customization of UDAs through the UDAControl. <br/>
 */
public class AlternatePartGroupCustomizer extends AbstractCustomizer {
    
    UDAControl udas = new UDAControl();
    
    public AlternatePartGroupCustomizer() {
        super();
        tabPane.add("UDAs", udas);
    }
    
    /**
     * The base customizer always gets the bean; the UDA tab is bound only when it is an
     * AlternatePartGroup, so other beans leave it untouched.
     */
    public void setObject(Object bean) {
        super.setObject(bean);
        if (bean instanceof AlternatePartGroup) {
            udas.setObject(bean);
        }
    }
}
