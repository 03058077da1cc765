/*
 * Opens a JDBC connection through the JDBC-ODBC bridge for scripts. It takes a data source name
 * plus either a Properties object or a user and password, and the argument count picks the branch.
 * Both branches build the same URL. A connection failure is logged and returned as null rather
 * than raised as a script error.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.core.eventlog.EventLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOdbcConnection extends PnutsFunctionEx {
	public getOdbcConnection() {
		super("getOdbcConnection", new int[] {2, 3}, "getOdbcConnection(String dsn, Properties info) || getOdbcConnection(String dsn, String user, String password)");
	}
	
	protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return null;
        }
		try {		
			// #1 - with properties
			if (args.length == 2) {
				String dsn = (String) args[0];
				Properties info = (Properties) args[1];
				Connection con = null;
				try {
					Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
					// A data source named Sales gives the URL JDBC:ODBC:Sales; with the trailing
					// semicolon.
					String url = "JDBC:ODBC:" + dsn + ";";
					con = DriverManager.getConnection(url, info);
				}
				catch (Exception e) {
					EventLog.logException(e,this,"getOdbcConnection with properties");
					con = null;
				}
				return con;
			}
			// #2 - with user name password
			else {		
				String dsn = (String) args[0]; 
				String user = (String) args[1];
				String password = (String) args[2];
				Connection con = null;
				try {
					Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
					String url = "JDBC:ODBC:" + dsn + ";";
					con = DriverManager.getConnection(url, user, password);
				}
				catch (Exception e) {
					EventLog.logException(e,this,"getOdbcConnection with username/password");
					con = null;
				}
                return con;
			}
		}	
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
    }
}
