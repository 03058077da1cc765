/*
 * Counts application log messages between two times for the keys of a vector of ApplicationLogItem
 * objects by passing the collected keys to ApplicationLogService and returning its result.
 */
package com.lorvetro.compatibility.functions.applicationlogitem;

import com.lorvetro.applicationlog.service.ApplicationLogService;
import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.sql.Time;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getApplicationLogMessagesCount extends PnutsFunctionEx {
	public getApplicationLogMessagesCount() {
		super ("getApplicationLogMessagesCount", new int[] {3}, "getApplicationLogMessagesCount(Time from, Time to, Vector applicationLogItems)");
	}
	
	protected Object exec (Object [] args, Context context) {
		if (!defined (args.length)) {
			undefined (args, context);
			return null;
		}
		
		// Any argument count other than three returns null here.
		if (args.length != 3) {
			return null;
		}
		
		try {
			Time from = (Time) args[0];
			Time to =  (Time) args[1];
			Vector applicationLogItems = (Vector) args[2];
			long keys [] = null;
			// A null or empty vector returns null rather than a zero count, and the service is not
			// called.
			if ( (applicationLogItems != null) && (applicationLogItems.isEmpty() == false) ) {
				int size = applicationLogItems.size();
				keys = new long [size];
				for (int i=0;i<size;i++) {
					// A non-ApplicationLogItem element fails the cast and surfaces as a
					// PnutsException.
					keys[i] = ((ApplicationLogItem) applicationLogItems.get(i)).getKey();
				}
								
				return ApplicationLogService.getApplicationLogMessagesCount(from, to, keys);
			}
			
			return null;
		} catch (Exception e) {
			throw new PnutsException (e, context);
		}
	}
}
