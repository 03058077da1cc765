/*
 * Describes Arc as a JavaBean for builder tools. The bean descriptor names ArcCustomizer as its
 * customizer and marks the bean as preferred and not a container. Five properties get short
 * descriptions, and only "valid" is flagged debugExtra. The DependentBeanInfo helpers build each
 * descriptor from a list of alternating keys and values.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for an arc.
 */
public class ArcBeanInfo
        extends DependentBeanInfo {

    @Override
    protected Class getType() {
        return Arc.class;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        // Each attribute array alternates a key with its value.
        return createBeanDescriptor(
                getType(),
                new Object[]{
                    "customizerClass", ArcCustomizer.class,
                    "preferred", Boolean.TRUE,
                    "isContainer", Boolean.FALSE,
                    "shortDescription", "Arc."
                });
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {

        // Under JavaBeans naming these property names match Arc's getFrom, isMainPath, getTo and
        // isValid.
        return new PropertyDescriptor[]{
                    createPropertyDescriptor(
                    "from",
                    new Object[]{"shortDescription", "The From property."}),
                    createPropertyDescriptor(
                    "mainPath",
                    new Object[]{
                        "shortDescription", "Set to true if the arc is a main path. Applies to arcs exiting branching steps."
                    }),
                    createPropertyDescriptor(
                    "name",
                    new Object[]{"shortDescription", "The name of the arc. Maximum 64 characters."}),
                    createPropertyDescriptor(
                    "to",
                    new Object[]{"shortDescription", "The To property."}),
                    createPropertyDescriptor(
                    "valid",
                    new Object[]{
                        "debugExtra", Boolean.TRUE,
                        "shortDescription", "The Valid property."
                    })
                };
    }
}
