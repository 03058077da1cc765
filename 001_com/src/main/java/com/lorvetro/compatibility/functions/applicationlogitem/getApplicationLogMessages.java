/*
 * Fetches application log messages between two times for the keys of a vector of
 * ApplicationLogItem objects, all at once with three arguments or one page with five, through
 * ApplicationLogService.
 */
package com.lorvetro.compatibility.functions.applicationlogitem;

import com.lorvetro.applicationlog.service.ApplicationLogService;
import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.sql.Time;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getApplicationLogMessages extends PnutsFunctionEx {
	public getApplicationLogMessages() {
		super ("getApplicationLogMessages", new int[] {3, 5}, "getApplicationLogMessages(Time from, Time to, Vector applicationLogItems[, int startNumber, int pageSize])");
	}
	
	protected Object exec (Object [] args, Context context) {
		if (!defined (args.length)) {
			undefined (args, context);
			return null;
		}
		
		if ( (args.length != 3) && (args.length != 5) ) {
			return null;
		}
		
		try {
			Time from = (Time) args[0];
			Time to =  (Time) args[1];
			Vector applicationLogItems = (Vector) args[2];
			long keys [] = null;
			// A null or empty vector returns null without querying the service.
			if ( (applicationLogItems != null) && (applicationLogItems.isEmpty() == false) ) {
				int size = applicationLogItems.size();
				keys = new long [size];
				for (int i=0;i<size;i++) {
					// Items with keys 7 and 9 give keys {7, 9}; an element of any other type
					// throws ClassCastException, rethrown as PnutsException.
					keys[i] = ((ApplicationLogItem) applicationLogItems.get(i)).getKey();
				}
								
				if (args.length == 3) {
					return ApplicationLogService.getApplicationLogMessages(from, to, keys);
				} else {
					// Paging values may be any Number and are truncated by intValue, so 2.9
					// becomes 2.
					int startNumber = ((Number) args[3]).intValue();
					int maxNumberOfRows = ((Number) args[4]).intValue();
					return ApplicationLogService.getApplicationLogMessages(from, to, keys, startNumber, maxNumberOfRows);
				}
			}
			
			return null;
		} catch (Exception e) {
			throw new PnutsException (e, context);
		}
	}
}
