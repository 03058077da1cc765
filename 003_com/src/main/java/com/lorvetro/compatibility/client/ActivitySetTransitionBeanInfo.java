package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Extended BeanInfo class for the ActivitySetTransition Bean.
 */
public class ActivitySetTransitionBeanInfo extends CategoricalBeanInfo
{
	
    /**
    * This method returns a BeanDescriptor providing overall information
    * about the ActivitySetTransition bean, including its Customizer bean.
    *
    * @return
    *    A BeanDescriptor for the ActivitySetTransition bean
    */
    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor(	getType(),
        new Object[]
        {
            "customizerClass", ActivitySetTransitionCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "ActivitySetTransition."
        }
        );
    }



    protected Class getType()
    {
        return ActivitySetTransition.class;
    }


    /**
    * This method returns an array of PropertyDescriptors
    * describing the editable properties supported by the ActivitySetTransition bean. 
    * If a PropertyDescriptor is returned for a property that also
    * has a corresponding FeatureDescriptor then the information in
    * the PropertyDescriptor (if non-null) takes precedence.  If
    * a PropertyDescriptor is returned the bean developer should
    * initialize it with all available information.
    *
    * @return
    *    A PropertyDescriptor for each exported property of the ActivitySetTransition bean.
    */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
	    // Only the name is exposed as a property; all other transition properties get no
	    // descriptor here.
	    return new PropertyDescriptor[]
	    {
          createPropertyDescriptor("name",new Object[]
          {
               "shortDescription", "The name of the activity set transition. Maximum 64 characters."
          })
      };
	}
}
