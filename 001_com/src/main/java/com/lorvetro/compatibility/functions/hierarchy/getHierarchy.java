package com.lorvetro.compatibility.functions.hierarchy;

import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Script function that looks up one hierarchy by name.
 */
public class getHierarchy extends DorvilinFunctionEx{
    public getHierarchy(){
        super("getHierarchy",new int[]{1},"getHierarchy(String name)");
    }

    protected Object exec(Object[] args,Context context){
        if(!defined(args.length)){
            undefined(args,context);
            return(null);
        } else{
            try {
                // A non-String argument fails the cast and is rethrown as a DorvilinException.
                return (getServer(context).getHierarchyManager().getObject((String)args[0]));
            } catch (Exception e) {
        		throw new DorvilinException(e,context);
            }
        }
    }
}
