/*
 * Describes the ActivitySetTask bean to JavaBeans tooling. getType names the bean class,
 * getBeanDescriptor hands that class plus bean-level settings to the inherited
 * createBeanDescriptor, and getPropertyDescriptors lists every property it exposes. Both
 * descriptor methods pass their settings as flat Object arrays of alternating key and value, for
 * example "preferred" followed by Boolean.TRUE. Those arrays are read by the inherited helper
 * methods.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The inherited helper methods that build the descriptors come from CategoricalBeanInfo, so this
 * subclass only supplies the bean class and the key and value settings.
 */
public class ActivitySetTaskBeanInfo extends CategoricalBeanInfo
{

    /**
     * getBeanDescriptor calls this to pick the class that its descriptor describes.
     */
    protected Class getType()
    {
        return ActivitySetTask.class;
    }
    

    /**
    * This method returns a BeanDescriptor providing overall information
    * about the bean, including its Customizer bean.
    *
    * @return
    *    A BeanDescriptor for the bean
    */
    public BeanDescriptor getBeanDescriptor()
    {
        // The customizer is the generic AbstractCustomizer rather than a task-specific one.
        // "isContainer" set to FALSE marks the bean as not holding child components.
        return createBeanDescriptor( getType(), new Object[]
        {
            "customizerClass", AbstractCustomizer.class,
            "preferred", Boolean.TRUE,
	    "isContainer", Boolean.FALSE,
            "shortDescription", "ActivitySetTask."
        }
        );
    }



    /**
    * This method returns an array of PropertyDescriptors
    * describing the editable properties supported by this bean. 
    * If a PropertyDescriptor is returned for a property that also
    * has a corresponding FeatureDescriptor then the information in
    * the PropertyDescriptor (if non-null) takes precedence.  If
    * a PropertyDescriptor is returned the bean developer should
    * initialize it with all available information.
    *
    * @return
    *    A PropertyDescriptor for each exported property of the bean.
    */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
	// Builds 22 descriptors. The first nine carry a "shortDescription", which is the text shown
	// for them in an editor. The other thirteen are marked "hidden", which keeps those properties
	// on the bean but out of normal property views. To show a hidden property, replace its
	// "hidden" pair with a "shortDescription" pair. To expose a new property, add a descriptor for
	// it here. The trailing commas after the last pair and the last element are legal in Java
	// array initializers.
	return new PropertyDescriptor[]
	{
	    createPropertyDescriptor(	"name", new Object[]
            {
                    "shortDescription", "The name of the object."
            }),
            createPropertyDescriptor(	"category", new Object[]
	    {
                "shortDescription", "The category of the object."
	    }),
            createPropertyDescriptor(	"hideMasthead", new Object[]
	    {
                "shortDescription", "Set to true to hide the masthead"
	    }),
            createPropertyDescriptor(	"hideNavigator", new Object[]
	    {
                "shortDescription", "True if the navigation panel should be automatically hidden when the task starts."
	    }),
            createPropertyDescriptor(	"hideTaskPanel", new Object[]
	    {
                "shortDescription", "True if the task panel should be automatically hidden when the task starts."
	    }),
            createPropertyDescriptor(	"helpDocument", new Object[]
	    {
                "shortDescription", "Source of help for this task. A URL that begins with http; otherwise it is the name of a Work Instruction."
	    }),
            createPropertyDescriptor(	"shortDescription", new Object[]
	    {
                "shortDescription", "A short description of the object."
	    }),
            createPropertyDescriptor(	"stoppable", new Object[]
	    {
                "shortDescription", "Set to true to allow the operator to stop the execution of the Activity Set"
	    }),
            createPropertyDescriptor(	"toolTip", new Object[]
	    {
                "shortDescription", "The tooltip to use for this object."
	    }),
            createPropertyDescriptor(	"description", new Object[]
	    {
                "hidden", Boolean.TRUE,
	    }),
            createPropertyDescriptor(	"displayItems", new Object[]
	    {
                "hidden", Boolean.TRUE,
	    }),
            createPropertyDescriptor(	"largeImage", new Object[]
	    {
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor(	"messagePack", new Object[]
	    {
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor(	"pausable", new Object[]
	    {
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor(	"shortDescriptionMsgId", new Object[]
	    {
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor(	"smallImage", new Object[]
	    {
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor(	"taskItems", new Object[]
	    {
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor(	"taskPermittedPrivilege", new Object[]
	    {
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor(	"taskType", new Object[]
	    {
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor(	"toolTipMsgId", new Object[]
	    {
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor(	"deletePrivilege", new Object[]
	    {
                "hidden", Boolean.TRUE,
            }),
            createPropertyDescriptor(	"updatePrivilege", new Object[]
	    {
                "hidden", Boolean.TRUE,
            }),
	};
    }
}
