/*
 * Describes Parameter to JavaBeans tooling: one bean descriptor plus a descriptor for each
 * editable property, each built by the parent class's helpers from alternating attribute name and
 * value pairs. getType supplies the class that both methods describe. The decimalScale property is
 * limited to a fixed list of choices, and unitOfMeasure is given a list-based editor.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ParameterBeanInfo extends CategoricalBeanInfo
{
   //-----------------------------------------------------------------------------
   protected Class getType() {
       return Parameter.class;
   }
    
   //-----------------------------------------------------------------------------
   /**
    * @see java.beans.SimpleBeanInfo#getBeanDescriptor()
    */
   public BeanDescriptor getBeanDescriptor() {
       // The attribute array alternates names and values, so it must keep an even length.
       return createBeanDescriptor(
               getType(),
               new Object[]{
                   "preferred" ,Boolean.TRUE,
                   "isContainer" ,Boolean.FALSE,
                   "shortDescription" ,"Parameter."});
   }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Entries come in threes, following the JavaBeans enumerationValues convention: display
        // name, value and Java initialization string. They cover 0 to 9, the same range
        // setDecimalScale accepts, although the array is named after dcsName.
        Object[] dcsNameValues = {
            "0",new Integer(0),"0",
            "1",new Integer(1),"1",
            "2",new Integer(2),"2",
            "3",new Integer(3),"3",
            "4",new Integer(4),"4",
            "5",new Integer(5),"5",
            "6",new Integer(6),"6",
            "7",new Integer(7),"7",
            "8",new Integer(8),"8",
            "9",new Integer(9),"9"
        };

        // unitOfMeasure is edited with ListPropertyEditor, with "UnitOfMeasure" passed as its
        // enumerationList attribute.
        return new PropertyDescriptor[]{

            createPropertyDescriptor("dcsName",
                new Object[]{
                       "shortDescription" ,"The dcsName property."}),

            createPropertyDescriptor("decimalScale",
                new Object[]{
                	   "enumerationValues", dcsNameValues,
                       "shortDescription" ,"The decimal scale property."}),

            createPropertyDescriptor("group",
                new Object[]{
                       "shortDescription" ,"The group property."}),
   
            createPropertyDescriptor("name",
                new Object[]{
                       "shortDescription" ,"The name of the parameter. Maximum 64 characters."}),

            createPropertyDescriptor("objectType",
                new Object[]{
                       "shortDescription" ,"The objectType property."}),

            createPropertyDescriptor("steps",
                new Object[]{
                       "shortDescription" ,"The steps property."}),

            createPropertyDescriptor("type",
                new Object[]{
                       "shortDescription" ,"The type property."}),

            createPropertyDescriptor("unitOfMeasure",
                new Object[]{
                       "propertyEditorClass" ,ListPropertyEditor.class, 
                       "enumerationList" ,"UnitOfMeasure",
                       "shortDescription" ,"The unit of measure property."}),
            
            createPropertyDescriptor("value",
                new Object[]{
                       "shortDescription" ,"The value property."})

        };
    }
   
}
