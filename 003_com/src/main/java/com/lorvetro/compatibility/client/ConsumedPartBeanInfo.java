/*
 * Describes ConsumedPart to the JavaBeans introspection machinery. The bean descriptor flags the
 * class as preferred and not a container. The property descriptors name the exposed properties,
 * each matching a get method on ConsumedPart, such as consumedPartKey for getConsumedPartKey, and
 * give each one a short description.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Relies on KeyedBeanInfo's createBeanDescriptor and createPropertyDescriptor helpers, passing
 * each its settings as a flat array of name and value pairs.
 */
public class ConsumedPartBeanInfo extends KeyedBeanInfo {

    /**
     * The one place that names the described class; getBeanDescriptor passes this value to
     * createBeanDescriptor instead of naming ConsumedPart again.
     */
    protected Class getType() {
        return ConsumedPart.class;
    }

    /**
     * The array alternates attribute names and values: preferred is true, isContainer is false,
     * and a short description follows.
     */
    @Override
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(
                getType(),
                new Object[]{
                        "preferred", Boolean.TRUE,
                        "isContainer", Boolean.FALSE,
                        "shortDescription", "ConsumedPart."}
        );
    }

    /**
     * Each entry's name has to match a ConsumedPart accessor, for example
     * partTrackedObjectSiteNumber for getPartTrackedObjectSiteNumber, or the descriptor will not
     * line up with a method on the bean.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Entries marked RO (billOfMaterials, precisePartQuantity and unit) have getters but no
        // setters on ConsumedPart. billOfMaterials and unit are also hidden, since their getters
        // run lookups and return null on failure instead of reading a stored field. partQuantity
        // has a double getter and a double setter overload, so it is listed as an ordinary
        // property.
        return new PropertyDescriptor[]{
            createPropertyDescriptor(       // RO
                    "billOfMaterials",
                    new Object[]{
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The BillOfMaterials property."}
            ),
            createPropertyDescriptor(
                    "consumedPartKey",
                    new Object[]{
                            "shortDescription", "The consumedPartKey property."}
            ),
            createPropertyDescriptor(
                    "consumptionStatus",
                    new Object[]{
                            "shortDescription", "The ConsumptionStatus property."}
            ),
            createPropertyDescriptor(
                    "creatorName",
                    new Object[]{
                            "shortDescription", "The CreatorName property."}
            ),
            createPropertyDescriptor(
                    "expirationTime",
                    new Object[]{
                            "shortDescription", "The ExpirationTime property."}

            ),
            createPropertyDescriptor(
                    "lastComment",
                    new Object[]{
                            "shortDescription", "The LastComment property."}
            ),
            createPropertyDescriptor(
                    "lastModifierName",
                    new Object[]{
                            "shortDescription", "The LastModifierName property."}
            ),
            createPropertyDescriptor(
                    "operationName",
                    new Object[]{
                            "shortDescription", "The OperationName property."}
            ),
            createPropertyDescriptor(
                    "partInvoice",
                    new Object[]{
                            "shortDescription", "The partInvoice property."}
            ),
            createPropertyDescriptor(
                    "partBatch",
                    new Object[]{
                            "shortDescription", "The partBatch property."}
            ),
            createPropertyDescriptor(
                    "partNumber",
                    new Object[]{
                            "shortDescription", "The partNumber property."}
            ),
            createPropertyDescriptor(
                    "partQuantity",
                    new Object[]{
                            "shortDescription", "The partQuantity property."}
            ),
            createPropertyDescriptor(
                    "partRevision",
                    new Object[]{
                            "shortDescription", "The partRevision property."}
            ),
            createPropertyDescriptor(
                    "partSerial",
                    new Object[]{
                            "shortDescription", "The partSerial property."}
            ),
            createPropertyDescriptor(
                    "partTBomKey",
                    new Object[]{
                            "shortDescription", "The partTBomKey property."}
            ),
            createPropertyDescriptor(
                    "partTrackedObjectKey",
                    new Object[]{
                            "shortDescription", "The partTrackedObjectKey property."}
            ),
            createPropertyDescriptor(
                    "partTrackedObjectSiteNumber",
                    new Object[]{
                        "shortDescription", "The PartTrackedObjectSiteNumber property."}
            ),
            createPropertyDescriptor(
                    "partTrackedObjectType",
                    new Object[]{
                            "shortDescription", "The partTrackedObjectType property."}
            ),
            createPropertyDescriptor(
                    "placement",
                    new Object[]{
                            "shortDescription", "The placement property."}
            ),
            createPropertyDescriptor(       // RO
                    "precisePartQuantity",
                    new Object[]{
                            "shortDescription", "The precisePartQuantity property."}
            ),
            createPropertyDescriptor(
                    "productionLineName",
                    new Object[]{
                            "shortDescription", "The ProductionLineName property."}
            ),
            createPropertyDescriptor(
                    "routeName",
                    new Object[]{
                            "shortDescription", "The RouteName property."}
            ),
            createPropertyDescriptor(
                    "routeStepName",
                    new Object[]{
                            "shortDescription", "The RouteStepName property."}
            ),
            createPropertyDescriptor(
                    "trackedObjectKey",
                    new Object[]{
                            "shortDescription", "The trackedObjectKey property."}
            ),
            createPropertyDescriptor(
                    "trackedObjectType",
                    new Object[]{
                            "shortDescription", "The trackedObjectType property."}
            ),
            createPropertyDescriptor(       // RO
                    "unit",
                    new Object[]{
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The Unit property."}
            ),
            createPropertyDescriptor(
                    "workCenterName",
                    new Object[]{
                            "shortDescription", "The WorkCenterName property."}
            )
        };
    }
}
