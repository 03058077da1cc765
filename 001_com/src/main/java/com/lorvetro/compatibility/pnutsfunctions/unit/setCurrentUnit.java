package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Set Current Unit
 * <p>
 * Sets the current Unit - this acts as a resource for Scripts.
 * 
 * Usage:
 * <pre>
 * Script:
 *   (setCurrentUnit value)
 *
 * Java:
 *   setCurrentUnit(Unit value);
 * <pre>
 *
 */
public class setCurrentUnit extends PnutsFunctionEx{

	public setCurrentUnit(){
		super("setCurrentUnit", new int[] { 1 }, "setCurrentUnit(Unit value)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		// Null is allowed and clears the current unit; any other type is rejected before the
		// environment changes.
		if (args[0] != null && (! (args[0] instanceof Unit))){
			throw new PnutsException(new IllegalArgumentException("Current Unit must be a Unit object"), context);
		}
			
		Environment env = this.getEnvironment(context);
		// The value is stored before the event fires, so listeners that read the property see the
		// new unit.
		env.setProperty("_CURRENT_UNIT_", args[0]);
		env.fireCurrentObjectEvent("Unit", args[0]);
		
		return null;
	}

}
