/*
 * Creates and returns a work flow, named by the first argument, through the work flow manager. A
 * null second argument creates it with no resource route. Otherwise the named ResourceRoute must
 * exist, and the new flow is passed with that route name to ManagerSupport.setupNewWorkFlow.
 * Failures reach the script as PnutsException.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Create a new work flow.
 */
public class createWorkFlow extends PnutsFunctionEx {
  public createWorkFlow() {
    super("createWorkFlow", new int[] { 2 },
      "createWorkFlow(String name, String resourceRouteName)");
  }

  protected Object exec(Object[] args, Context ctx) {
    if (!defined(args.length)) {
      undefined(args, ctx);
      return null;
    }

    try {
      WorkFlow wf = null;
      if (args[1] == null) {
        // create a work flow with no resource route
        wf = getServer(ctx).getWorkFlowManager().createWorkFlow((String) args[0]);
      } else {
        // get the resource route
        ResourceRoute rr = (ResourceRoute) getServer(ctx).getResourceRouteManager().
          getObject((String) args[1]);
        // The route is looked up before creation, so an unknown name raises
        // IllegalArgumentException before any work flow is created.
        if (rr == null) {
          throw new PnutsException(
            new IllegalArgumentException("No ResourceRoute named " + (String) args[1]),
            ctx);
        }

        wf = getServer(ctx).getWorkFlowManager().createWorkFlow((String) args[0]);
        ManagerSupport.setupNewWorkFlow(wf, (String) args[1]);
      }

      return wf;
    } catch (Exception e) {
      throw new PnutsException(e, ctx);
    }
  }
}
