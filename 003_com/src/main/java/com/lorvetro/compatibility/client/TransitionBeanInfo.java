/*
 * Describes Transition to JavaBeans tooling as a preferred, non-container bean with three
 * properties. Each descriptor takes alternating key and value entries. The name and messagePack
 * entries point their editability at Transition's isNameEditable and isEditable, which return true
 * and false. The messageId entry is read and written through getMessageId and setMessageId, with
 * FSMMessageIDEditor as its editor.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.FSMMessageIDEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TransitionBeanInfo extends DependentBeanInfo
{	
    @Override
    protected Class getType() 
    { return com.lorvetro.compatibility.client.Transition.class; }
    
    @Override
    public BeanDescriptor getBeanDescriptor()
    {   
        return createBeanDescriptor(getType(), new Object[] {  "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "Transition." });
    }
    
    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return new PropertyDescriptor[] { 
            createPropertyDescriptor("name", 
            new Object[] {
                "isEditable", "isNameEditable",
                "shortDescription", "The name of the object."
            }),  
            createPropertyDescriptor("messagePack", 
            new Object[] {
                "isEditable", "isEditable",
                "readMethod", "getMessagePack",
                "shortDescription", "Message Pack Name."
            }),  
            createPropertyDescriptor("messageId", 
            new Object[] {
                "writeMethod", "setMessageId",
                "readMethod", "getMessageId",
                "propertyEditorClass", FSMMessageIDEditor.class,
                "shortDescription", "Localization Message ID."
            })
        };
    }
}
