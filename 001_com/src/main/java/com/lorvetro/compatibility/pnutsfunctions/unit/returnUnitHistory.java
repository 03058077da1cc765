package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.UnitHistory;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Return Unit History
 * <p>
 * Find a UnitHistory for a particular Unit and RouteStep if it exists. If not create a virtual UnitHistory for a particular unit and routeStep 
 * 
 * Usage:
 * <pre>
 * Script:
 *   (returnUnitHistory Vector ucHistories, String routeStepName) 
 *
 * Java:
 *   returnUnitHistory(Vector ucHistories, String routeStepName)   
 * <pre>
 *
 */
public class returnUnitHistory extends PnutsFunctionEx{

	public returnUnitHistory(){
		super("returnUnitHistory", new int[] { 2 }, "returnUnitHistory(Vector histories, String stepName)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			Vector histories = (Vector)args[0];
			String stepName = (String)args[1];
			
			UnitHistory uch = null;
			// Every entry is checked, so if several histories share the step name, the last one in
			// the vector wins.
			for (int i =0;i<histories.size();i++)
			{
				UnitHistory uh = (UnitHistory)histories.elementAt(i);
				// An entry whose route step name is null throws here and is rethrown as a
				// PnutsException.
				if (uh.getRouteStepName().equals(stepName)){
					uch = uh;
				}
			}
			// When no history matches, a virtual one is built; it is never looked up from storage.
			if (uch == null){
				DTrackedObjectStepHistory dhist = new DTrackedObjectStepHistory();
				dhist.setRouteStepName(stepName);
				dhist.setTrackedObjectType("Unit");
				// Key and tracked object key of -1 mark this history as one with no stored record.
				dhist.setKey(-1L);
				dhist.setTrackedObjectKey(-1L);
				Environment env = this.getEnvironment(context);
				uch = ManagerSupport.createUnitHistory(dhist, env.getServer());
			}
			return uch;
		} catch(Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
