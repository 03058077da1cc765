package com.lorvetro.common.db.agent;

import com.lorvetro.common.constants.YellowPages;
import com.lorvetro.common.logging.ICommonLogManager;

import java.sql.BatchUpdateException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * This class executes SQL statements against the target database server and
 * returns the results.
 * 
 */
public class DBExecute
{
  private static Logger logger         = null;
  private static boolean lookedupLogger = false;

  /**
   * Executes a SQL statement, and does not do anything with the results.
   * If any SQLException is caught, it is logged together with the given
   * <tt>sqlStmt</tt> and rethrown to the caller.
   * 
   * This API should be used for executing <b>DDL statements</b> (e.g. CREATE,
   * DROP, GRANT, REVOKE) and SQL statements that do not return a result set.
   * 
   * Use {@link #executeQuery(DBConnection, String)} to execute SQL statements
   * that return result sets.
   * 
   * Use of this API is discouraged except for SQL statements that dont
   * fall into DML or query SQL statements. Use the API <code>executeUpdate</code>
   * that returns an int specifying the number of rows affected by DML
   * statements.
   * 
   * @param conn - the {@link DBConnection} that is used to execute the given 
   *               SQL statement.
   * @param sqlStmt - the SQL statement to be executed.
   */
  public static void execute(DBConnection conn,
                             String sqlStmt) throws SQLException
  {
    long startTime = 0;
    if (isInFineLoggingMode())
    {
      startTime = System.currentTimeMillis();
      if (sqlStmt != null)
      {
        log(Level.FINE, "Executing SQL Statement : " + sqlStmt, conn.getContext());
      }
    }

    try
    {
      // Any pending batch statements are not flushed here, so this statement runs ahead of them.
      Statement stmt = conn.getConnection().createStatement();
      // Execute the statement
      stmt.execute(sqlStmt);
      // Close the statement
      stmt.close();
    }
    catch (SQLException se)
    {
      // The failing SQL is logged at SEVERE whatever the fine-mode setting, and the original
      // exception is rethrown unchanged.
      log(Level.SEVERE, "Error executing SQL statement : " + sqlStmt, conn.getContext());
      // Throw the original SQLException to the caller
      throw se;
    }

    // Performance logging
    if (isInFineLoggingMode())
    {
      long endTime = System.currentTimeMillis();
      // Elapsed time is taken from wall-clock milliseconds and includes statement creation and
      // close.
      log(Level.FINEST, "Execution time = " + (endTime - startTime) + " ms");
    }
  }

  /**
   * Executes any SQL statements collected into the batch queue of the given
   * <tt>connection</tt>.
   * If all the collected statements are executed successfully without errors,
   * this method returns an array of (int) update counts. If there are any
   * errors during SQL execution, this method will throw a SQLException.
   * 
   * @param conn - the {@link DBConnection} for which any pending
   *               batched SQL statements will be executed.
   * @return an array of (int) update counts, or <tt>null</tt> if no
   *         statements were pending.
   * @throws SQLException if any of the batch statements associated with the
   *                      <tt>connection</tt> fail to execute.
   */
  public static int[] executeBatchStmts(DBConnection conn) throws SQLException
  {
    /*
     * If there are no batched update statements, return without executing.
     */
    if(conn.getBatchStmts().isEmpty())
      return null;

    // The clear below runs even if executeUpdates throws, so failed statements do not stay
    // queued on the connection to be sent again by the next call that flushes the batch.
    int[] retValue = null;

    try
    {
      // Execute the statement and store the number of updated rows
      retValue = executeUpdates(conn, conn.getBatchStmts());
    }
    finally
    {
      // Clear the batch statements storage for this connection. This must be
      // done after an auto execute of the batch statements.
      conn.getBatchStmts().clear();
    }

    // This is null when nothing was pending, which is different from the empty array
    // executeUpdates returns for an empty list.
    return retValue;
  }

  /**
   * Executes a SQL statement that is expected to do a <b>DML</b> operation
   * (e.g. INSERT, UPDATE or DELETE statements that return the number of rows
   * modified), and returns the number of rows modified back to the caller.
   * Any pending batch statements of the connection are executed first.
   * 
   * If any SQLException is caught, it is logged together with the given
   * <tt>sqlStmt</tt> and rethrown to the caller.
   * 
   * Use of this API is encouraged over {@link #execute(DBConnection, String)}
   * for <b>DML</b> statements so that callers can tell how many rows
   * were actually modified by the associated DML operations.
   * 
   * @param conn - the {@link DBConnection} that is used to execute the given 
   *               SQL statement.
   * @param sqlStmt - the SQL statement to be executed.
   *
   * @return An int specifying the number of rows modified by the the given
   *         SQL statement <tt>sqlStmt</tt>
   */
  public static int executeUpdate(DBConnection conn,
                                  String sqlStmt) throws SQLException
  {
    long startTime = 0;
    if (isInFineLoggingMode())
    {
      startTime = System.currentTimeMillis();
      if (sqlStmt != null)
      {
        log(Level.FINE, "Executing update... SQL Statement : " +
                             sqlStmt, conn.getContext());
      }
    }
    // This -1 is returned only if no exception escapes, and in that case it is always overwritten
    // by the update count.
    int retValue = -1;
    try
    {
      // Execute any pending batch update statements
      executeBatchStmts(conn);

      Statement stmt = conn.getConnection().createStatement();
      // Execute the statement and store the number of updated rows
      retValue = stmt.executeUpdate(sqlStmt);
      // Close the statement
      stmt.close();
    }
    catch (SQLException se)
    {
      log(Level.SEVERE, "Error executing SQL statement : " + sqlStmt, conn.getContext());
      // Throw the original SQLException to the caller
      throw se;
    }
    // Performance logging
    if (isInFineLoggingMode())
    {
      long endTime = System.currentTimeMillis();
      log (Level.FINEST, "Execution time = " + (endTime - startTime) + " ms");
    }

    // Finally, return the number of rows modified back to the caller
    return retValue;
  }

  // === Protected methods ===

  /**
   * Executes the given sql statements as a single batch using the database
   * <tt>connection</tt> passed in. A single statement is executed directly
   * instead of as a batch.
   *
   * @param conn - the {@link DBConnection} to use.
   * @param sqlStmts - a list of sql statements to be executed.
   *
   * @return an array of (int) update counts; an empty array if no
   *         statements were given.
   */
  protected static int[] executeUpdates(DBConnection conn,
                                 ArrayList sqlStmts) throws SQLException
  {
    long startTime = 0;
    if (isInFineLoggingMode())
    {
      startTime = System.currentTimeMillis();
      if (sqlStmts != null)
      {
        // This is logged before the empty check, so an empty list still logs a count of 0.
        log(Level.FINE, "Executing batch update : # of statements = " +
                    sqlStmts.size());
        for (int i = 0; i < sqlStmts.size(); i++)
          log(Level.FINE, "SQL Statement " + i + " : " + sqlStmts.get(i),
              conn.getContext());
      }
    }

    // Holder for update count(s) of records updated
    int[] retValue = null;

    // Return an empty array if no SQL statements specified
    if (sqlStmts == null || sqlStmts.size() == 0)
    {
      // Empty or null input gives an empty array without touching the connection.
      retValue = new int[0];
    }
    else
    {
      // If the number of SQL statements is exactly one, do not execute as batch
      // Otherwise, execute as batched SQL statements
      if (sqlStmts.size() == 1)
      {
        try
        {
          Statement stmt = conn.getConnection().createStatement();  
          // A single statement skips the batch API, so the one-element result holds the plain
          // executeUpdate count.
          int retCode = stmt.executeUpdate(sqlStmts.get(0).toString());
          retValue = new int[] { retCode };
          // Close the statement
          stmt.close();    
        }
        catch (SQLException se)
        {
          log(Level.SEVERE, "Error executing SQL statement 0 : " + sqlStmts.get(0),
                        conn.getContext());
          // Throw the original SQLException to the caller
          throw se;
        }
    }
    else
    {
      try
      {
        // All statements go into one Statement and are sent together. The returned counts follow
        // the list order.
        Statement stmt = conn.getConnection().createStatement();  
        for (int i = 0; i < sqlStmts.size(); i++)
        {
          // Add each SQL statement to the statement
          stmt.addBatch(sqlStmts.get(i).toString());
        }
        // Execute the statements as batched update and return an array of
        // (int) update counts
        retValue = stmt.executeBatch();
        // Close the statement
        stmt.close();
      }
      catch (BatchUpdateException be)
      {
        int [] returnVals = be.getUpdateCounts();
        // A driver that keeps going after a failure returns one count per statement, so every slot
        // marked EXECUTE_FAILED is logged with its own SQL. Each index lines up with sqlStmts, so
        // the statement at that index is the one that failed.
        if (returnVals.length >= sqlStmts.size())
        {
          for (int i = 0; i < returnVals.length; i++)
          {
            if (returnVals[i] == Statement.EXECUTE_FAILED)
            {
              log(Level.SEVERE, "Error executing SQL statement " + i + " : " +
                    sqlStmts.get(i), conn.getContext());
            }
          }
        }
        else
        {
          // A driver that stops at the first failure returns counts only for the statements that
          // succeeded before it. The failed statement is therefore the one at index
          // returnVals.length. For example, 5 statements with 2 counts returned means statement 2
          // failed and statements 3 and 4 never ran.
          log(Level.SEVERE, "Error executing SQL statement " +
                returnVals.length + " : " + sqlStmts.get(returnVals.length),
                conn.getContext());
        }
        // Throw the original BatchUpdateException to the caller
        throw be;
      }
      }
    }  

    // Performance logging
    if (isInFineLoggingMode())
    {
      long endTime = System.currentTimeMillis();
      log(Level.FINEST, "Execution time = " + (endTime - startTime) + " ms");
    }

    // Finally, return update count(s) to the caller
    return retValue;
  }

  /**
   * Executes the given sql statements as a single batch using the database
   * <tt>connection</tt> passed in. A single statement is executed directly
   * instead of as a batch.
   *
   * @param conn - the {@link DBConnection} to use.
   * @param sqlStmts - an array of sql statements to be executed.
   *
   * @return an array of (int) update counts; an empty array if no
   *         statements were given.
   */
  protected static int[] executeUpdates(DBConnection conn,
                                    String[] sqlStmts) throws SQLException
  {
    long startTime = 0;
    if (isInFineLoggingMode())
    {
      startTime = System.currentTimeMillis();
      if (sqlStmts != null)
      {
        // This is logged before the empty check, so an empty array still logs a count of 0.
        log(Level.FINE, "Executing batch update : # of statements = " +
                    sqlStmts.length);
        for (int i = 0; i < sqlStmts.length; i++)
          log(Level.FINE, "SQL Statement " + i + " : " + sqlStmts[i],
                conn.getContext());
      }
    }

    // Holder for update count(s) of records updated
    int[] retValue = null;

    // Return an empty array if no SQL statements specified
    if (sqlStmts == null || sqlStmts.length == 0)
    {
      // Empty or null input gives an empty array without touching the connection.
      retValue = new int[0];
    }
    else
    {
      // If the number of SQL statements is exactly one, do not execute as batch
    // Otherwise, execute as batched SQL statements
    if (sqlStmts.length == 1)
    {
    try
    {
      Statement stmt = conn.getConnection().createStatement();  
      // A single statement skips the batch API, so the one-element result holds the plain
      // executeUpdate count.
      int retCode = stmt.executeUpdate(sqlStmts[0]);
      retValue = new int[] { retCode };
      // Close the statement
      stmt.close();    
    }
    catch (SQLException se)
    {
      log(Level.SEVERE, "Error executing SQL statement 0 : " + sqlStmts[0],
                    conn.getContext());
      // Throw the original SQLException to the caller
      throw se;
    }
    }
    else
    {
      try
      {
        Statement stmt = conn.getConnection().createStatement();  
        for (int i = 0; i < sqlStmts.length; i++)
        {
          // Add each SQL statement to the statement
          stmt.addBatch(sqlStmts[i]);
        }
        // Execute the statements as batched update and return an array of
        // (int) update counts
        retValue = stmt.executeBatch();
        // Close the statement
        stmt.close();
      }
      catch (BatchUpdateException be)
      {
        int [] returnVals = be.getUpdateCounts();
        // A driver that keeps going after a failure returns one count per statement, so every slot
        // marked EXECUTE_FAILED is logged with its own SQL. Each index lines up with sqlStmts, so
        // the statement at that index is the one that failed.
        if (returnVals.length >= sqlStmts.length)
        {
        for (int i = 0; i < returnVals.length; i++)
        {
          if (returnVals[i] == Statement.EXECUTE_FAILED)
          {
            log(Level.SEVERE, "Error executing SQL statement " + i + " : " +
                    sqlStmts[i], conn.getContext());
          }
        }
        }
        else
        {
          // A driver that stops at the first failure returns counts only for the statements that
          // succeeded before it. The failed statement is therefore the one at index
          // returnVals.length. For example, 3 statements with 1 count returned means statement 1
          // failed.
          log(Level.SEVERE, "Error executing SQL statement " +
                returnVals.length + " : " + sqlStmts[returnVals.length],
                conn.getContext());
        }
        // Throw the original BatchUpdateException to the caller
        throw be;
      }
      }
    }

    // Performance logging
    if (isInFineLoggingMode())
    {
      long endTime = System.currentTimeMillis();
      log(Level.FINEST, "Execution time = " + (endTime - startTime) + " ms");
    }

    // Finally, return update count(s) to the caller
    return retValue;
  }

  // === Public methods ===

  /**
   * Executes a SQL query, and returns an instance of {@link java.sql.ResultSet}
   * containing the query results. Any pending batch statements of the
   * connection are executed first.
   * If any SQLException is caught, it is logged together with the given
   * <tt>sqlStmt</tt> and rethrown to the caller.
   * 
   * This API <b>should not be used</b> for executing<b> DDL statements</b> (e.g.
   * CREATE, DROP, GRANT, REVOKE) and SQL statements that do not return a 
   * result set.
   * 
   * If executed SQL statement returns the number of rows modified as a result
   * (e.g. SQL INSERT, UPDATE, or DELETE stements) then, rather than use this API
   * use of the API <code>executeUpdate</code> is encouraged which will
   * return an int specifying the number of rows affected by DML
   * statements.
   * 
   * Use <code>execute</code> to execute SQL statements that do not return a
   * result.
   * 
   * @param conn - the {@link DBConnection} that is used to execute the given 
   *               SQL statement.
   * @param sqlStmt - the SQL statement to be executed.
   *
   * @return A {@link ResultSet} object with the results of the
   *         SQL statement that was executed.
   */
  public static ResultSet executeQuery(DBConnection conn,
                                       String sqlStmt) throws SQLException
  {
    // Pending batch statements are always flushed first here, and no query timeout is set.
    return executeQuery(conn, sqlStmt, true);
  }

  /**
   * Executes a SQL query, and returns an instance of {@link java.sql.ResultSet}
   * containing the query results.
   * If any SQLException is caught, it is logged together with the given
   * <tt>sqlStmt</tt> and rethrown to the caller.
   *
   * This API <b>should not be used</b> for executing<b> DDL statements</b> (e.g.
   * CREATE, DROP, GRANT, REVOKE) and SQL statements that do not return a
   * result set.
   *
   * If executed SQL statement returns the number of rows modified as a result
   * (e.g. SQL INSERT, UPDATE, or DELETE stements) then, rather than use this API
   * use of the API <code>executeUpdate</code> is encouraged which will
   * return an int specifying the number of rows affected by DML
   * statements.
   *
   * Use <code>execute</code> to execute SQL statements that do not return a
   * result.
   *
   * @param conn - the {@link DBConnection} that is used to execute the given
   *               SQL statement.
   * @param sqlStmt - the SQL statement to be executed.
   * @param autoExecuteBatchStmts - <tt>true</tt> if pending batch update
   *                                SQL statements are to be executed first
   *                                before executing the given <tt>sqlStmt</tt>;
   *                                set to <tt>false</tt> to have pending batch
   *                                update SQL statements be executed
   *                                at a later time.
   *
   * @return A {@link ResultSet} object with the results of the
   *         SQL statement that was executed.
   */
  public static ResultSet executeQuery(DBConnection conn,
                                       String sqlStmt,
                                       boolean autoExecuteBatchStmts)
      throws SQLException {

    // A timeout of 0 means the query waits indefinitely.
    return executeQuery(conn,sqlStmt,autoExecuteBatchStmts,0);
  }

   /**
   * Executes a SQL query, and returns an instance of {@link java.sql.ResultSet}
   * containing the query results.
   * If any SQLException is caught, it is logged together with the given
   * <tt>sqlStmt</tt> and rethrown to the caller.
   *
   * This API <b>should not be used</b> for executing<b> DDL statements</b> (e.g.
   * CREATE, DROP, GRANT, REVOKE) and SQL statements that do not return a
   * result set.
   *
   * If executed SQL statement returns the number of rows modified as a result
   * (e.g. SQL INSERT, UPDATE, or DELETE stements) then, rather than use this API
   * use of the API <code>executeUpdate</code> is encouraged which will
   * return an int specifying the number of rows affected by DML
   * statements.
   *
   * Use <code>execute</code> to execute SQL statements that do not return a
   * result.
   *
   * @param conn - the {@link DBConnection} that is used to execute the given
   *               SQL statement.
   * @param sqlStmt - the SQL statement to be executed.
   * @param autoExecuteBatchStmts - <tt>true</tt> if pending batch update
   *                                SQL statements are to be executed first
   *                                before executing the given <tt>sqlStmt</tt>;
   *                                set to <tt>false</tt> to have pending batch
   *                                update SQL statements be executed
   *                                at a later time.
   *
   * @param cmdTimeout -The time to wait in seconds before the driver cancels
   *                     the query. 0 means wait indefinitely.
   *
   * @return A {@link ResultSet} object with the results of the
   *         SQL statement that was executed.
   */
  public static ResultSet executeQuery(DBConnection conn,
                                       String sqlStmt,
                                       boolean autoExecuteBatchStmts,
                                       int cmdTimeout) throws SQLException
  {
    long startTime = 0;
    if (isInFineLoggingMode())
    {
      startTime = System.currentTimeMillis(); 
      if (sqlStmt != null)
      {
        log(Level.FINE, "Executing SQL Statement : " + sqlStmt,
              conn.getContext());
      }
    }

    ResultSet retValue = null;

    try
    {
      // When this is false, queued batch statements are not yet applied, so the query does not see
      // their changes.
      if (autoExecuteBatchStmts)
        // Execute any pending batch update statements
        executeBatchStmts(conn);

      // The statement stays open because the returned ResultSet depends on it. The caller owns
      // both and should release them through closeResultSet, which closes the result set and then
      // its statement.
      Statement stmt = conn.getConnection().createStatement();
      // The timeout is in seconds, and 0 (the default passed by the shorter overloads) means no
      // limit.
      stmt.setQueryTimeout(cmdTimeout);
      // Execute the statement and retrieve the result set
      retValue = stmt.executeQuery(sqlStmt);
    }
    catch (SQLException se)
    { 
      log(Level.SEVERE, "Error executing SQL statement : " + sqlStmt,
              conn.getContext());
      // Throw the original SQLException to the caller
      throw se;
    }

    // Performance logging
    if (isInFineLoggingMode()) 
    {
      // The elapsed time covers only executing the query and any batch flush, not reading rows
      // from the returned result set.
      long endTime = System.currentTimeMillis();
      log(Level.FINEST, "Execution time = " + (endTime - startTime) + " ms");
    }

    // Finally, return the result of the executed query
    return retValue;
  }


  /**
   * Executes a SQL Stored Procedure encapsulated in an instance of
   * <b>DBCallableStmt</b>.
   *
   * Before executing the procedure, this API executes all pending batch
   * update statements of the given connection.
   * If any SQLException is caught, it is logged together with the procedure
   * name and a toString() representation of <tt>stmt</tt> and rethrown
   * to the caller.
   *
   * @param stmt - the SQL Stored Procedure to be executed, encapsulated in an
   *               instance of {@link DBCallableStmt}.
   * @param conn - the {@link DBConnection} whose pending batch statements
   *               are executed first.
   *
   * @return the result of {@link java.sql.CallableStatement#execute()}:
   *         <tt>true</tt> if the first result is a ResultSet;
   *         <tt>false</tt> otherwise.
   */
  public static boolean executeProcedure(DBCallableStmt stmt, DBConnection conn)
      throws SQLException
  {
     //execute any pending batch statements first
    executeBatchStmts(conn);
    long startTime = 0;
    if (isInFineLoggingMode())
    {
      startTime = System.currentTimeMillis();
      // This logs after the batch flush above, so a failure during the flush is logged against the
      // flushed SQL, not this procedure.
      log(Level.FINE, "Executing procedure " + stmt.getProcedureName(),
            conn.getContext());
    }

    boolean retValue = false;

    // The CallableStatement is owned by the DBCallableStmt and is left open. Release it with
    // closeCallableStatement.
    try
    {
      // Execute the stored procedure
      retValue = stmt.getCallableStatement().execute();
    }
    catch (SQLException se)
    {
      log(Level.SEVERE, "Error executing SQL Stored Procedure : " +
            stmt.getProcedureName() + " SQL string : " + stmt.toString(),
            conn.getContext());
      // Throw the original SQLException to the caller
      throw se;
    }

    // Performance logging
    if (isInFineLoggingMode())
    {
      long endTime = System.currentTimeMillis();
      log(Level.FINEST, "Execution time = " + (endTime - startTime) + " ms");
    }

    return retValue;
  }

  /**
   * This is true only when a logger is present and FINE is enabled. It guards both the FINE
   * messages and the timing, so startTime stays 0 whenever this is false.
   */
  private static boolean isInFineLoggingMode()
  {
    if (logger == null)
    {
      // lookedupLogger is set only after a successful lookup. A failed lookup leaves it false, so
      // the lookup is tried again on the next call.
      if (!lookedupLogger)
      {
        logger = (Logger)
                YellowPages.getDefault().find(ICommonLogManager.class);

        // If log() has already installed the fallback java.util.logging logger, this check is
        // skipped. The fallback logger's own FINE setting then decides the mode.
        if (logger==null)
        {
          return false; //no log manager available
        }
        else
        {
          lookedupLogger = true;
          // only log in fine mode
          return logger.isLoggable(Level.FINE);
        }
      }
      else
      {
        //if look up has already been done, cannot find logging factory, therefore
        //no logging
        return false;
      }
    }
    else
    {
      // only log in fine mode
      return logger.isLoggable(Level.FINE);
    }
  }

  /**
   * This must only be called once logger is non-null.
   */
  private static void _log(Level level, String msg, String[] params) {
    logger.log(level,msg, params);
  }

  /**
   * This has no context parameters and goes through the same lookup and fallback as log(level,
   * msg, params).
   */
  private static void log(Level level, String msg) {
    log(level,msg,null);
  }

  /**
   * Messages are written even when not in fine mode. If the lookup finds nothing, the logger named
   * after this class is used and kept for every later call.
   */
  private static void log(Level level, String msg, String[] params) {

    if (logger != null){
      _log(level,msg,params);
    }else{
      //look it up
      logger = (Logger) YellowPages.getDefault().find(ICommonLogManager.class);
      if (logger==null){
        logger = Logger.getLogger(DBExecute.class.getName());
      }

      if (logger != null){
        _log(level,msg,params);
      }
    }
  }

  /**
   * The statement is fetched before the result set is closed. Closing it afterwards releases the
   * statement that executeQuery left open. A null result set is ignored.
   */
  public static void closeResultSet(ResultSet rs) throws SQLException {
    if(rs==null)return;

    Statement stmt = rs.getStatement();
    rs.close();
    if(stmt!=null){
      stmt.close();
    }
  }

  /**
   * Only the wrapped CallableStatement is closed. A null wrapper, or a wrapper with no statement,
   * is ignored.
   */
  public static void closeCallableStatement(DBCallableStmt callableStmt) throws SQLException {
    if(callableStmt==null)
      return;

    Statement stmt = callableStmt.getCallableStatement();
    if(stmt!=null){
      stmt.close();
    }
  }
}
