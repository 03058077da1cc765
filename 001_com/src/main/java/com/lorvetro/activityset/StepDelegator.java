package com.lorvetro.activityset;

import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.core.eventlog.EventLog;

/**
 * The StepDelegator acts as a facade to get the most important information about the step status from the delegated step
 */
public final class StepDelegator {
	private IActivity activity;
	private RuntimeActivitySet runtimeSet;
	private ActivitySetStep  buildtimeStep;
	
	/** Constructor. */
	public StepDelegator(final ActivitySetStep step,
						 final RuntimeActivitySet rSet) {
		
		runtimeSet = rSet;
		buildtimeStep = step;
	}
	
	/** lazily resolve the activity of the delegated step */
	protected IActivity getActivity(){
		// Resolved once and cached; if the lookup throws, activity stays null and is tried again
		// on the next call.
		if (activity==null) {
			if (runtimeSet==null) {
				// Without a runtime set the step's own referenced activity is used.
				activity = buildtimeStep.getRefActivity();
			} else {
				try {
					activity = runtimeSet.getActivityContainer(buildtimeStep);
				} catch (ClassNotFoundException exc) {
					EventLog.logException(exc, StepDelegator.class, "getActivity()");
				}
			}
		}
		return activity;
	}
	
	/** return the current state of the Step */
	public int getState(){
		// getActivity() can return null after a failed lookup, so this and the accessors below
		// then throw NullPointerException.
		return getActivity().getState();
	}
	
	/** return the output item with the given key */
	public Object getOutputItem(final String key){
		return getActivity().getOutputItem(key);
	}
	
	public Response getLastResponse() {
		return getActivity().getLastError();
	}

	public boolean hasOutputItem(final String key) {
		ItemDescriptor[] desc = getActivity().outputDescriptors();
		// A null descriptor array means no outputs, so the answer is false.
		if (desc==null) {
			return false;
		}
		for (int idx=0 ; idx<desc.length ; idx++) {
			// key must not be null, or this throws NullPointerException.
			if (key.equals(desc[idx].getName())) {
				return true;
			}
		}
		return false;
	}
}
