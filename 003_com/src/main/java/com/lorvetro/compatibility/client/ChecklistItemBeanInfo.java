package com.lorvetro.compatibility.client;

/**
 * Provides the bean descriptor and property descriptors for the ChecklistItem class.
 * 
 */
public class ChecklistItemBeanInfo extends DependentBeanInfo
{
  /**
   * Answer the class type this bean info is related to.
   * @return The related class type.
   */
  protected Class getType()
  {
	  	return com.lorvetro.compatibility.client.ChecklistItem.class;
  }

  	/**
	 * Answer the ChecklistItem's BeanDescriptor.
	 * @return BeanDescriptor instance with attributes set.
	 */
	public java.beans.BeanDescriptor getBeanDescriptor()
	{
		// The descriptor is built from key and value pairs in one flat array, so the array must
		// have an even length.
		return this.createBeanDescriptor(
			this.getType(),
			new Object[] { 
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription", "ChecklistItem."
			}
		);
	}

  /**
   * Answer the ChecklistItem's list of PropertyDescriptors.
   * @return PropertyDescriptor[] Array of PropertyDescriptor objects. May be null.
   */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors()
  {
	  // These property names must match the ChecklistItem getters, such as itemName for
	  // getItemName and checkState for getCheckState.
	  return new java.beans.PropertyDescriptor[] {
		createPropertyDescriptor("data", new Object[] {
			"shortDescription", "The Data property."
			}), 
		createPropertyDescriptor("itemName", new Object[] {
			"shortDescription", "The itemName property."
			}), 
		createPropertyDescriptor("checkState", new Object[] {
			"shortDescription", "The check state property."
			}), 
		createPropertyDescriptor("comment", new Object[] {
			"shortDescription", "The comment property."
			}), 
			createPropertyDescriptor("description", new Object[] {
				"shortDescription", "The description property."
				}), 
				createPropertyDescriptor("dataItemName", new Object[] {
					"shortDescription", "The dataItemName property."
					}) };
  }
}
