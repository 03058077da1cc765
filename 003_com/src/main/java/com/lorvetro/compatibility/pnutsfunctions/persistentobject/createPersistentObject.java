/*
 * Creates a persistent object under the given name through the server's persistent object manager,
 * sets its class name from the second argument and returns it. Both arguments are cast to String,
 * so any other type throws ClassCastException. That, and any creation failure, is rethrown as a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.persistentobject;

import com.lorvetro.compatibility.client.DsPersistentObject;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createPersistentObject extends PnutsFunctionEx {

	public createPersistentObject() {
		super("createPersistentObject", new int[] { 2 }, "createPersistentObject(String objName, String className)");
	}
	/**
     * Creates a persistent object with the given name and sets its class name.
     */
	protected Object exec(Object[] args, Context context) {
       if ( !defined ( args.length ) )
       {
    	   undefined ( args, context ) ;
    	   return null ;
       }
       try {
    	   DsPersistentObject po = getServer(context).getPersistentObjectManager().createDsPersistentObject((String)args[0]);
    	   po.setClassName((String)args[1]);
           return po;
           }
       catch (Exception e) {
           throw new PnutsException(e, context);
       }
	}

}
