/*
 * Script function taking one filter argument that converts it into a Filter for Hierarchy objects
 * and returns how many hierarchies the hierarchy manager counts for it, rather than the
 * hierarchies themselves.
 */
package com.lorvetro.compatibility.functions.hierarchy;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHierarchyCount extends PnutsFunctionEx{
    public getFilteredHierarchyCount(){
        super("getFilteredHierarchyCount",new int[]{1},"getFilteredHierarchyCount(Object filter)");
    }

    protected Object exec(Object[] args,Context context){
        if(!defined(args.length)){
            undefined(args,context);
            return(null);
        } else{
            try {
                Filter filter = retrieveFilterFromArgument(args[0],Hierarchy.class,context);
                // The count is boxed into a Long so the script receives an object; any failure is
                // rethrown as a PnutsException.
                return (new Long(getServer(context).getHierarchyManager().getCount(filter)));
            } catch (Exception e) {
        		throw new PnutsException(e,context);
            }
        }
    }
}
