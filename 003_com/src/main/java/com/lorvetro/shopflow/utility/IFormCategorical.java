/*
 * Contract for objects that carry a name, description and category, each read and written as a
 * String.
 */
package com.lorvetro.shopflow.utility;

public interface IFormCategorical {

	public void setName(String sInName);
	
	public void setDescription(String sInDescription);
	
	public void setCategory(String sInCategory);

	public String getName();
	
	public String getDescription();
	
	public String getCategory();
	
}
