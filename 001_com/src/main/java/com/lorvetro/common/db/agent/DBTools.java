package com.lorvetro.common.db.agent;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;

/**
 * DBTools
 * easy database tools
 */
public class DBTools {
	/**
	 * The zone ID used to read the database time in getDBSystemTime.
	 */
	final static String UTCTIMEZONEID = "UTC";
    /**
     * Check if the given table exists
     * @return           true if table exists, false otherwise
     */
    public static boolean tableExists( DBConnection conn, String tableName ) throws Exception {
        Statement stmt = conn.getConnection().createStatement();
        // "WHERE 0 = 1" returns no rows, so the query only checks that the table name resolves.
        // Any failure, not only a missing table, gives false.
        String sqlStmt = "SELECT  1 FROM " + tableName + " WHERE 0 = 1";
        // The finally block closes the statement even when returning false from the catch block.
        try {
            stmt.execute(sqlStmt);
        } catch (Exception e) {
            return false;
        } finally {
            stmt.close();
        }
        return true;
    }

    /**
     * Check if the given column exists in given table
     * @return           true if column exists, false otherwise
     */
    public static boolean columnExists( DBConnection conn, String tableName,
                                        String columnName ) throws Exception {
        Statement stmt = conn.getConnection().createStatement();
        // A column that cannot be resolved makes the query fail, and that gives false. The close
        // inside try runs a second time in finally.
        String sqlStmt =   "SELECT "  + columnName
                         + " FROM "   + tableName
                         + " WHERE 0 = 1";
        try {
            stmt.execute(sqlStmt);
            stmt.close();
        } catch (Exception e) {
            return false;
        } finally {
            stmt.close();
        }
        return true;
    }

    /**
     * Read data of BLOB column from resultset
     * @return           binary data of blob column, null if column-value is null
     */
    public static byte[] readBlobFromResultSet( ResultSet rs, int position )
        throws Exception
    {
        // get input-stream of the blob
        InputStream is = rs.getBinaryStream(position);

        // if value is null, return it to caller
        if (is == null)
        return null;

        // else, read data into output-stream
        BufferedInputStream  bis = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);

        byte[] bindata = new byte[4096];
        int bytesread = 0;
        // read returns -1 only at end of stream. A zero-length BLOB gives an empty array, not
        // null.
        while ((bytesread = bis.read(bindata, 0, bindata.length)) != -1){
            baos.write(bindata, 0, bytesread);
        }
        // close sync stream
        bis.close();

        // return byte[] to caller
        return baos.toByteArray();
    }


    /**
     * Read data of a BLOB column from resultset
     */
    public static byte[] readBlobFromResultSet( ResultSet rs, String columnName )
        throws Exception
    {
        // get input-stream of the blob
        InputStream is = rs.getBinaryStream(columnName);

        // if value is null, return it to caller
        if (is == null)
        return null;

        // else, read data into output-stream
        BufferedInputStream  bis = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);

        byte[] bindata = new byte[4096];
        int bytesread = 0;
        while ((bytesread = bis.read(bindata, 0, bindata.length)) != -1){
            baos.write(bindata, 0, bytesread);
        }
        // close sync stream
        bis.close();

        // return byte[] to caller
        return baos.toByteArray();
    }


    /**
     * Write Blob data to a place marked by '?' in a prepared statement
     */
    public static void writeBlobToPreparedStatement( PreparedStatement ps, int pos, byte[] blobData )
        throws Exception
    {
        // A null blobData throws NullPointerException here. Null cannot be bound with this method.
        ByteArrayInputStream is = new ByteArrayInputStream( blobData, 0, blobData.length );
        ps.setBinaryStream( pos, is, blobData.length );
    }


    /*
     * Get the current dbSystemTime (UTC timezone)
     *
     * @params conn          DBConnection object
     * @return               Calendar object set to UTC Time Zone
     */
    public static Calendar getDBSystemTime(DBConnection conn)
    throws Exception {

        ResultSet rs        = null;
        String    sqlStr    = "";
        Calendar  dbTime    = null;


        // database specific sql statement
        if( conn.isSQLServer() ) {
            sqlStr = "SELECT GETUTCDATE() ";
        }
        else if( conn.isOracleServer() ) {
            sqlStr = "SELECT SYSDATE FROM DUAL";
        }
        else if( conn.isDB2Server() ) {
            sqlStr = "SELECT CURRENT TIMESTAMP FROM DUAL";
        }

        // get dbSystemTime(in UTC timezone)
        rs = DBExecute.executeQuery(conn, sqlStr);
        // Returns null when there is no result set or no row.
        if( rs != null ) {
            if (rs.next()) {
                // Getting Calendar data type and its value.
                dbTime =  DBConverter.timestampToCalendar(rs.getTimestamp(1), UTCTIMEZONEID);
            }
        }

        // close resultset
        DBExecute.closeResultSet(rs);

        // return dbSystemTime to caller
        return dbTime;
    }
}//DBTools
