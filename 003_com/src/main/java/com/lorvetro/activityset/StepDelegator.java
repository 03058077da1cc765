package com.lorvetro.activityset;

import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.core.eventlog.EventLog;

/**
 * replacement for ActivitySetStep to deny direct references to an instanced activity.
 * used instead of ActivitySetStep.
 * 
 * wrapper around step objects in embedded activitysets.
 * 
 * note: usage of instancing in activitysets to circumvent activity checkins is NOT supported!
 *
 */
public final class StepDelegator
{
    /**
     * runtime activity, deny direct acces
     */
    private IActivity activity;
    
    /**
     *  runtime set, null if we are in buildtime
     */
    private RuntimeActivitySet runtimeSet;

    /**
     * single instanced step to wrap
     */
    private ActivitySetStep buildtimeStep;

    /**
     * default ctor.
     * 
     * @param step ActivitySetStep to delegate
     * @param rSet the runtime set, must be null in buildtime
     */
    public StepDelegator(final ActivitySetStep step, final RuntimeActivitySet rSet)
    {
        // A null set selects buildtime mode in getActivity.
        runtimeSet = rSet;
        buildtimeStep = step;
    }

    /**
     * retrieves the activity by doing a callback to the RuntimeActivitySet, denies people to call the setState() method.
     * @return the instanced activity from the RuntimeSet if in runtime, or the activity from the step if in buildtime.
     */
    protected IActivity getActivity()
    {
        // The activity is looked up once and cached. If the lookup fails it stays null, so the
        // lookup runs again on the next call.
        if (activity == null)
        {
            if(null == runtimeSet)
                activity = buildtimeStep.getRefActivity();
            else
            {
                try
                {
                    // In runtime the instance is taken from the set's container, never from the
                    // step, so the buildtime activity is not exposed.
                    activity = runtimeSet.getActivityContainer(buildtimeStep);
                }
                catch (ClassNotFoundException exc)
                {
                    // After this the method returns null, and the delegating methods below throw
                    // NullPointerException.
                    EventLog.logException(exc, StepDelegator.class, "getActivity()");
                }
            }
        }
        return activity;
    }
    
    /**
     * proxied method
     * @see IActivity#getState()
     * @return state of the wrapped activity
     */
    public int getState()
    {
        return getActivity().getState();
    }

    /**
     * proxied method
     * @see IActivity#getOutputItem(String)
     * @param key item key
     * @return item object
     */
    public Object getOutputItem(final String key)
    {
        return getActivity().getOutputItem(key);
    }

    /**
     * proxied method
     * @see IActivity#getLastError()
     * @return last error thrown by the activity
     */
    public Response getLastResponse()
    {
        return getActivity().getLastError();
    }

    /**
     * return true if the following key is supported
     * @param key key of the item to process
     * @return true if the key is supported
     */
    public boolean hasOutputItem(final String key)
    {
        ItemDescriptor[] desc = getActivity().outputDescriptors();
        // An activity without output descriptors supports no keys.
        if(null == desc)
            return false;

        for (int idx = 0; idx < desc.length; idx++)
        {
            // A null key throws NullPointerException unless desc is empty.
            if(key.equals(desc[idx].getName()))
                return true;
        }
        return false;
    }

}
