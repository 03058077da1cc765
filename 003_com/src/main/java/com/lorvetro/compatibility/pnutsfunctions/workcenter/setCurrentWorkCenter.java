/*
 * Stores the current WorkCenter in the context's Environment under a fixed key, then fires a
 * current-object event, so the property is already set when the event is fired.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentWorkCenter extends PnutsFunctionEx {

    public setCurrentWorkCenter() {
	super("setCurrentWorkCenter", new int[] { 1 },
                "setCurrentWorkCenter(WorkCenter value)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Null passes this check, letting a script clear the current WorkCenter; any other
        // non-WorkCenter value is rejected before the environment changes.
        if((args[0] != null) && !(args[0] instanceof WorkCenter)) {
            throw new PnutsException(new IllegalArgumentException("Current WorkCenter must be a WorkCenter object"), ctx);
        }
        Environment env = getEnvironment(ctx);
        env.setProperty("_CURRENT_WORK_CENTER_", args[0]);
        env.fireCurrentObjectEvent("WorkCenter", args[0]);
        return null;
    }
}
