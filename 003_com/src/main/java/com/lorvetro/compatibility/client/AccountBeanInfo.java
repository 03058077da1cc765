/*
 * Describes Account to JavaBeans tools as a preferred, non-container bean edited by
 * AccountCustomizer, with six property descriptors. Each descriptor is built by a
 * CategoricalBeanInfo helper from an array that alternates attribute names with their values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AccountBeanInfo extends CategoricalBeanInfo
{
  protected Class getType()
  {
    return Account.class;
  }
  
  public BeanDescriptor getBeanDescriptor()
  {
    // The customizer class named here adds a UDAs tab to the base customizer.
    return this.createBeanDescriptor(
    getType(),
      new Object[]
      {
        "customizerClass",
        AccountCustomizer.class,
        "preferred",
        Boolean.TRUE,
        "isContainer",
        Boolean.FALSE,
        "shortDescription",
        "Account."
      });
  }

  /**
   * sicCode uses ListPropertyEditor, and its enumerationList attribute names the SICCode list that
   * supplies its choices. status is flagged hidden.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return new PropertyDescriptor[]
    {
      createPropertyDescriptor(
      "accountId",
        new Object[]
        {
          "shortDescription",
          "An ID for this account."
        }),
      createPropertyDescriptor(
      "lastYearRevenue",
        new Object[]
        {
          "shortDescription",
          "The revenue from this account last year."
        }),
      createPropertyDescriptor(
      "name",
        new Object[]
        {
          "shortDescription",
          "The name of the account. Maximum 64 characters."
        }),
      createPropertyDescriptor(
      "numberOfEmployees",
        new Object[]
        {
          "shortDescription",
          "The number of employees for this account."
        }),
      createPropertyDescriptor(
      "sicCode",
        new Object[]
        {
          "propertyEditorClass",
          ListPropertyEditor.class,
          "enumerationList",
          "SICCode",
          "shortDescription",
          "Standard Industrial Classifications. If a SICCode list object has been defined, it will populate this property."
        }),
      createPropertyDescriptor(
      "status",
        new Object[]
        {
          "hidden",
          Boolean.TRUE,
          "shortDescription",
          "The Status property."
        })
    };
  }
}
