package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*************************************************************************************
    This function returns all historical WorkCenterClass objects with the given
    name. If the name is null, this function returns null.
 *************************************************************************************/

public class getHistoricalWorkCenterClassesByName extends PnutsFunctionEx {

    public getHistoricalWorkCenterClassesByName() {
	super( "getHistoricalWorkCenterClassesByName", new int[] {1}, "getHistoricalWorkCenterClassesByName(getHistoricalWorkCenterClassesByName(String name)");
    }

    /**
     * Unlike the single-object lookup, no site id is applied, so matches from every site are
     * returned as the whole list.
     */
    protected Object exec( Object[] args, Context ctx) {
	
	if (!defined(args.length)) {
	    undefined(args, ctx);
	    return null;
	}

	try {
	    // A null name returns null rather than an empty list.
	    if( args[0] == null )
		return  null;
	    boolean returnVector=false;

	    WorkCenterClassFilter f = new WorkCenterClassFilter(getServer(ctx));
	    // Restricts the query to historical records rather than current ones.
	    f.setHistorical(true);
	    // search by name, operator "is equal to"
	    f.addSearchBy((short) 3,(short) 1,(String)args[0] );
	    return  getServer(ctx).getWorkCenterClassManager().getObjects(f);
	  
	}
	catch( Exception  e ) {
	    throw new PnutsException( e , ctx );
	}
    }
}
