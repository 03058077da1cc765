package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for com.lorvetro.compatibility.client.LibraryHolder
 */
public class LibraryHolderBeanInfo extends CategoricalBeanInfo {

  /**
  * Return the type returned by instances of this class of bean
  * @return The type returned by instances of LibraryHolder.
  */
  protected Class getType() {
    return LibraryHolder.class;
  }

  /**
  * Get the description of this bean.
  * @return Description for the LibraryHolder bean.
  */
  public BeanDescriptor getBeanDescriptor() {
    // Marks the bean preferred and not a container for builder tools.
    return createBeanDescriptor(
      getType(),
      new Object[] { "preferred", Boolean.TRUE,
		     "isContainer", Boolean.FALSE,
		     "shortDescription", "LibraryHolder"
      }
    );
  }

  /**
  * Get descriptions for properties not to be overriden.
  * @return Descriptions for properties on the LibraryHolder bean.
  */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Only name and userVersion get explicit descriptors; other properties come from the default
    // handling.
    return new PropertyDescriptor[] {
      createPropertyDescriptor(
        "name", new Object[] {
	    "shortDescription", "The name of the object. Maximum 64 characters."
	  }
      ),
      createPropertyDescriptor(
        "userVersion", new Object[] {
	    "shortDescription", "The user version of the object."
	  }
      ),
    };
  }
}
