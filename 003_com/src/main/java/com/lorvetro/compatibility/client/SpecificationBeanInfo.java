/*
 * Describes Specification to bean tooling. getType supplies the class that getBeanDescriptor
 * describes, and getPropertyDescriptors lists the six boundary and limit properties plus a hidden
 * name property.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Stock BeanInfo for Specification.
 */
public class SpecificationBeanInfo extends KeyedBeanInfo
{
  /**
   * {@inheritDoc}
   */
  protected Class getType()
  {
    // This class is the one handed to createBeanDescriptor below, so the descriptor describes
    // Specification itself.
    return Specification.class;
  }

  /**
   * {@inheritDoc}
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // The array alternates attribute names and values: preferred is true, isContainer is false,
    // and shortDescription is a one-word label.
    return (createBeanDescriptor(getType(), new Object[] { "preferred", Boolean.TRUE, "isContainer",
                                                           Boolean.FALSE, "shortDescription",
                                                           "Specification." }));
  }

  /**
   * {@inheritDoc}
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // The entries are in alphabetical order, and only name carries the hidden flag. The six other
    // names match Specification's getter and setter pairs, whose BigDecimal values are converted
    // and checked against the parent Parameter's decimal scale.
    PropertyDescriptor p[] = { createPropertyDescriptor("lowerBoundary", new Object[] {
        "shortDescription", "The lowerBoundary property." }),
                               createPropertyDescriptor("lowerControlLimit",
                                                        new Object[] { "shortDescription",
                                                                      "The lowerControlLimit property." }),
                               createPropertyDescriptor("lowerSpecLimit", new Object[] {
                                   "shortDescription", "The lowerSpecLimit property." }),
                               createPropertyDescriptor("name", new Object[] { "hidden",
                                                                               Boolean.TRUE,
                                                                               "shortDescription",
                                                                               "The name property." }),
                               createPropertyDescriptor("upperBoundary", new Object[] {
                                   "shortDescription", "The upperBoundary property." }),
                               createPropertyDescriptor("upperControlLimit",
                                                        new Object[] { "shortDescription",
                                                                      "The upperControlLimit property." }),
                               createPropertyDescriptor("upperSpecLimit", new Object[] {
                                   "shortDescription", "The upperSpecLimit property." }) };

    // The array initializer builds a new array on each call, so a caller that changes the result
    // does not affect later calls.
    return p;
  }
}
