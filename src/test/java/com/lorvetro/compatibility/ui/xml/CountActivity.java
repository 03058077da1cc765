/*
 * A minimal ActivityControl for FormMappingTest. Every hook does nothing, each descriptor method
 * returns an empty array and no events are declared, so the control carries only its name and
 * class through saving and loading a form.
 */
package com.lorvetro.compatibility.ui.xml;

import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.ui.ActivityControl;

/**
 * An add-on activity control for FormMappingTest: its mapping is added at run time, as the
 * add-on activities are loaded.
 */
public class CountActivity extends ActivityControl {
	/**
	 * Execution returns a new empty Response.
	 */
	public Response activityExecute() { return new Response(); }
	protected void configurationItemSet(String key, Object value) {}
	protected void configurationLoaded() {}
	/**
	 * An empty array declares no activity events.
	 */
	protected String[] getActivityEvents() { return new String[0]; }
	protected void inputItemSet(String key, Object value) {}
	protected void startup() {}
	protected void shutdown() {}
	protected void updateAfterExecute() {}
	public ItemDescriptor[] inputDescriptors() { return new ItemDescriptor[0]; }
	public ItemDescriptor[] outputDescriptors() { return new ItemDescriptor[0]; }
	public ItemDescriptor[] configurationDescriptors() { return new ItemDescriptor[0]; }
	/**
	 * The only text the control reports about itself.
	 */
	public String getActivityDescription() { return "counts"; }
}
