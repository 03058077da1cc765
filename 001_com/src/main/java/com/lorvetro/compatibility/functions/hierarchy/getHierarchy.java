/*
 * Script function that looks up a single hierarchy by name through the hierarchy manager and
 * returns it to the script.
 */
package com.lorvetro.compatibility.functions.hierarchy;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHierarchy extends PnutsFunctionEx{
    public getHierarchy(){
        super("getHierarchy",new int[]{1},"getHierarchy(String name)");
    }

    protected Object exec(Object[] args,Context context){
        if(!defined(args.length)){
            undefined(args,context);
            return(null);
        } else{
            try {
                // A non-String argument fails the cast with a ClassCastException, which the catch
                // rethrows as a PnutsException.
                return (getServer(context).getHierarchyManager().getObject((String)args[0]));
            } catch (Exception e) {
        		throw new PnutsException(e,context);
            }
        }
    }
}
