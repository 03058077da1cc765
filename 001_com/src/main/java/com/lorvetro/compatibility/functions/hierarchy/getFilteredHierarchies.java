/*
 * Script function taking one filter argument: it converts the argument into a Filter for the
 * Hierarchy type, then returns the hierarchy manager's objects that match it, rethrowing any error
 * as a PnutsException.
 */
package com.lorvetro.compatibility.functions.hierarchy;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHierarchies extends PnutsFunctionEx{
    public getFilteredHierarchies(){
        super("getFilteredHierarchies",new int[]{1},"getFilteredHierarchies(Object filter)");
    }

    protected Object exec(Object[] args,Context context){
        if(!defined(args.length)){
            undefined(args,context);
            return(null);
        } else{
            try {
                // Conversion is tied to Hierarchy.class so the filter is built for hierarchy
                // objects, then cast to Filter for the manager call.
                Object filter = retrieveFilterFromArgument(args[0],Hierarchy.class,context);
                return (getServer(context).getHierarchyManager().getObjects((Filter)filter));
            } catch (Exception e) {
        		throw new PnutsException(e,context);
            }
        }
    }
}
