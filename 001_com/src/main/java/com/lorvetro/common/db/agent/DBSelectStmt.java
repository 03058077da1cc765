package com.lorvetro.common.db.agent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;


/**
 * Builds a SELECT as text for the connection's server type. Columns, order-by and group-by gather
 * in buffers as comma-separated lists, and joins are kept in a list. Nothing is rendered until
 * toString or getCheckExistsStatement is called, so adders may be called in any order.
 */
public class DBSelectStmt implements DBConstants, Cloneable {

    private DBConnection      m_jdbcConnection;           // jdbc-connection
    private String            m_tableName;
    private DBFilter          m_filter;                  // filter
    private StringBuffer      m_columnList;
    private ArrayList<DBJoin> m_joins;                   // joins
    private StringBuffer      m_orderByColumnList;
    private StringBuffer      m_groupByColumnList;
    private boolean           m_distinct        = false;
    /**
     * A value of -1 or 0 means no row limit. Only values above zero add TOP, ROWNUM or FETCH
     * FIRST.
     */
    private int               m_maxResultCount  = -1;
    /**
     * Treated as a 1-based first row number when above zero. The upper bound in toString depends
     * on that (see there).
     */
    private int               m_pagingFilterStartRow;
    /**
     * This field has no setter and is never read.
     */
    private int               m_pagingFilterRowSize;
    /**
     * Any value above zero turns on ROW_NUMBER paging in toString. Zero leaves paging off.
     */
    private int               m_pagingFilterRowCount;
    
    

    /**
     * Standard Constructor
     */
    public DBSelectStmt( DBConnection conn, String tableName, DBFilter sqlFilter ) {
        m_jdbcConnection    = conn;
        m_tableName         = tableName;
        m_filter           = sqlFilter;
        m_columnList        = new StringBuffer();
        m_joins             = new ArrayList<>();
        m_orderByColumnList = new StringBuffer();
        m_groupByColumnList = new StringBuffer();
    }
    
    /**
     * Clone the object.
     */
    @Override
    public Object clone() {
        try {
            // The result of super.clone is thrown away. The copy is built by the constructor so
            // the column and order buffers get fresh StringBuffers.
            super.clone();
            DBSelectStmt cloned = new DBSelectStmt(m_jdbcConnection, m_tableName, m_filter);
            cloned.m_columnList        = new StringBuffer(m_columnList.toString());
            cloned.m_orderByColumnList = new StringBuffer(m_orderByColumnList.toString());
            cloned.m_groupByColumnList = new StringBuffer(m_groupByColumnList.toString());
            // The join list is shared, not copied, so joins added to either object show up in
            // both. Paging fields are not carried over, so a clone has paging off.
            cloned.m_joins             = m_joins;
            cloned.m_distinct          = m_distinct;
            cloned.m_maxResultCount    = m_maxResultCount;
            return cloned;
        } catch ( CloneNotSupportedException e ) {
            // The catch is needed only because Object.clone declares this exception. This class
            // implements Cloneable, so it cannot occur.
            throw new InternalError( e.getMessage() );
        }
    }

    /**
     * Add Datebase Column Values in select stmt
     *
     * @params dbValue    value of the stmt in db compatible format
     *                    it can be string, date or number
     */
    public void addDBValueColumn( String dbValue ) {
        // Every column adder follows this pattern: a separator only after the first entry. Two
        // adds give, for example, "a, b".
        if (m_columnList.length() > 0) {
            m_columnList.append(", ");
        }
        m_columnList.append(dbValue);
    }
    
    /**
     * Add Datebase SQL Column Functions in select stmt
     *
     * @params fname      name of the function
     * @params columnName name of the table column
     */
    public void addSQLColumnFunction ( String fname, String columnName ) {
        if (m_columnList.length() > 0) {
            m_columnList.append(", ");
        }
        m_columnList.append(fname);

        m_columnList.append(" ( ");
        m_columnList.append(columnName);
        m_columnList.append(" ) ");
    }
    
    /**
     * Add Datebase Function Values in select stmt
     *
     * @params fname     name of the value function
     *         fparams   array of parms
     */
    public void addDBFunctionValueColumn ( String fname, String[] fparams ) {
        if (m_columnList.length() > 0) {
            m_columnList.append(", ");
        }
        m_columnList.append(fname);
        m_columnList.append(" ( ");
        // A null array gives "fname (  )" with no arguments, the same as an empty array.
        if(fparams != null)
        {
        	for (int i = 0; i < fparams.length; i++) {
        		if(i > 0)
        			m_columnList.append(", ");
        		m_columnList.append(fparams[i]);
            }
        }
        m_columnList.append(" ) ");
    }
    
    /**
     * Add Datebase Column Values in select stmt
     *
     * @params value    string value, converted to db format
     */
    public void addValueColumn( String value ) {
        if (m_columnList.length() > 0) {
            m_columnList.append(", ");
        }
        // The value is converted for the connection's server type. Unlike addDBValueColumn, the
        // caller passes a raw value, not SQL text.
        m_columnList.append(DBConverter.toDBString( value, m_jdbcConnection.getServerType() ));
    }

    /**
     * Add Datebase Column Values in select stmt
     *
     * @params value     date value, converted to db format
     */
    public void addValueColumn( Calendar value ) {
        if (m_columnList.length() > 0) {
            m_columnList.append(", ");
        }
        m_columnList.append(DBConverter.toDBString( value, m_jdbcConnection.getServerType() ));
    }

    /**
     * Add Datebase Column Values in select stmt
     *
     * @params value     number value, converted to db format
     */
    public void addValueColumn( BigDecimal value ) {
        if (m_columnList.length() > 0) {
            m_columnList.append(", ");
        }
        m_columnList.append(DBConverter.toDBString( value, m_jdbcConnection.getServerType() ));
    }

    /**
     * Add Datebase Column Values in select stmt
     * This should be db compatible
     *
     * @params columns    the column(s) to be added to select stmt
     */
    public void addColumns( String columns ) {
        if (m_columnList.length() > 0) {
            m_columnList.append(", ");
        }
        m_columnList.append(columns);
    }
    
     /**
     * Add Datebase case expression in select stmt
     * This should be db compatible
     *
     * @params columns    logical expression evaluation on the columnName;
     *                    if True dbValue else elseDBValue
     */
    public void addCaseExpression ( String columnName,
                                    String conditionDBValue,
                                    String dbValue,
                                    String elseDBValue,
                                    DBConnection conn
                                  ) throws Exception {
        // Only Oracle and SQL Server get the CASE column. For any other server type the call does
        // nothing, and no column is added.
        if (conn.isOracleServer() || conn.isSQLServer() ) {
            StringBuffer sb = new StringBuffer();
            sb.append(" CASE ");
            sb.append( columnName         ).append( " WHEN " ).
            append( conditionDBValue ).append( " THEN " ).
            append( dbValue          ).append( " ELSE "  ).
            append( elseDBValue      ).append( " END "   );

            // Going through addColumns keeps the comma separator rule the same.
            addColumns(sb.toString());
        }
    }

    /**
     * Prepend table name to column
     */
    public void addColumn( String tableName, String columnName ) {
        if (m_columnList.length() > 0) {
            m_columnList.append(", ");
        }
        m_columnList.append(tableName);
        m_columnList.append(".");
        m_columnList.append(columnName);
    }

    /**
     * Add Column in OrderBy clause
     *
     * @params value     value of the orderby stmt in db compatible format
     */
    public void addOrderByColumn( String columnName ) {
        if (m_orderByColumnList.length() > 0) {
            m_orderByColumnList.append(", ");
        }
        m_orderByColumnList.append(columnName);
    }

    /**
     * Add Column in OrderBy clause
     *
     * @params value     value of the orderby stmt in db compatible format
     */
    public void addOrderByColumn( String columnName, String tableName, String orderDirection ) {
        if ( m_orderByColumnList.length() > 0 ) {
            m_orderByColumnList.append(", ");
        }
        m_orderByColumnList.append(tableName);
        m_orderByColumnList.append(".");
        m_orderByColumnList.append(columnName);

        // The direction is appended with no space before it. Callers must pass it with a leading
        // space, such as " DESC".
        if( orderDirection != null && orderDirection.length() > 0 ) {
            m_orderByColumnList.append( orderDirection );
        }
    }

    /**
     * Add Column in OrderBy clause along with the order direction
     * This should be  in db compatible
     *
     * @params value     value of the orderby stmt in db compatible format
     *         orderDirection   ASC or DESC
     */
    public void addOrderByColumn( String columnName, String orderDirection ) {
        if ( m_orderByColumnList.length() > 0 ) {
            m_orderByColumnList.append(", ");
        }
        m_orderByColumnList.append(columnName);
        // Appended directly without a null check, so a null direction adds the text "null". The
        // direction must also start with a space.
        m_orderByColumnList.append( orderDirection );
    }


    /**
     * Add Column in group by clause
     * This should be db compatible
     *
     * @params columns    the column(s) to be added to group by clause
     */
    public void addGroupByColumn( String columnName ) {
        if (m_groupByColumnList.length() > 0) {
            m_groupByColumnList.append(", ");
        }
        m_groupByColumnList.append(columnName);
    }

    /**
     * Builds a stmt that checks whether at least one row meets the filter criteria:
     * "SELECT TOP 1 1 FROM ..." for sql-server,
     * "SELECT 1 FROM ... ROWNUM = 1" for oracle and
     * "SELECT 1 FROM ... FETCH 1 ROWS ONLY" for db2
     *
     * @return           exists stmt with respect to server-type
     */
    public String getCheckExistsStatement()
    {
        // Returns null when the server type is none of SQL Server, Oracle or DB2. The row limit
        // comes from the FROM/WHERE part for Oracle and DB2, and from TOP for SQL Server.
        String fromWhereStr = getFromAndWhereClauseForCheckExistsStatement( );
        String stmt = null;
        if (m_jdbcConnection.isSQLServer()) {
        	stmt = "SELECT TOP 1 1 " + fromWhereStr;
        }
        else if (m_jdbcConnection.isOracleServer()) {
        	stmt = "SELECT 1 " + fromWhereStr;
        }
        else if (m_jdbcConnection.isDB2Server()) {
        	stmt = "SELECT 1 " + fromWhereStr;
        }
        
        return stmt;
    }

    /**
     * Builds the FROM, joins and WHERE parts just as toString does, then ends with a one-row
     * limit. It ignores the column list, order by, group by and paging.
     */
    private String getFromAndWhereClauseForCheckExistsStatement() {
        StringBuffer      sqlStmt = new StringBuffer();

        // from statement
        sqlStmt.append(" FROM ");

        StringBuffer whereString = new StringBuffer();

        // add filter
        if (m_filter != null){
            // On Oracle, join conditions are ANDed onto the filter. Wrapping a non-empty filter in
            // parentheses keeps its ORs from binding to the join condition.
            if (!m_joins.isEmpty() && 
                (m_jdbcConnection.getServerType() == SERVER_TYPE_ORACLE) &&
                (m_filter.toString().length() > 0)
              )
            {  // add parenthesis to filter expression, if there is join
               whereString.append(" ( " + m_filter.toString() + " ) ");
            }
            else
            {
                whereString.append(m_filter.toString()); // add as is.
            }
        }


        // The table name comes after the WHERE buffer is started. This matters because Oracle
        // joins add to that buffer in the loop below.
        sqlStmt.append( m_tableName );

        // add joins
        for (int i = 0; i < m_joins.size(); i++){
            // get join
            DBJoin join = m_joins.get(i);

            // build according join type and server type
            if ((m_jdbcConnection.getServerType() == SERVER_TYPE_MSSQL) ||
                (m_jdbcConnection.getServerType() == SERVER_TYPE_DB2)
               )
            {
                // is ms sql or db2, add join to sql syntax
                switch (join.getJoinType()){
                    // Any other join type adds no keyword, which leaves only the table name and ON
                    // condition.
                    case JOIN_TYPE_INNER:
                        // add inner join
                        sqlStmt.append(" INNER JOIN ");
                        break;

                    case JOIN_TYPE_LEFT_OUTER:
                        // add left outer join
                        sqlStmt.append(" LEFT OUTER JOIN ");
                        break;

                    case JOIN_TYPE_RIGHT_OUTER:
                        // add right outer join
                        sqlStmt.append(" RIGHT OUTER JOIN ");
                        break;
                }

                // add join-table and join-condition
                sqlStmt.append(join.getJoinTable());
                sqlStmt.append(" ON ");
                sqlStmt.append(join.getCompareExpression());
            }
            else if (m_jdbcConnection.getServerType() == SERVER_TYPE_ORACLE){
                // is oracle
                // add join-table
                sqlStmt.append(", ");
                sqlStmt.append(join.getJoinTable());

                // add join-condition to filter
                if (whereString.length() > 0){
                    whereString.append(" AND ");
                }
                whereString.append(join.getCompareExpression());
            }
        }

        // add where-string
        if (  whereString.length() > 0 ) {
            sqlStmt.append(" WHERE ");
            sqlStmt.append(whereString);
        }

        // finally add the single-row limit

        if (m_jdbcConnection.isOracleServer()) {
            // ROWNUM needs its own WHERE when there is no filter and no Oracle join condition.
            // Otherwise it is ANDed on.
            if ( whereString.length() == 0 ) {
                sqlStmt.append( " WHERE " );
                sqlStmt.append("ROWNUM = 1");
            }
            else {
                sqlStmt.append(" AND ROWNUM = 1");
            }
        }
        else if(m_jdbcConnection.isDB2Server()){
            sqlStmt.append( " FETCH 1 ROWS ONLY " );
        }

        // return the select-statement as string
        return sqlStmt.toString();
    }


    /**
     * set as count select statement
     */
    public void setAsCountStmt() {
        // Clears all columns first, so earlier column adds are lost. Columns added after this call
        // are appended after the COUNT.
        m_columnList.setLength( 0 );

        m_columnList.append( " COUNT(*) " );
    }

    /**
     * set as count select statement
     */
    public void setAsCountStmt( String columnName ) {
        m_columnList.setLength( 0 );      // first remove all current columns

        m_columnList.append( " COUNT " );
        m_columnList.append( " ( " );
        m_columnList.append( columnName );
        m_columnList.append( " ) " );
    }


    /**
     * set as count select statement
     */
    public void setAsCountStmt( String columnName, String function ) {
        m_columnList.setLength( 0 );      // first remove all current columns

        m_columnList.append( " COUNT " );
        m_columnList.append( " ( " );
        m_columnList.append( function );
        m_columnList.append( " ( " );
        m_columnList.append( columnName );
        m_columnList.append( " ) " );
        m_columnList.append( " ) " );
    }


    /**
     * set as distinct (select distinct column ...)
     */
    public void setAsDistinctStmt() {
        m_distinct = true;
    }

    /**
     * set max result
     */
    public void setMaxResultCount( int count ) {
        m_maxResultCount = count;
    }

    /*
     * Creates a INNER JOIN with specified join table
     *
     * @params joinTable    the join table
     */
    public DBJoin createInnerJoin( String joinTableName ){
        // create inner-join
        DBJoin join = new DBJoin(m_jdbcConnection, joinTableName, JOIN_TYPE_INNER);

        // add to list
        m_joins.add(join);

        // return it to caller
        return join;
    }
    
    /*
     * Creates a INNER JOIN with specified join table
     *
     * @params joinTableName            the join table
     * @params joinTableNameAlias       the join table alias
     */
    public DBJoin createInnerJoin( String joinTableName, String joinTableNameAlias ){
         // create inner-join
         DBJoin join = new DBJoin(m_jdbcConnection, joinTableName, JOIN_TYPE_INNER,
                 joinTableNameAlias) ;

         // add to list
         m_joins.add(join);

         // return it to caller
         return join;
     }

    /*
     * Creates a LEFT OUTER JOIN with specified join table
     *
     * @params joinTable    the join table
     */
    public DBJoin createLeftOuterJoin( String joinTableName ){
        // create left-outer-join
        DBJoin join = new DBJoin(m_jdbcConnection, joinTableName, JOIN_TYPE_LEFT_OUTER);

        // add to list
        m_joins.add(join);

        // return it to caller
        return join;
    }
    
    /*
     * Creates a LEFT OUTER JOIN with specified join table
     * with alias
     */
     public DBJoin createLeftOuterJoin( String joinTableName,
             String joinTableNameAlias ){
         // create left-outer-join
         DBJoin join = new DBJoin(m_jdbcConnection, joinTableName,
                                  JOIN_TYPE_LEFT_OUTER, joinTableNameAlias);

         // add to list
         m_joins.add(join);

         // return it to caller
         return join;
     }
    
    /*
     * Creates a Right OUTER JOIN with specified join table
     *
     * @params joinTable    the join table
     */
     public DBJoin createRightOuterJoin( String joinTableName ){
         // create right-outer-join
         DBJoin join = new DBJoin(m_jdbcConnection, joinTableName, JOIN_TYPE_RIGHT_OUTER);

         // add to list
         m_joins.add(join);

         // return it to caller
         return join;
     }
     
     /*
      * Creates a Right OUTER JOIN with specified join table and alias
      *
      * @params joinTable            the join table
      * @params joinTableNameAlias   the join table alias
      */
      public DBJoin createRightOuterJoin( String joinTableName,
              String joinTableNameAlias ){
          // create right-outer-join
          DBJoin join = new DBJoin(m_jdbcConnection, joinTableName, 
                                   JOIN_TYPE_RIGHT_OUTER, joinTableNameAlias);

          // add to list
          m_joins.add(join);

          // return it to caller
          return join;
      }

    /**
     * Build select-statement
     *
     * @return           select-statement
     */
    @Override
    public String toString() {
        // sql-statement buffer
        StringBuffer      sqlStmt = new StringBuffer();
        // Holds the outer paging WHERE. It can only be added after the inner query is fully built.
        StringBuffer      sqlStmntPFltr = new StringBuffer();

        // select statement
        sqlStmt.append(" SELECT ");
        // any distinct stmt
        if( m_distinct ) {
            sqlStmt.append( " DISTINCT " );
        }

        // any max result count (for MS-SQL server)
        if (m_maxResultCount > 0 && m_jdbcConnection.getServerType() == SERVER_TYPE_MSSQL) {
            sqlStmt.append(" TOP ");
            sqlStmt.append(m_maxResultCount);
            sqlStmt.append(" ");
        }

        // column-list
        sqlStmt.append(m_columnList.toString());

        // Adds a RowNum column numbered by the order-by list. Its ORDER BY is empty if no order-by
        // column was added.
        if (m_pagingFilterRowCount > 0) { // paging filter is present

            // make row_number query
            sqlStmt.append(", ");
            sqlStmt.append(" ROW_NUMBER" + "() ");
            sqlStmt.append(" OVER ");
            sqlStmt.append(" ( ");
            sqlStmt.append(" ORDER BY ");
            sqlStmt.append(m_orderByColumnList.toString());
            sqlStmt.append(" ) ");
            sqlStmt.append(" AS ");
            sqlStmt.append("RowNum");
        }

        // table-name
        sqlStmt.append(" FROM ");

        StringBuffer whereString = new StringBuffer();

        // add filter
        if (m_filter != null) {
            // The parentheses keep the filter's ORs from merging with the ANDed join conditions
            // (see getFromAndWhereClauseForCheckExistsStatement).
            if (!m_joins.isEmpty() &&
                (m_jdbcConnection.getServerType() == SERVER_TYPE_ORACLE) &&
                (m_filter.toString().length() > 0)
               ){
                // add parenthesis to filter expression, if there are joins
                whereString.append(" ( " + m_filter.toString() + " ) ");
            }
            else {
               whereString.append(m_filter.toString()); // add as is.
            }
        }

        sqlStmt.append(m_tableName);

        // add joins
        for (int i = 0; i < m_joins.size(); i++) {
            // get join
            DBJoin join = m_joins.get(i);

            // build according join type and server type
            if (
                (m_jdbcConnection.getServerType() == SERVER_TYPE_MSSQL) ||
                (m_jdbcConnection.getServerType() == SERVER_TYPE_DB2)
               ){
                // is ms sql or db2, add join to sql syntax
                switch (join.getJoinType())
                {
                    case JOIN_TYPE_INNER:
                        // add inner join
                        sqlStmt.append(" INNER JOIN ");
                        break;

                    case JOIN_TYPE_LEFT_OUTER:
                        // add left outer join
                        sqlStmt.append(" LEFT OUTER JOIN ");
                        break;

                    case JOIN_TYPE_RIGHT_OUTER:
                        // add right outer join
                        sqlStmt.append(" RIGHT OUTER JOIN ");
                        break;
                }

                // add join-table and join-condition
                sqlStmt.append(join.getJoinTable());
                sqlStmt.append(" ON ");
                sqlStmt.append(join.getCompareExpression());
            }
            else if (m_jdbcConnection.getServerType() == SERVER_TYPE_ORACLE)
            {
                // is oracle
                // add join-table
                sqlStmt.append(", ");
                sqlStmt.append(join.getJoinTable());

                // add join-condition to filter
                if (whereString.length() > 0)
                {
                    whereString.append( " AND " );
                }
                whereString.append(join.getCompareExpression());
            }
        }

        // add where-string
        if (  whereString.length() > 0 ) {
            sqlStmt.append(" WHERE ");
            sqlStmt.append(whereString);
        }

        // must be added after the filter...
        if (m_pagingFilterRowCount > 0) {

            // add new stmt
            sqlStmntPFltr.append(" ) ");
            sqlStmntPFltr.append(" AS ");
            sqlStmntPFltr.append("RowConstrainedResult");
            sqlStmntPFltr.append(" WHERE ");
            sqlStmntPFltr.append("RowConstrainedResult.RowNum");
            sqlStmntPFltr.append(" BETWEEN ");
            sqlStmntPFltr.append(m_pagingFilterStartRow);
            sqlStmntPFltr.append(" AND ");

            // upper bound of the row range
            if (m_pagingFilterStartRow > 0)
            {
                sqlStmntPFltr.append(m_pagingFilterStartRow + m_pagingFilterRowCount - 1);
            }
            else
            {
                sqlStmntPFltr.append(m_pagingFilterStartRow + m_pagingFilterRowCount);
            }
        }

        // add max results using row-constraining for oracle if there is no order by clause.

        if ( m_maxResultCount > 0 &&
             m_jdbcConnection.getServerType() == SERVER_TYPE_ORACLE &&
             m_orderByColumnList.length() == 0)
        {
            // Checks the WHERE buffer, not the SQL text, so this is correct both with and without
            // a filter.
            if ( whereString.length() > 0 ) {
                sqlStmt.append(" AND ");
            }
            else {
                sqlStmt.append( " WHERE " );
            }
            sqlStmt.append( " ROWNUM " );
            sqlStmt.append( " < " );
            sqlStmt.append( "=" );
            sqlStmt.append( m_maxResultCount );
        }

        // add group by
        if (m_groupByColumnList.length() > 0) {
            sqlStmt.append( " GROUP BY " );
            sqlStmt.append( m_groupByColumnList.toString() );
        }

        // add order by, if present and paging filter is not present
        if ( m_orderByColumnList.length() > 0 && m_pagingFilterRowCount == 0) {
            sqlStmt.append( " ORDER BY " );
            sqlStmt.append( m_orderByColumnList.toString() );
        }

        // any max result count (for IBM DB2)
        if (m_maxResultCount > 0 && m_jdbcConnection.getServerType() == SERVER_TYPE_DB2) {
            sqlStmt.append(" FETCH FIRST ");
            sqlStmt.append(m_maxResultCount);
            sqlStmt.append(" ROWS ONLY ");
        }

        // add max results using inline view and rownum for oracle
        if ( m_maxResultCount > 0 &&
             m_jdbcConnection.getServerType() == SERVER_TYPE_ORACLE &&
             m_orderByColumnList.length() > 0)
        {

            // add another nesting layer based on current statement
            StringBuffer newSqlStmt = new StringBuffer();

            newSqlStmt.append( " SELECT " );
            // The outer select can only see the inner column names without the table prefix, so
            // "T.a, T.b" becomes "a, b". Aliased expressions use their alias, and an expression
            // without alias makes the outer list "*".
            newSqlStmt.append( getUnqualifiedColumnString( m_columnList.toString() ));
            newSqlStmt.append( " FROM " );
            newSqlStmt.append( " ( " );
            newSqlStmt.append( sqlStmt );
            newSqlStmt.append( " ) " );
            newSqlStmt.append( " WHERE " );
            newSqlStmt.append( " ROWNUM " );
            newSqlStmt.append( " < " );
            newSqlStmt.append( "=" );
            newSqlStmt.append( m_maxResultCount );

            sqlStmt = newSqlStmt;
        }


        // if we want pagingFilter rows, need to nest the current query under ANOTHER select statement.
        if (m_pagingFilterRowCount > 0) {

            // add another nesting layer based on current statement
            StringBuffer newSqlStmt = new StringBuffer();

            newSqlStmt.append( " SELECT " );
            newSqlStmt.append( getUnqualifiedColumnString( m_columnList.toString() ));
            newSqlStmt.append( " FROM " );
            newSqlStmt.append( " ( " );
            newSqlStmt.append( sqlStmt );
            newSqlStmt.append( sqlStmntPFltr );
            sqlStmt = newSqlStmt;
        }

        // return the select-statement as string
        return sqlStmt.toString();
    }


    /**
     * Returns a string with the order by string
     *
     * @return           order by statement including the "order by" keywords;
     *                   empty if there are no order by columns
     */
    public String getOrderByString() {
        StringBuffer buff = new StringBuffer();

        // add order by, if present
        if ( m_orderByColumnList.length() > 0 ) {
            buff.append( " ORDER BY " );
            buff.append( m_orderByColumnList.toString() );
        }
        return buff.toString();
    }


    /**
     * Unqualifies the column name(s) in the column string.
     */
    private static String getUnqualifiedColumnString( String columnString )
    {
        // Splits only at commas outside parentheses and quotes. A column that cannot be named in
        // the outer select (an expression without alias) makes the whole list "*".
        StringBuffer result = new StringBuffer();
        String       token;
        int          depth  = 0;
        int          start  = 0;
        boolean      quoted = false;

        for ( int i = 0; i <= columnString.length(); i++ )
        {
            if ( i == columnString.length() || ( !quoted && depth == 0 && columnString.charAt( i ) == ',' ) )
            {
                token = getUnqualifiedColumnName( columnString.substring( start, i ).trim() );
                if ( token == null ) {
                    return "*";
                }
                if ( token.length() > 0 ) {
                    result.append( token );
                    result.append(", ");
                }
                start = i + 1;
            }
            else if ( columnString.charAt( i ) == '\'' ) {
                quoted = !quoted;
            }
            else if ( !quoted && columnString.charAt( i ) == '(' ) {
                depth++;
            }
            else if ( !quoted && columnString.charAt( i ) == ')' ) {
                depth--;
            }
        }

        if ( result.length() > 0 )
        {
            // Removes the final ", ". An empty column string returns an empty string.
            result.setLength( result.length() - ", ".length() );
        }

        return result.toString();
    }

    /**
     * Returns the name of one column as seen by an outer select, or null if it has none.
     */
    private static String getUnqualifiedColumnName( String column )
    {
        int space = column.lastIndexOf( ' ' );
        if ( space < 0 && column.indexOf( '(' ) < 0 && column.indexOf( '\'' ) < 0 ) {
            int index = column.indexOf(".");
            return index >= 0 ? column.substring( index+1 ) : column;
        }
        String alias  = column.substring( space + 1 );
        String before = column.substring( 0, Math.max( space, 0 ) ).trim();
        if ( before.length() == 0 || alias.equalsIgnoreCase( "END" ) ||
             !Character.isJavaIdentifierStart( alias.charAt( 0 ) ) ) {
            return null;
        }
        for ( int i = 0; i < alias.length(); i++ ) {
            char ch = alias.charAt( i );
            if ( !( Character.isLetterOrDigit( ch ) || ch == '_' || ch == '$' || ch == '#' ) ) {
                return null;
            }
        }
        char last = before.charAt( before.length() - 1 );
        return ( Character.isLetterOrDigit( last ) || last == '_' || last == ')' ||
                 last == '\'' || last == '"' ) ? alias : null;
    }



    public void setPagingFilterStartRow(int value) { m_pagingFilterStartRow = value; }

    /**
     * Must be above zero to turn on paging. The start row is set with setPagingFilterStartRow.
     */
    public void setPagingRowCount(int value) { m_pagingFilterRowCount = value; }

}//DBSelectStmt
