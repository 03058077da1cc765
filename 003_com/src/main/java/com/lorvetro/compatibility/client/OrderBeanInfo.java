/*
 * Describes the Order bean to JavaBeans introspection by supplying a bean descriptor and a fixed
 * list of property descriptors, both built through helpers inherited from CategoricalBeanInfo.
 * Both public methods pass their metadata to those helpers as flat Object arrays of alternating
 * attribute names and values, so each name is followed directly by its value. getBeanDescriptor
 * takes the described class from getType, which ties the bean-level metadata to Order. Nothing is
 * cached and the class keeps no fields, so each call to either public method builds its
 * descriptors anew.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The name matches the JavaBeans pattern of appending BeanInfo to the bean class name, which
 * Introspector uses to pair a BeanInfo with its bean. Editing an entry here changes only what
 * introspecting tools see, not the Order class itself.
 */
public class OrderBeanInfo 
       extends CategoricalBeanInfo
{
    /**
     * Supplies the class that the bean descriptor describes. getBeanDescriptor reads it through
     * this, so a subclass overriding it would point the descriptor at another class while keeping
     * the same attribute pairs.
     */
    protected Class getType()
    {
        // Returns the Order class object, not an instance, so no Order is created while the
        // metadata is built.
        return Order.class;
    }

    /**
     *  @return BeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor() 
    {
        // Read the array in pairs: preferred is TRUE, isContainer is FALSE and shortDescription is
        // "Order."; for example, the first two elements give the attribute preferred the value
        // Boolean.TRUE. Names and values must stay adjacent, because adding or dropping a single
        // element shifts every later value onto the wrong name. The trailing comma in the
        // initializer adds no element.
        return createBeanDescriptor(this.getType(), new Object[]{ "preferred",
                                                                  Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "Order.", });
    }

    /**
     *  @return PropertyDescriptor[]
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Each entry names an Order property and passes its attributes in the same name/value
        // layout, with shortDescription on every entry. Six entries (allUnits, loadedLots,
        // loadedUnits, lots, lotsIfLoaded, workInstructions) also set hidden to TRUE. Three
        // account entries (billAccount, buildAccount, shipAccount) set debugExtra to TRUE, while
        // their Key counterparts carry only a description. A new array is built on every call, so
        // a caller that changes the returned array does not affect later calls.
        return new PropertyDescriptor[] 
        {
            createPropertyDescriptor( "addressName", new Object[]{ "shortDescription",
                                                               "The addressName property." }),
            createPropertyDescriptor( "address1", new Object[]{ "shortDescription",
                                                             "The address1 property." }),
            createPropertyDescriptor( "address2", new Object[]{ "shortDescription",
                                                             "The address2 property." }),
            createPropertyDescriptor( "addressState", new Object[]{ "shortDescription",
                                                             "The addressState property." }),
            createPropertyDescriptor( "allUnits", new Object[]{ "hidden",
                                                                    Boolean.TRUE, "shortDescription", "The AllUnits property." }),
            createPropertyDescriptor( "billAccount", new Object[]{ "debugExtra",
                                                                       Boolean.TRUE, "shortDescription", "The BillAccount property." }),
            createPropertyDescriptor( "billAccountKey", new Object[]{ "shortDescription",
                                                                          "The BillAccountKey property." }),
            createPropertyDescriptor( "buildAccount", new Object[]{ "debugExtra",
                                                                        Boolean.TRUE,
                                                                        "shortDescription", "The BuildAccount property." }),
            createPropertyDescriptor("buildAccountKey", new Object[]{ "shortDescription",
                                                                          "The BuildAccountKey property." }),
            createPropertyDescriptor("city", new Object[]{ "shortDescription",
                                                                          "The city property." }),
            createPropertyDescriptor("closedTime", new Object[]{ "shortDescription",
                                                                          "The closedTime property." }),
            createPropertyDescriptor("closeType", new Object[]{ "shortDescription",
                                                                          "The closeType property." }),
            createPropertyDescriptor("comment", new Object[]{ "shortDescription",
                                                                          "The comment property." }),
            createPropertyDescriptor("contactPerson", new Object[]{ "shortDescription",
                                                                          "The contactPerson property." }),
            createPropertyDescriptor("contactPhone", new Object[]{ "shortDescription",
                                                                          "The contactPhone property." }),
            createPropertyDescriptor("currentStatus", new Object[]{ "shortDescription",
                                                                          "The currentStatus property." }),
            createPropertyDescriptor("customer", new Object[]{ "shortDescription",
                                                                          "The customer property." }),
            createPropertyDescriptor("eMailAddress", new Object[]{ "shortDescription",
                                                                          "The eMailAddress property." }),
            createPropertyDescriptor("enteredTime", new Object[]{ "shortDescription",
                                                                          "The enteredTime property." }),
            createPropertyDescriptor("estRemainingDuration", new Object[]{ "shortDescription",
                                                                          "The estRemainingDuration property." }),
            createPropertyDescriptor("finishedTime", new Object[]{ "shortDescription",
                                                                          "The finishedTime property." }),
            createPropertyDescriptor("loadedLots", new Object[]{ "hidden",
                                                                    Boolean.TRUE, "shortDescription", "The LoadedLots property." }),
            createPropertyDescriptor("loadedUnits", new Object[]{ "hidden",
                                                                    Boolean.TRUE, "shortDescription", "The LoadedUnits property." }),
            createPropertyDescriptor("lots", new Object[]{ "hidden",
                                                                    Boolean.TRUE, "shortDescription", "The Lots property." }),
            createPropertyDescriptor("lotsIfLoaded", new Object[]{ "hidden",
                                                                    Boolean.TRUE, "shortDescription", "The LotsIfLoaded property." }),
            createPropertyDescriptor("name", new Object[]{ "shortDescription", "The Name property." }),
            createPropertyDescriptor("note", new Object[]{ "shortDescription", "The note property." }),
            createPropertyDescriptor("orderItems", new Object[]{ "shortDescription", "The OrderItems property." }),
            createPropertyDescriptor("orderKey", new Object[]{ "shortDescription", "The orderKey property." }),
            createPropertyDescriptor("orderNumber", new Object[]{ "shortDescription", "The orderNumber property." }),
            createPropertyDescriptor("orderState", new Object[]{ "shortDescription", "The orderState property." }),
            createPropertyDescriptor("promisedTime", new Object[]{ "shortDescription", "The promisedTime property." }),
            createPropertyDescriptor("shipAccount", new Object[]{ "debugExtra",
                                                                       Boolean.TRUE, "shortDescription", "The ShipAccount property." }),
            createPropertyDescriptor("shipAccountKey", new Object[]{ "shortDescription", "The ShipAccountKey property." }),
            createPropertyDescriptor("shippingMethod", new Object[]{ "shortDescription", "The shippingMethod property." }),
            createPropertyDescriptor("shippedTime", new Object[]{ "shortDescription", "The shippedTime property." }),
            createPropertyDescriptor("shippingMethod", new Object[]{ "shortDescription", "The ShippingMethod property." }),
            createPropertyDescriptor("startTime", new Object[]{ "shortDescription", "The startTime property." }),
            createPropertyDescriptor("trxState", new Object[]{ "shortDescription", "The trxState property." }),
            createPropertyDescriptor("workInstructions", new Object[]{ "hidden", Boolean.TRUE, "shortDescription", "The WorkInstructions property." }),
            createPropertyDescriptor("zipCode", new Object[]{ "shortDescription", "The zipCode property." }),
        };
    }
}
