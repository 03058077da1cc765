/*
 * Describes BillOfMaterials to bean tools: the class it covers, a bean descriptor naming
 * BillOfMaterialsCustomizer as its editor, and one descriptor for each exposed property. All of
 * these are built with the CategoricalBeanInfo helpers from arrays of alternating attribute names
 * and values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This is the BeanInfo class for BillOfMaterials Object.
 **/
public class
  BillOfMaterialsBeanInfo
   extends
    CategoricalBeanInfo{

  protected Class getType() {
    // Both descriptor methods below use this type, so it decides which class the bean and property
    // descriptors describe.
    return BillOfMaterials.class;
  }

  /** See {@link java.beans.BeanInfo#getBeanDescriptor()}. **/
  public BeanDescriptor getBeanDescriptor() {
    // The array pairs each attribute name with the value that follows it. The BOM is marked
    // preferred and not a container, and BillOfMaterialsCustomizer is set as the class that edits
    // it.
    return
      createBeanDescriptor(
        getType(),
        new Object[] {
          "customizerClass",
          BillOfMaterialsCustomizer.class,
          "preferred",
          Boolean.TRUE,
          "isContainer",
          Boolean.FALSE,
          "shortDescription",
          "BillOfMaterials."});
  }

  /** See {@link java.beans.BeanInfo#getPropertyDescriptors()}. **/
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Property names follow the bean getter convention. For example, buildtimeBom, runtimeBom and
    // templateBom correspond to isBuildtimeBom, isRuntimeBom and isTemplateBom. bomType, name and
    // workInstructions are hidden. unitOfMeasure is edited with a ListPropertyEditor over the
    // "UnitOfMeasure" enumeration list.
    return
      new PropertyDescriptor[] {
        createPropertyDescriptor("bomItems",
          new Object[]{
            "shortDescription",
            "The BomItems property."
          }),
        createPropertyDescriptor(
          "bomKey",
          new Object[]{
            "shortDescription",
            "The bomKey property."
          }),
        createPropertyDescriptor(
          "bomName",
          new Object[]{
            "shortDescription",
            "The name of the BOM. Maximum 64 characters."
          }),
        createPropertyDescriptor(
          "bomRevision",
          new Object[]{
            "shortDescription",
            "The revision number or letter of the BOM. Maximum 64 characters."
          }),
        createPropertyDescriptor(
          "bomType",
          new Object[] {
            "hidden",
            Boolean.TRUE,
            "shortDescription",
            "The bomType property."
          }),
        createPropertyDescriptor(
          "name",
          new Object[] {
            "hidden",
            Boolean.TRUE,
            "shortDescription",
            "The name of the object."
          }),
        createPropertyDescriptor(
          "revision",
          new Object[]{
            "shortDescription",
            "The revision property."
          }),
        createPropertyDescriptor(
          "templateHandleKey",
          new Object[]{
            "shortDescription",
            "The TemplateHandleKey property."
          }),
        createPropertyDescriptor(
          "trackedObjectKey",
          new Object[]{
            "shortDescription",
            "The TrackedObjectKey property."
          }),
        createPropertyDescriptor(
          "trackedObjectType",
          new Object[]{
            "shortDescription",
            "The TrackedObjectType property."
          }),
        createPropertyDescriptor(
          "unitKey",
          new Object[]{
            "shortDescription",
            "The UnitKey property."
          }),
        createPropertyDescriptor("unitOfMeasure",
          new Object[]{
            "propertyEditorClass",
            ListPropertyEditor.class,
            "enumerationList",
            "UnitOfMeasure",
            "shortDescription",
            "The lowest common denominator unit of measure for the bom. Use scripting to enforce."
          }),
        createPropertyDescriptor(
          "workInstructions",
          new Object[] {
            "hidden",
            Boolean.TRUE,
            "shortDescription",
            "The WorkInstructions property."
          }),
        createPropertyDescriptor(
          "buildtimeBom",
          new Object[]{
            "shortDescription",
            "The BuildtimeBom property."
          }),
        createPropertyDescriptor(
          "runtimeBom",
          new Object[]{
            "shortDescription",
            "The RuntimeBom property."
          }),
        createPropertyDescriptor(
          "templateBom",
          new Object[]{
            "shortDescription",
            "The TemplateBom property."
          })};
  }
}
