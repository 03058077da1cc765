package com.lorvetro.compatibility.client;

import java.beans.PropertyDescriptor;

/**
 * Class Connectable.
 * Declare all bound properties for Connectable here.
 * 
 *
 */
public class ConnectableBeanInfo extends CategoricalBeanInfo {

@Override
protected Class getType(){
    return Connectable.class;
}


/**
 * Declares the bound properties of Connectable; there are none.
 *
 * @return the array containing all properties declared as bound
 */
@Override
public PropertyDescriptor[] getPropertyDescriptors() {
    // Returns an empty array, so Connectable itself declares no bound properties.
return new PropertyDescriptor[0];
}

}
