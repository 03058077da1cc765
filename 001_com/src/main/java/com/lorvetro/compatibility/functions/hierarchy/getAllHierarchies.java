/*
 * Script function that takes no arguments and returns every hierarchy the server's hierarchy
 * manager yields for a null filter, rethrowing any failure as a PnutsException for the calling
 * script.
 */
package com.lorvetro.compatibility.functions.hierarchy;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllHierarchies extends PnutsFunctionEx{
    public getAllHierarchies(){
        super("getAllHierarchies",new int[]{0},"getAllHierarchies()");
    }

    protected Object exec(Object[] args,Context context){
        if(!defined(args.length)){
            undefined(args,context);
            return(null);
        } else{
            try {
                // The cast makes null select the Filter overload of getObjects.
                return (getServer(context).getHierarchyManager().getObjects((Filter) null));
            } catch (Exception e) {
        		throw new PnutsException(e,context);
            }
        }
    }
}
