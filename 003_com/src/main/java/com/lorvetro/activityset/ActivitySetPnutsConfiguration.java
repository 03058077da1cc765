package com.lorvetro.activityset;

import pnuts.ext.PublicMemberAccessor;
import pnuts.lang.Context;

/**
 * This configuration object for the PNUTS <code>Context</code> allows direct access to
 * the state and last response properties of an <code>StepDelegator</code>.
 * 
 * In addition, the values of an <code>ActivitySet</code>'s output parameters can be
 * accessed via its <code>StepDelegator</code> objects.
 */
public class ActivitySetPnutsConfiguration extends PublicMemberAccessor
{
    /*
     * (non-Javadoc)
     * 
     * @see pnuts.ext.PublicMemberAccessor#getField(pnuts.lang.Context,
     *      java.lang.Object, java.lang.String)
     */
    public Object getField(Context cont, Object obj, String name)
    {
        // Only StepDelegator gets the extra names; every other object, and any name not matched
        // below, falls through to the normal public-member lookup.
        if (obj instanceof StepDelegator)
        {
            StepDelegator activity = (StepDelegator)obj; 
            
            // Identity comparison relies on the name arriving interned; the names registered in
            // the package are interned for this reason.
            if ("state" == name) //NOI18N
            {
                // The int state is boxed because field values travel as objects.
                return new Integer(activity.getState());
            }
            else if ("lastResponse" == name) //NOI18N
            {
                return activity.getLastResponse();
            }
            else if (activity.hasOutputItem(name))
            {
                // Checked after state and lastResponse, so an output item with either name is not
                // reached; an output item does hide a public member of the same name.
                return activity.getOutputItem(name);
            }
        }
        
        return super.getField(cont, obj, name);
    }
}
