/*
 * Records the progress of a long database job as a small HTML page kept in the status column of
 * table DBPS, so another process can poll it. The job updates counters and flags through the
 * setters, and save() writes the whole page with one update, creating the table first if the
 * constructor's probe did not find it. fetch() reads the page back and parses each line into the
 * same fields, so both sides depend on the one-element-per-line layout built by
 * generateStatusText.
 */
package com.lorvetro.admin.common.dbscripting;

import com.lorvetro.common.db.agent.DBTypes;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;
import java.util.StringTokenizer;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class DBProgressStatus
  implements java.io.Serializable, IDBProgressStatus
{
  /**
   * Transient, so a deserialized instance has no connection and cannot save or fetch.
   */
  private transient DBConnectionAdmin dbc;
  private String exceptionText;
  private boolean processingFinished;
  private boolean successfulFinish;
  private int totalRecordCount;
  private int currRecord;
  private boolean tableExists;
  /**
   * Compiled in the constructor the first time one runs, and shared by every instance;
   * setExceptionText uses both.
   */
  private static RE singleQuoteRE = null;
  private static RE newLineRE = null;
  
  public DBProgressStatus( DBConnectionAdmin dbc )
    throws java.sql.SQLException, Exception
  {
    this.dbc      = dbc;
    this.currRecord       = 0;
    this.exceptionText    = "&nbsp;";
    this.processingFinished = false;
    this.successfulFinish   = false;
    // Default divisor for getCompletionPercentage until the real total is set.
    this.totalRecordCount   = 500;
    
    // Probed once here; save and fetch rely on this flag afterwards rather than probing again.
    tableExists = checkTableExists();
    
    try
    {
      if( singleQuoteRE == null )
      {
        singleQuoteRE = new RE( "[']" );
      }
      if( newLineRE == null )
      {
        newLineRE = new RE( "\n" );
      }
    }
    catch( RESyntaxException re )
    {
      System.err.println( re.getMessage() );
    }
  }
  
  public void initializeTable()
    throws java.sql.SQLException, Exception
  {
    try
    {
      // Any existing table is dropped so the new one starts with exactly one row; a SQLException,
      // as when there is no table to drop, is ignored.
      dbc.execute("drop table DBPS");
    }
    catch(java.sql.SQLException e)
    {}
    
    String sqlStmnt = new String();
    // column type depends on the database vendor
    switch( dbc.getDbUrl().getVendorCode() )
    {
      case DBTypes.SERVER_TYPE_ORACLE:
        sqlStmnt = "CREATE TABLE DBPS ( status nvarchar2( 2000 ) null )";
        break;
      case DBTypes.SERVER_TYPE_MSSQL:
        sqlStmnt = "CREATE TABLE DBPS ( status nvarchar( 2000 ) null )";
        break;
      case DBTypes.SERVER_TYPE_DB2:
        sqlStmnt = "CREATE TABLE DBPS ( status varchar( 2000 ) )";
        break;
    }
    dbc.execute( sqlStmnt );
    // The single row that save() overwrites; its UPDATE has no WHERE clause, so it needs this row
    // and would change every row if there were more.
    dbc.execute("INSERT INTO DBPS ( status ) values ( 'init' )");
    tableExists = true;
  }
  
  private boolean checkTableExists()
    throws Exception
  {
    try
    {
      // A no-op update used as a probe: any SQLException is read as "table missing".
      dbc.execute( "update DBPS set status = status" );
      return true;
    }
    catch (java.sql.SQLException e)
    {
    }
    return false;
  }
  
  public void save()
    throws java.sql.SQLException, Exception
  {
    if ( ! tableExists )
    {
      initializeTable();
    }
    
    // The page is embedded in a SQL string literal; the only free text, exceptionText, already had
    // its single quotes doubled by setExceptionText.
    String statusText = generateStatusText();
    dbc.execute("update DBPS set status = '"+statusText+"'");
  }

  public String getExceptionText()
  {
    return exceptionText;
  }
  public boolean isProcessingFinished()
  {
    return processingFinished;
  }
  public boolean isSuccessfulFinish()
  {
    return successfulFinish;
  }
  public int getTotalRecordCount()
  {
    return totalRecordCount;
  }
  public void setExceptionText( String exceptionText )
  {
    // Newlines become "&nbsp;" because fetch splits the stored page on newlines, and a line break
    // inside the message would cut it across tokens.
    exceptionText = newLineRE.subst( exceptionText, "&nbsp;" );
    if (exceptionText.length() > 1700) {
      this.exceptionText = exceptionText.substring( 0,1700 );
    }else{
      this.exceptionText = exceptionText;
    }
    
    // Quotes are doubled after truncation so save() can embed the text in a SQL literal, e.g.
    // "it's" becomes "it''s"; the 1700 limit counts characters before this doubling.
    this.exceptionText = singleQuoteRE.subst( this.exceptionText, "''", 0 );
  }
  public void setProcessingFinished( boolean processingFinished )
  {
    this.processingFinished = processingFinished;
  }
  public void setSuccessfulFinish( boolean successfulFinish )
  {
    this.successfulFinish = successfulFinish;
  }
  public void setTotalRecordCount( int totalRecordCount )
  {
    this.totalRecordCount = totalRecordCount;
  }
  public int getCurrRecord()
  {
    return currRecord;
  }
  public int getCompletionPercentage()
  {
    if ( totalRecordCount == 0 )
    {
      return 0;
    }
    // Integer division truncates: 125 of the default 500 gives 12500 / 500 = 25, and 3 of 7 gives
    // 300 / 7 = 42.
    return  ( 100 * currRecord ) / totalRecordCount;
  }
  public void setCurrRecord( int currRecord )
  {
    this.currRecord = currRecord;
  }
  private String generateStatusText()
  {
    String metaText = "";
    // While processing continues the page refreshes every 5 seconds; usage type 1 adds DBTYPE
    // "aDb", 2 adds "hDb", and any other type clears metaText so no refresh is written.
    if (!processingFinished) 
    {
      metaText = "<META HTTP-EQUIV=\"Refresh\" " +
      "CONTENT=\"5;URL=dbProgressStatus.asp?DBTYPE=";
      switch (dbc.getDbUsageType()) {
        case 1:
          metaText += "aDb\">\n";
          break;
        case 2:
          metaText += "hDb\">\n";
          break;
        default:
          metaText = "";
      }
    }
    
    // Each value sits in its own <p> on its own line, the format fetch() parses.
    String rval = "<html>\n" +
    "<head>\n" +
    metaText +
    "</head>\n" +
    "<body>\n" +
    "<p name=totalRecordCount id=totalRecordCount>" + totalRecordCount + "</p>\n" +
    "<p name=currRecord id=currRecord>" + currRecord + "</p>\n" +
    "<p name=processingFinished id=processingFinished>" +
    String.valueOf(processingFinished) +
    "</p>\n" +
    "<p name=successfulFinish id=successfulFinish>" +
    String.valueOf(successfulFinish) +
    "</p>\n" +
    "<p name=exceptionText id=exceptionText>" + exceptionText + "</p>\n" +
    "</body>\n" +
    "</html>\n";
    return rval;
  }
  
  public void incrementCurrRecord()
  {
    ++currRecord;
  }
  
  public boolean fetch()
    throws java.sql.SQLException, Exception
  {
    if (! tableExists)
      return false;
    
    // Only the first row is read; with no row st stays null, the loop is skipped and false is
    // returned.
    ResultSet rs = 
    dbc.executeQuery("select status from DBPS");
    
    StringTokenizer st = null;
    if (rs.next())
    {
      st = new StringTokenizer( rs.getString( 1 ), "\n" );
    }
    DBExecute.closeResultSet(rs);
    
    
    // count each piece of data found; all five must be present.
    //
    int itemCount = 0;
    // parse out each value.
    while( (st != null) && st.hasMoreTokens() )
    {
      String tkn = st.nextToken();
      
      // For numbers and booleans the value lies between the last '<' (start of "</p>") and the '>'
      // before it; a non-numeric count makes Integer.parseInt throw NumberFormatException.
      if (tkn.startsWith("<p name=totalRecordCount"))
      {
        int idxEnd = tkn.lastIndexOf( '<' );
        int idxStart = tkn.lastIndexOf( '>', idxEnd ) + 1;
        totalRecordCount = Integer.parseInt(tkn.substring( idxStart, idxEnd ));
        ++itemCount;
      }
      else if (tkn.startsWith("<p name=currRecord"))
      {
        int idxEnd = tkn.lastIndexOf( '<' );
        int idxStart = tkn.lastIndexOf( '>', idxEnd ) + 1;
        currRecord = Integer.parseInt(tkn.substring( idxStart, idxEnd ));
        ++itemCount;
      }
      else if (tkn.startsWith("<p name=processingFinished"))
      {
        int idxEnd = tkn.lastIndexOf( '<' );
        int idxStart = tkn.lastIndexOf( '>', idxEnd ) + 1;
        processingFinished =
        tkn.substring( idxStart, idxEnd ).equals("true");
        ++itemCount;
      }
      else if (tkn.startsWith("<p name=successfulFinish"))
      {
        int idxEnd = tkn.lastIndexOf( '<' );
        int idxStart = tkn.lastIndexOf( '>', idxEnd ) + 1;
        successfulFinish =
        tkn.substring( idxStart, idxEnd ).equals("true");
        ++itemCount;
      }
      else if (tkn.startsWith("<p name=exceptionText"))
      {
        int idxEnd = tkn.lastIndexOf( '<' );
        // Here the start is the first '>', ending the opening tag, so '<' or '>' inside the
        // message stay in the extracted text.
        int idxStart = tkn.indexOf( '>' ) + 1;
        exceptionText = tkn.substring( idxStart, idxEnd );
        ++itemCount;
      }
    }
    // True when five recognised lines were parsed; fields read before a missing one keep their new
    // values even when false is returned.
    return itemCount == 5;
  }
}
