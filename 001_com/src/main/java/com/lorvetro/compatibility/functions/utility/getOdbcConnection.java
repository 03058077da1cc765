/*
 * Opens a JDBC connection through the JDBC-ODBC bridge driver for a data source name. Two
 * arguments select the Properties form and any other accepted count selects the user and password
 * form. Both forms build the same URL from the name. Connection failures are logged and give a
 * null result rather than an error; only failed argument casts reach the outer handler and become
 * a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.core.eventlog.EventLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns an ODBC connection.
 */
public class getOdbcConnection extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public getOdbcConnection() {
        super("getOdbcConnection", new int[] { 2, 3 },
                "getOdbcConnection(String dsn, Properties info) || getOdbcConnection(String dsn, String user, String password)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                // The two call forms are told apart only by argument count, not by the argument
                // types.
                if (args.length == 2) {
                    String dsn = (String) args[0];
                    Properties info = (Properties) args[1];
                    Connection con = null;
                    try {
                        // Loading the driver class by name lets it register with DriverManager
                        // before getConnection runs. If the class is absent, the inner catch logs
                        // that and the function returns null.
                        Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
                        // For dsn "Sales" the URL is "JDBC:ODBC:Sales;".
                        String url = "JDBC:ODBC:" + dsn + ";";
                        con = DriverManager.getConnection(url, info);
                    } catch (Exception e) {
                        EventLog.logException(e, this, "getOdbcConnection with properties");
                        con = null;
                    }
                    return con;
                } else {
                    // These casts sit outside the inner try, so a non-String argument becomes a
                    // PnutsException rather than a null result.
                    String dsn = (String) args[0];
                    String user = (String) args[1];
                    String password = (String) args[2];
                    Connection con = null;
                    try {
                        Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
                        String url = "JDBC:ODBC:" + dsn + ";";
                        con = DriverManager.getConnection(url, user, password);
                    } catch (Exception e) {
                        EventLog.logException(e, this, "getOdbcConnection with username/password");
                        con = null;
                    }
                    return con;
                }
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

}
