/*
 * Script function counting lots for a filter argument, setting the historical flag on a copy when
 * the filter's object source is 1 or 2, and returning the count as a Long.
 */
package com.lorvetro.compatibility.functions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalLotCount extends PnutsFunctionEx
{
  public getFilteredHistoricalLotCount()
  {
    super("getFilteredHistoricalLotCount",new int[]{1},"getFilteredHistoricalLotCount(LotFilter lotFilter)");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
       Filter lotFilter = (Filter)retrieveFilterFromArgument(arg[0], Lot.class, ctx);
		LotFilter histLotFilter;
		  
		// object sources 1 and 2 include historical records
		if (lotFilter.getObjectSource() == 1
		 || lotFilter.getObjectSource() == 2){
		  // The copy leaves the caller's filter unchanged; other sources use the filter as it is,
		  // which must itself be a LotFilter or the cast fails and is rethrown as a
		  // PnutsException.
		  histLotFilter = (LotFilter)lotFilter.duplicate();
		  histLotFilter.setHistorical(true);
		}else{
		  histLotFilter = (LotFilter)lotFilter;
		}
	    return new Long(getServer(ctx).getLotManager().getCount(histLotFilter));
	    
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
