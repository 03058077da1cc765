/*
 * Wraps one event, a script context and an environment as a SwingWorker whose construct() step
 * evaluates the event's web-service script through the environment and returns that result.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.pnuts.EventSheetEnvironment;
import com.lorvetro.core.utility.SwingWorker;

import pnuts.lang.Context;

public class WebServiceEMEvent extends SwingWorker {
    EMEvent eme;

    Context context = null;

    EventSheetEnvironment env = null;
    
    
    public WebServiceEMEvent(EMEvent eme, Context context, EventSheetEnvironment env) {
        super();
        this.eme = eme;
        eme.getEventDefinition();
        this.context = context;
        this.env = env;
    }

    
    public Object construct() {
        return env.evaluateWebServiceScript(eme, context);
    }

}
