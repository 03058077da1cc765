package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.common.db.agent.DBTools;
import com.lorvetro.common.db.agent.DBURL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Migrate81078108 extends CommandFileHelper
{

	@Override
	public void preCommandScript() throws Exception
	{
	  super.preCommandScript();
	}

/**
   * Move the data column from origin table to a unique column table<br>
   * Syntax:<br>
   * processSQL("spiltAuditBlobData(orig table name ,
   * pk column name, origBlobColumnName, des table name,
   * desKeyColumnName, desBlobColumnName)");
   * @param origTableName orig table name
   * @param origBlobColumnName orig data context blob column name
   * @param pkColumnName orig table's primary key's column name
   * @param destTableName dest table name
   * @param destKeyColumnName dest table's primary key's column name
   * @param destBlobColumnName dest table's data context blob column name
   * @throws Exception
   */
  public void spiltAuditBlobData(String origTableName,
      String pkColumnName, String origBlobColumnName, String destTableName,
      String destKeyColumnName, String destBlobColumnName) throws Exception
  {
    // 1. select orig table data from a table
    StringBuffer selectSql = new StringBuffer(1024);
    selectSql.append("select ");
    selectSql.append(origBlobColumnName + " , ");
    selectSql.append(pkColumnName + " , ");
    selectSql.append("site_num , ");
    selectSql.append("last_modified_time , ");
    selectSql.append("last_modified_time_u , ");
    selectSql.append("last_modified_time_z , ");
    selectSql.append("xfr_insert_pid , ");
    selectSql.append("xfr_update_pid , ");
    selectSql.append("trx_id , ");
    selectSql.append("audit_trx_id , ");
    selectSql.append("audit_trx_time , ");
    selectSql.append("audit_trx_time_u , ");
    selectSql.append("audit_trx_time_z   ");
    selectSql.append("from " + origTableName + " ");

    // 2. insert into dest table (blob, key, site_num, last_modified_time,
    //    last_modified_time_u, last_modified_time_z, xfr_insert_pid, xfr_update_pid,
    //    trx_id, audit columns).
    StringBuffer insertSql = new StringBuffer(1024);
    insertSql.append("insert into "+destTableName+" ( ");
    insertSql.append(destBlobColumnName+" , ");
    insertSql.append(destKeyColumnName+" , ");
    insertSql.append("site_num , ");
    insertSql.append("last_modified_time , ");
    insertSql.append("last_modified_time_u , ");
    insertSql.append("last_modified_time_z , ");
    insertSql.append("xfr_insert_pid , ");
    insertSql.append("xfr_update_pid , ");
    insertSql.append("trx_id , ");
    insertSql.append("audit_trx_id , ");
    insertSql.append("audit_trx_time , ");
    insertSql.append("audit_trx_time_u , ");
    insertSql.append("audit_trx_time_z ) ");
    insertSql.append("values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
    
    ResultSet rs = dbc.executeQuery(selectSql.toString());
    // the data of the blob
    byte[] data = null;
    PreparedStatement pstmt = null;
    while (rs.next())
    {
      data = DBTools.readBlobFromResultSet(rs , 1);
      // A new statement is prepared and closed for every row. The connection and commit handling
      // are those of dbc.
      pstmt = dbc.getConnection().prepareStatement(insertSql.toString());
      DBTools.writeBlobToPreparedStatement(pstmt , 1 , data);     
      pstmt.setLong(2 , rs.getLong(2));
      pstmt.setInt(3 , rs.getInt(3));
      pstmt.setTimestamp(4 , rs.getTimestamp(4));
      pstmt.setTimestamp(5 , rs.getTimestamp(5));
      pstmt.setString(6 , rs.getString(6));
      pstmt.setString(7 , rs.getString(7));
      pstmt.setString(8 , rs.getString(8));
      pstmt.setString(9 , rs.getString(9));
      pstmt.setString(10 , rs.getString(10));
      pstmt.setTimestamp(11 , rs.getTimestamp(11));
      pstmt.setTimestamp(12 , rs.getTimestamp(12));
      pstmt.setString(13 , rs.getString(13));
      pstmt.executeUpdate();
      pstmt.close();
    }
    DBExecute.closeResultSet(rs);
  }
  /**
   * Move the data column from origin table to a unique column table<br>
   * Syntax:<br>
   * processSQL("spiltBlobData(orig table name ,
   * pk column name, origBlobColumnName, des table name,
   * desKeyColumnName, desBlobColumnName)");
   * @param origTableName orig table name
   * @param origBlobColumnName orig data context blob column name
   * @param pkColumnName orig table's primary key's column name
   * @param destTableName dest table name
   * @param destKeyColumnName dest table's primary key's column name
   * @param destBlobColumnName dest table's data context blob column name
   * @throws Exception
   */
  public void spiltBlobData(String origTableName,
      String pkColumnName, String origBlobColumnName, String destTableName,
      String destKeyColumnName, String destBlobColumnName) throws Exception
  {
    // 1. select orig table data from a table
    StringBuffer selectSql = new StringBuffer(1024);
    selectSql.append("select ");
    selectSql.append(origBlobColumnName + " , ");
    selectSql.append(pkColumnName + " , ");
    selectSql.append("site_num , ");
    selectSql.append("last_modified_time , ");
    selectSql.append("last_modified_time_u , ");
    selectSql.append("last_modified_time_z , ");
    selectSql.append("xfr_insert_pid , ");
    selectSql.append("xfr_update_pid , ");
    selectSql.append("trx_id   ");
    selectSql.append("from " + origTableName + " ");

    // 2. insert into dest table (blob, key, site_num, last_modified_time,
    //    last_modified_time_u, last_modified_time_z, xfr_insert_pid, xfr_update_pid,
    //    trx_id).
    StringBuffer insertSql = new StringBuffer(1024);
    insertSql.append("insert into "+destTableName+" ( ");
    insertSql.append(destBlobColumnName+" , ");
    insertSql.append(destKeyColumnName+" , ");
    insertSql.append("site_num , ");
    insertSql.append("last_modified_time , ");
    insertSql.append("last_modified_time_u , ");
    insertSql.append("last_modified_time_z , ");
    insertSql.append("xfr_insert_pid , ");
    insertSql.append("xfr_update_pid , ");
    insertSql.append("trx_id ) ");
    insertSql.append("values(?,?,?,?,?,?,?,?,?)");
    
    ResultSet rs = dbc.executeQuery(selectSql.toString());
    // the data of the blob
    byte[] data = null;
    PreparedStatement pstmt = null;
    while (rs.next())
    {
      data = DBTools.readBlobFromResultSet(rs , 1);
      pstmt = dbc.getConnection().prepareStatement(insertSql.toString());
      DBTools.writeBlobToPreparedStatement(pstmt , 1 , data);     
      pstmt.setLong(2 , rs.getLong(2));
      pstmt.setInt(3 , rs.getInt(3));
      pstmt.setTimestamp(4 , rs.getTimestamp(4));
      pstmt.setTimestamp(5 , rs.getTimestamp(5));
      pstmt.setString(6 , rs.getString(6));
      pstmt.setString(7 , rs.getString(7));
      pstmt.setString(8 , rs.getString(8));
      pstmt.setString(9 , rs.getString(9));
      pstmt.executeUpdate();
      pstmt.close();
    }
    DBExecute.closeResultSet(rs);
  }
  /**
   * Standalone entry point that runs spiltBlobData for RT_ACTIVITY_SET against a fixed Oracle URL.
   */
  public static void main(String[] args) throws Exception
  {
	  Migrate81078108 test= new Migrate81078108();
	  String urlString = "oracle:thin:203.0.113.18:orcl:db_user:password";
	  int port = 1521;
	  DBURL dburl = new DBURL(urlString, port);
	  DBConnectionAdmin dbc = DBConnectionFactory.openAdminConnection(1, dburl);
	  test.setDBConnection(dbc);
	  
	  test.spiltBlobData("RT_ACTIVITY_SET" , "rt_activity_set_key" , "data_context" , "RT_ACTIVITY_SET_BLOB" , "rt_activity_set_key" , "data_context");

	  dbc.close();
  }
}
