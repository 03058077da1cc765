package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*************************************************************************************
    This function returns a historical WorkCenterClass object by the WorkCenterClass's
    key and site id. If no matching workCenterClass is found, this function returns
    null.
 *************************************************************************************/

public class getHistoricalWorkCenterClassByKey extends PnutsFunctionEx {

    public getHistoricalWorkCenterClassByKey() {
	super("getHistoricalWorkCenterClassByKey", new int[] {2}, "getHistoricalWorkCenterClassByKey(getHistoricalWorkCenterClassByKey(long key, String siteId)");
    }

    protected Object exec( Object[] args, Context ctx ) {

	if (!defined(args.length)) {
	    undefined(args, ctx);
	    return null;
	}

	try {
	    // A null key returns null without querying the server.
	    if( args[0] == null )
		return  null;
	    boolean returnVector=false;

	    WorkCenterClassFilter f = new WorkCenterClassFilter(getServer(ctx));
	    // Restricts the query to historical records rather than current ones.
	    f.setHistorical(true);
	    // search by key, operator "is equal to"
	    f.addSearchBy((short) 2,(short) 1,((Number)args[0]).longValue() );
	    // Adds a site id condition with the same operator code as the key search above.
	    ManagerSupport.addSearchSiteIdBy(f, (short) 1,  (String)args[1]);
	    List l=getServer(ctx).getWorkCenterClassManager().getObjects(f);

	    // Several matches may come back; only the first is returned, and an empty list gives null.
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
