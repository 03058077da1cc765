/*
 * Script function that takes an object name and a class name, has the server's persistent object
 * manager create a persistent object under that name, and returns it; any failure is rethrown as a
 * PnutsException bound to the calling context.
 */
package com.lorvetro.compatibility.functions.persistentobject;

import com.lorvetro.compatibility.client.DsPersistentObject;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createPersistentObject extends PnutsFunctionEx {

	public createPersistentObject() {
		super("createPersistentObject", new int[] { 2, },
				"createPersistentObject(String objName, String className)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			DsPersistentObject returnValue = null;
			returnValue = getServer(context).getPersistentObjectManager().createDsPersistentObject(
			        (String) args[0]);
			// The class name is set after creation, on the object the manager returned.
			returnValue.setClassName((String) args[1]);
			return returnValue;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
