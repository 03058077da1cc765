/*
 * Describes DataCollectionItem to JavaBeans introspection. getType names the described class, and
 * the two descriptor methods pass key/value attribute arrays to the creation helpers inherited
 * from AbstractClientBeanInfo.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IDataTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the <code>DataCollectionItem</code> class.
 *
 */
public class DataCollectionItemBeanInfo extends AbstractClientBeanInfo {

    /**
     * 	Returns the bean class described by this BeanInfo.
     */
    @Override
    protected Class getType() {
        // getBeanDescriptor uses this class, and the property names below are expected to match
        // its accessors.
        return DataCollectionItem.class;
    }

    /**
     * Returns a descriptor for this bean class.
     */
    @Override
    public BeanDescriptor getBeanDescriptor() {
        // Attributes alternate key and value: the bean is marked preferred and not a container,
        // with a short description.
        return createBeanDescriptor(getType(),
                new Object[] { "preferred", Boolean.TRUE,
                               "isContainer", Boolean.FALSE,
                               "shortDescription", "DataCollectionItem." });
    }

    /**
     * Returns property descriptors for the properties of this class.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Each entry lists its attributes as key/value pairs. The "type" entry names the String
        // getType/setType pair under bean naming rules, not _getType, and is the only entry that
        // adds enumerationValues, taken from IDataTypes through getEnumValues. "parmName" maps to
        // getParmName and the protected setParmName.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("category",
                        new Object[] {"shortDescription", "The category property."}),
                createPropertyDescriptor("description",
                        new Object[] {"shortDescription", "The description property."}),
                createPropertyDescriptor("lowerBoundary",
                        new Object[] {"shortDescription", "The lowerBoundary property." }),
                createPropertyDescriptor("lowerControl",
                        new Object[] {"shortDescription", "The lowerControl property." }),
                createPropertyDescriptor("lowerSpec",
                        new Object[] {"shortDescription", "The lowerSpec property." }),
                createPropertyDescriptor("mandatory",
                        new Object[] {"shortDescription", "The mandatory property." }),
                createPropertyDescriptor("name",
                        new Object[] {"shortDescription", "The name property." }),
                createPropertyDescriptor("parmName",
                        new Object[] {"shortDescription", "The ParmName property." }),
                createPropertyDescriptor("prompt",
                        new Object[] {"shortDescription", "The prompt property." }),
                createPropertyDescriptor("target",
                        new Object[] {"shortDescription", "The target property." }),
                createPropertyDescriptor("textLength",
                        new Object[] {"shortDescription", "The textLength property." }),
                createPropertyDescriptor("textMask",
                        new Object[] {"shortDescription", "The textMask property." }),
                createPropertyDescriptor("type",
                        new Object[] {"enumerationValues", getEnumValues(IDataTypes.class), "shortDescription", "The type property." }),
                createPropertyDescriptor("upperBoundary",
                        new Object[] {"shortDescription", "The upperBoundary property." }),
                createPropertyDescriptor("upperControl",
                        new Object[] {"shortDescription", "The upperControl property." }),
                createPropertyDescriptor("upperSpec",
                        new Object[] {"shortDescription", "The upperSpec property." }),
         };
    }

}
