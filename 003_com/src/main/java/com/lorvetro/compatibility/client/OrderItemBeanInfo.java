/*
 * Supplies JavaBeans introspection metadata for OrderItem: one bean descriptor and a fixed list of
 * property descriptors, all built through the createBeanDescriptor and createPropertyDescriptor
 * factory methods inherited from DependentBeanInfo. getType names the bean class in one place, and
 * getBeanDescriptor passes that class on, so the bean-level metadata and the class it describes
 * cannot drift apart. Every descriptor gets its extra settings as a flat Object array laid out as
 * pairs, a string key followed by its value, such as "shortDescription" followed by the text for
 * it.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The class name is the bean class name plus "BeanInfo", in the same package as OrderItem. That is
 * the naming convention java.beans.Introspector uses to find explicit metadata for a bean, so
 * renaming or moving either class separates this metadata from OrderItem.
 */
public class OrderItemBeanInfo extends DependentBeanInfo {
    /**
     * Returns the bean class.
     */
    protected Class getType() {
        // OrderItem is used without an import, so it resolves to this same package. Moving or
        // renaming that class makes this line fail to compile rather than silently describe a
        // different type.
        return OrderItem.class;
    }

    /**
     * Wraps the class from getType() with three key/value pairs: "preferred" set to TRUE,
     * "isContainer" set to FALSE and a short description of "OrderItem.". Keys and values must
     * stay in strict alternation, because each value is taken as belonging to the string just
     * before it; dropping one entry would shift every later pair.
     */
    public BeanDescriptor getBeanDescriptor() {
        // The array holds exactly three pairs in key, value order; a new setting is added as a
        // further key string plus its value at the end.
        return createBeanDescriptor(getType(),
                new Object[] {
                        "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "OrderItem.",
                        });
    }

    /**
     * Lists the 34 properties exposed for OrderItem, each by its bean property name, with a
     * shortDescription for each one. Four of them, billAccount, buildAccount, part and
     * shipAccount, also carry "debugExtra" set to TRUE. Each of those four has related entries
     * listed as separate properties without that flag: billAccountKey, buildAccountKey,
     * shipAccountKey, and partNumber with partRevision. A new array is created on every call, so a
     * caller that replaces elements in the returned array does not change what later calls return.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Entries appear in the order written here, which is not fully alphabetical:
        // quantityClosed and part sit ahead of the other quantity and part entries. Adding a
        // property means one more createPropertyDescriptor call, with its own key/value array,
        // anywhere in this list.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("billAccount",
                        new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The BillAccount property." }),
                        createPropertyDescriptor("billAccountKey",
                                new Object[] { "shortDescription", "The BillAccount property." }),
                                createPropertyDescriptor("billOfMaterials",
                                        new Object[] { "shortDescription", "The BillOfMaterials property." }),
                                        createPropertyDescriptor("bomName",
                                                new Object[] { "shortDescription", "The bomName property." }),
                                                createPropertyDescriptor("bomRevision",
                                                        new Object[] { "shortDescription", "The bomRevision property." }),
                                                        createPropertyDescriptor("buildAccount",
                                                                new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The BuildAccount property." }),
                                                                createPropertyDescriptor("buildAccountKey",
                                                                        new Object[] { "shortDescription", "The BuildAccountKey property." }),
                                                                        createPropertyDescriptor("currentStatus",
                                                                                new Object[] { "shortDescription", "The currentStatus property." }),
                                                                                createPropertyDescriptor("estRemainingDuration",
                                                                                        new Object[] { "shortDescription", "The estRemainingDuration property." }),
                                                                                        createPropertyDescriptor("finishedTime",
                                                                                                new Object[] { "shortDescription", "The finishedTime property." }),
                                                                                                createPropertyDescriptor("name",
                                                                                                        new Object[] { "shortDescription", "The Name property." }),
                                                                                                        createPropertyDescriptor("note",
                                                                                                                new Object[] { "shortDescription", "The note property." }),
                                                                                                                createPropertyDescriptor("orderItem",
                                                                                                                        new Object[] { "shortDescription", "The orderItem property." }),
                                                                                                                        createPropertyDescriptor("orderItemKey",
                                                                                                                                new Object[] { "shortDescription", "The orderItemKey property." }),
                                                                                                                                createPropertyDescriptor("orderKey",
                                                                                                                                        new Object[] { "shortDescription", "The orderKey property." }),
                                                                                                                                        createPropertyDescriptor("orderState",
                                                                                                                                                new Object[] { "shortDescription", "The orderState property." }),
                                                                                                                                                createPropertyDescriptor("quantityClosed",
                                                                                                                                                        new Object[] { "shortDescription", "The quantityClosed property." }),
                                                                                                                                                        createPropertyDescriptor("part",
                                                                                                                                                                new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The Part property." }),
                                                                                                                                                                createPropertyDescriptor("quantityFinished",
                                                                                                                                                                        new Object[] { "shortDescription", "The quantityFinished property." }),
                                                                                                                                                                        createPropertyDescriptor("quantityInProgress",
                                                                                                                                                                                new Object[] { "shortDescription", "The quantityInProgress property." }),
                                                                                                                                                                                createPropertyDescriptor("quantityOrdered",
                                                                                                                                                                                        new Object[] { "shortDescription", "The quantityOrdered property." }),
                                                                                                                                                                                        createPropertyDescriptor("quantityShipped",
                                                                                                                                                                                                new Object[] { "shortDescription", "The quantityShipped property." }),
                                                                                                                                                                                                createPropertyDescriptor("partNumber",
                                                                                                                                                                                                        new Object[] { "shortDescription", "The partNumber property." }),
                                                                                                                                                                                                        createPropertyDescriptor("partRevision",
                                                                                                                                                                                                                new Object[] { "shortDescription", "The partRevision property." }),
                                                                                                                                                                                                                createPropertyDescriptor("plannedFinishTime",
                                                                                                                                                                                                                        new Object[] { "shortDescription", "The plannedFinishTime property." }),
                                                                                                                                                                                                                        createPropertyDescriptor("plannedProductionLine",
                                                                                                                                                                                                                                new Object[] { "shortDescription", "The plannedProductionLine property." }),
                                                                                                                                                                                                                                createPropertyDescriptor("plannedRoute",
                                                                                                                                                                                                                                        new Object[] { "shortDescription", "The plannedRoute property." }),
                                                                                                                                                                                                                                        createPropertyDescriptor("plannedStartTime",
                                                                                                                                                                                                                                                new Object[] { "shortDescription", "The plannedStartTime property." }),
                                                                                                                                                                                                                                                        createPropertyDescriptor("scheduledFinishTime",
                                                                                                                                                                                                                                                                new Object[] { "shortDescription", "The scheduledFinishTime property." }),
                                                                                                                                                                                                                                                                        createPropertyDescriptor("scheduledStartTime",
                                                                                                                                                                                                                                                                                new Object[] { "shortDescription", "The scheduledStartTime property." }),
                                                                                                                                                                                                                                                                                createPropertyDescriptor("shipAccount",
                                                                                                                                                                                                                                                                                        new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The ShipAccount property." }),
                                                                                                                                                                                                                                                                                        createPropertyDescriptor("shipAccountKey",
                                                                                                                                                                                                                                                                                                new Object[] { "shortDescription", "The ShipAccountKey property." }),
                                                                                                                                                                                                                                                                                                createPropertyDescriptor("shippedTime",
                                                                                                                                                                                                                                                                                                        new Object[] { "shortDescription", "The shippedTime property." }),
                                                                                                                                                                                                                                                                                                        createPropertyDescriptor("trxState",
                                                                                                                                                                                                                                                                                                                new Object[] { "shortDescription", "The trxState property." }),
                                                                                                                                                                                                                                                                                                                };
    }
}
