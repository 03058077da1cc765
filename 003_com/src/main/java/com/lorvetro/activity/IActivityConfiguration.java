/*
 * Describes an activity's items: descriptor arrays for configuration, input and output items, plus
 * getting and setting configuration values by name.
 */
package com.lorvetro.activity;

public interface IActivityConfiguration {
	public static final int CONFIGRATION_ITEM_DESCRIPTOR = 1;
	public static final int INPUT_ITEM_DESCRIPTOR = 2;
	public static final int OUTPUT_ITEM_DESCRIPTOR = 3;

	public ItemDescriptor[] configurationDescriptors();
	public Object getConfigurationItem(String name);
	public ItemDescriptor[] inputDescriptors();
	public ItemDescriptor[] outputDescriptors();
	public void setConfigurationItem(String name, Object value);
}
