/*
 * Script function returning lot step history from the lot manager's retrieveFilteredStepHistory
 * for a LotHistoryFilter argument, with the historical flag set on a copy when the filter's object
 * source is 1 or 2.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.LotHistory;
import com.lorvetro.compatibility.client.LotHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalLotHistory extends PnutsFunctionEx
{
  public getFilteredHistoricalLotHistory()
  {
    super("getFilteredHistoricalLotHistory",new int[]{1},"getFilteredHistoricalLotHistory(LotHistoryFilter lotHistoryFilter)");
  }
  protected Object exec(Object[] arg,Context ctx) {
    if (!defined(arg.length)) {
      undefined(arg,ctx);
      return null;
    }
    try {
	  LotHistoryFilter lotHistoryFilter = (LotHistoryFilter)retrieveFilterFromArgument(arg[0], LotHistory.class, ctx);
		  
	  LotHistoryFilter histLotHistoryFilter;
		  
	  // object sources 1 and 2 include historical records
	  if (lotHistoryFilter.getObjectSource() == 1
		 || lotHistoryFilter.getObjectSource() == 2){
		// Duplicating keeps the caller's filter as given; for any other source the same filter
		// object is passed on without changes here. An argument that does not resolve to a
		// LotHistoryFilter fails the cast and is rethrown as a PnutsException.
		histLotHistoryFilter = (LotHistoryFilter)lotHistoryFilter.duplicate();
		histLotHistoryFilter.setHistorical(true);
	  }else{
		histLotHistoryFilter = lotHistoryFilter;
	  }
	  
		return getServer(ctx).getLotManager()
      .retrieveFilteredStepHistory(histLotHistoryFilter);
		
    } catch(Exception e) {
      throw new PnutsException(e,ctx);
    }
  }
}
