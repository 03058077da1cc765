/*
 * Writes one application log entry built from an ApplicationLogItem and a message string,
 * returning TRUE once stored and FALSE when an argument is null or isLogEnabled or
 * areAllParentsEnabled reports false. The first call with a non-null context copies the retention
 * count and period from the server's database info into ApplicationLogConfigurationData. A failed
 * write is retried once after starting the HSQLDB server.
 */
package com.lorvetro.compatibility.functions.applicationlogitem;

import com.lorvetro.applicationlog.domain.ApplicationLog;
import com.lorvetro.applicationlog.service.ApplicationLogConfigurationData;
import com.lorvetro.applicationlog.service.ApplicationLogService;
import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.sql.Timestamp;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class writeApplicationLogMessage extends PnutsFunctionEx {
	public writeApplicationLogMessage() {
		super ("writeApplicationLogMessage", new int[] {2}, "writeApplicationLogMessage(ApplicationLogItem applicationLogItem, String message)");
	}
	
	/**
	 * Shared by every instance of this class; once true, later calls skip the retention setup.
	 */
	private static boolean applicationLogPurgerInitialized = false;
	
	protected Object exec (Object [] args, Context context) {
		// Runs before the argument check, so even a call with a wrong argument count sets up
		// retention.
		if (applicationLogPurgerInitialized == false && context != null) {
			int retentionCount = getServer(context).getDBInfo().getApplicationLogRetentionCount();
			int	retentionPeriod = getServer(context).getDBInfo().getApplicationLogRetentionPeriod();
			ApplicationLogConfigurationData.setRetentionPeriod(retentionPeriod);
			ApplicationLogConfigurationData.setRetentionCount(retentionCount);
			applicationLogPurgerInitialized = true;
		}
		
		if (!defined (args.length)) {
			undefined (args, context);
			return null;
		}
		
		if (args.length != 2) {
			return null;
		}
		
		try {
			Object alItemObj = args[0];
			Object msgObj = args[1];
			
			if ( (alItemObj == null) || (msgObj == null) ) {
				return Boolean.FALSE;
			}			
			
			ApplicationLogItem logItem = (ApplicationLogItem) alItemObj;
			if (logItem.isLogEnabled() == false) {
				return Boolean.FALSE;
			}

			if (logItem.areAllParentsEnabled() == false) {
				return Boolean.FALSE;
			}

			// The entry copies the item's application key, its own key, its parent key and its
			// name.
			ApplicationLog newItem = new ApplicationLog();
			newItem.setApplicationKey(logItem.getApplicationKey());
			newItem.setApplicationLogItemKey(logItem.getKey());
			newItem.setParentApplicationLogItemKey(logItem.getParentKey());
			newItem.setApplicationLogItemName(logItem.getName());
			
			String msg = (String) msgObj;
			newItem.setLogMessage(msg);
			// The time stamp is taken at write time from the system clock in milliseconds.
			newItem.setLogTime(new Timestamp(System.currentTimeMillis()));
			
			try {
				ApplicationLogService.writeApplicationLogMessage(newItem);
			} catch(Exception sqle) {
				System.out.println("Error while writing applicationlog message." + sqle.getMessage());
				System.out.println("Will reattempt to start hsqldb server and write applicationlog message again.");
				Environment.startHsqldbServer();
				ApplicationLogService.writeApplicationLogMessage(newItem);
			}
			return Boolean.TRUE;
		} catch (Exception e) {
			throw new PnutsException (e, context);
		}
	}
}
