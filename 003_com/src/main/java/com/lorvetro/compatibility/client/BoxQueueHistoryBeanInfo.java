/*
 * Gives the JavaBeans introspector metadata for BoxQueueHistory through the inherited
 * createBeanDescriptor and createPropertyDescriptor helpers, which take attributes as name/value
 * pairs.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class BoxQueueHistoryBeanInfo
        extends QueueHistoryBeanInfo
{

    @Override
    protected Class getType()
    {
        // getBeanDescriptor passes this class, so the descriptor is tied to BoxQueueHistory.
        return BoxQueueHistory.class;
    }



    @Override
    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor(getType(),
                new Object[]
                {
                    "preferred", Boolean.TRUE,
                    "isContainer", Boolean.FALSE,
                    "shortDescription", "BoxQueueHistory."
                });
    }



    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // The names box and name match the getBox and getName getters of BoxQueueHistory; both are
        // flagged debugExtra.
        return new PropertyDescriptor[]
                {
                    createPropertyDescriptor("box",
                    new Object[]
                    {
                        "debugExtra", Boolean.TRUE,
                        "shortDescription", "The Box property.",}),
            createPropertyDescriptor("name",
                    new Object[]
                    {
                        "debugExtra", Boolean.TRUE,
                        "shortDescription", "The Name property.",}),};
    }
}
