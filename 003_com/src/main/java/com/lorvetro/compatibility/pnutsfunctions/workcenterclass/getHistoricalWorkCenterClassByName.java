package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*************************************************************************************
    This function returns a historical WorkCenterClass object by the WorkCenterClass's
    name and site id. If no matching workCenterClass is found, this function returns
    null.
 *************************************************************************************/

public class getHistoricalWorkCenterClassByName extends PnutsFunctionEx {

    public getHistoricalWorkCenterClassByName() {
	super( "getHistoricalWorkCenterClassByName", new int[] {2}, "getHistoricalWorkCenterClassByName(getHistoricalWorkCenterClassByName(String name, String siteId)");
    }

    protected Object exec( Object[] args, Context ctx) {
	
	if (!defined(args.length)) {
	    undefined(args, ctx);
	    return null;
	}

	try {
	    // A null name returns null without querying the server.
	    if( args[0] == null )
		return  null;
	    boolean returnVector=false;

	    WorkCenterClassFilter f = new WorkCenterClassFilter(getServer(ctx));
	    // Restricts the query to historical records rather than current ones.
	    f.setHistorical(true);
	    // search by name, operator "is equal to"
	    f.addSearchBy((short) 3,(short) 1,(String)args[0] );
	   	// Adds a site id condition so names are matched within one site only.
	   	ManagerSupport.addSearchSiteIdBy(f, (short) 1,  (String)args[1]);
	    List l=getServer(ctx).getWorkCenterClassManager().getObjects(f);
	  
	    // Only the first match is returned; an empty result gives null.
	    if(l.size()<=0)
		return  null;
	    else
		return l.get(0);
	}
	catch( Exception  e ) {
	    throw new PnutsException( e , ctx );
	}
    }
}
