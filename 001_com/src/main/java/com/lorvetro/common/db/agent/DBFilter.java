/*
 * Builds the text of a SQL condition step by step in one buffer: each call appends a fragment,
 * such as a comparison, a connector or a parenthesis, so callers must order the calls themselves
 * (for example compareValue, then and(), then compareValue). Column names get the current table
 * prefix at the moment each fragment is appended, so setTableName and resetTable affect only later
 * fragments. Values are turned into SQL literals by DBConverter using the connection's server
 * type. Typed array comparisons all funnel into compareDBValueSet, which builds grouped IN lists.
 * The finished text is read back with getCompareExpression or toString, or embedded in another
 * filter through addAndFilter and addOrFilter.
 */
package com.lorvetro.common.db.agent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 
 * DBFilter 
 *
 *	Builds the condition part of a SQL WHERE clause.
 *	Column names are prefixed with the table name when one is set.
 *
 */
public class DBFilter 
	implements DBConstants
{
	/**
	 * Accumulated condition text; methods only append to it, except changeTableName, which swaps
	 * in a rewritten copy through setCompareExpression.
	 */
	private StringBuffer m_compareExpression;
	/**
	 * When non-null, written as "table." in front of column names; null means columns are written
	 * unqualified.
	 */
	private String       m_tableName;
	
	/**
	 * Supplies the server type for every value conversion and the null-substitution function name
	 * in compareTimeValue, so calls that convert values need a non-null connection.
	 */
	private DBConnection m_jdbcConnection;
	
	/**
	 * With no table name set, every column is appended unqualified until setTableName is called.
	 */
	public DBFilter(DBConnection jdbcConnection)
	{
		m_jdbcConnection= jdbcConnection;
		
		m_compareExpression = new StringBuffer();
	}
	
	public DBFilter(DBConnection jdbcConnection, String tableName)
	{
		m_jdbcConnection= jdbcConnection;
		m_tableName     = tableName;
		
		m_compareExpression = new StringBuffer();
	}
	
	/**
	 * Only fragments appended afterwards lose the prefix; text already in the buffer keeps it.
	 */
	public void resetTable ()
	{
		m_tableName = null;
	}
		
	/**
	 * Always writes " AND " first, so at least one condition must already be in this filter or the
	 * text starts with a bare AND. The other filter's text is copied as it is at call time, and
	 * later changes to it are not seen here.
	 */
	public void addAndFilter(DBFilter compareExpressions)
	{
		if (compareExpressions != null)
		{
			m_compareExpression.append(" AND ");
			m_compareExpression.append(" ( ");
			m_compareExpression.append(compareExpressions.getCompareExpression());
			m_compareExpression.append(" ) ");
		}
	}

	/**
	 * Same as addAndFilter but joins with OR; the same precondition on an existing condition
	 * applies.
	 */
	public void addOrFilter(DBFilter compareExpressions)
	{
		if (compareExpressions != null)
		{
			m_compareExpression.append(" OR ");
			m_compareExpression.append(" ( ");
			m_compareExpression.append(compareExpressions.getCompareExpression());
			m_compareExpression.append(" ) ");
		}
	}
	
	/**
	 * No check is made; a condition must be appended next or the expression ends with a dangling
	 * connector.
	 */
	public void and()
	{
		m_compareExpression.append(" AND ");
	}
	
	public void or()
	{
		m_compareExpression.append(" OR ");
	}		
	
	public void openParenthesis()
	{
		m_compareExpression.append(" ( ");
	}
    
    public void closeParenthesis()
    {
        m_compareExpression.append(" ) ");
    }
	
    /**
     * Integers are appended as plain numbers, e.g. with table P, betweenValues("AGE", 18, 65)
     * gives "P.AGE BETWEEN 18 AND 65". The bounds are written in the order given and not swapped.
     */
    public void betweenValues(String columnName, int dbIntValue1, int dbIntValue2)
	{
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(" BETWEEN ");
		
		m_compareExpression.append(dbIntValue1).append(" AND ").append(dbIntValue2);
	}
    
    /**
     * Both Calendar bounds are rendered by DBConverter.toDBString for the connection's server
     * type, so their date format follows that converter.
     */
    public void betweenValues(String columnName, Calendar dbIntValue1, Calendar dbIntValue2)
	{
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(" BETWEEN ");
		
		m_compareExpression.append(
				DBConverter.toDBString(dbIntValue1, m_jdbcConnection.getServerType()));
		m_compareExpression.append(" AND ");
		m_compareExpression.append(
				DBConverter.toDBString(dbIntValue2, m_jdbcConnection.getServerType()));
	}
	
	/**
	 * Defaults the operator to " IN ", with the spaces that the three-argument form needs.
	 */
	public void compareSubselect(String columnName, DBSelectStmt subSelectStmt)
    {   
        compareSubselect(columnName,subSelectStmt, " IN ");
    }
    
    public void compareSubselect(String columnName, DBSelectStmt subSelectStmt, 
                String compareOperator)
    {
         // The sub-select is rendered through its toString before being embedded.
         compareSubselect(columnName,subSelectStmt.toString(),compareOperator);
    }

    /**
     * The operator is appended exactly as given with no spacing added, so it must carry its own
     * spaces; e.g. table T, column ID, " IN " gives "T.ID IN  ( <sub-select> ) ".
     */
    public void compareSubselect(String columnName, String subSelectStmt, 
                String compareOperator)
	{
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(compareOperator);
		m_compareExpression.append(" ( ");
		m_compareExpression.append(subSelectStmt);
		m_compareExpression.append(" ) ");
	}
	
	/**
	 * The value is appended verbatim with no conversion, so the caller must pass a finished SQL
	 * literal or expression; e.g. ("COL", "5") with table T gives "T.COL=5".
	 */
	public void compareDBValue(String columnName, String dbValue)
	{
		compareDBValue(columnName, dbValue, "=");
	}
	
	public void compareDBValue(String columnName, String dbValue, String compareOperator)
	{
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(compareOperator);
		
		// Only the exact strings " IN " and " NOT IN ", spaces included, wrap the value in
		// parentheses; "IN" without spaces gets none.
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ( " : "");
		m_compareExpression.append(dbValue);
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ) " : "");
	}

    
    /**
     * compareTimeValue
     * 
     * Compares the UTC_TIME column, falling back to the TIME column
     * where the UTC_TIME column is null.
     * 
     * @param timeColumnName - Database column name for the TIME field for the join table.
     * @param utcColumnName - Database column name for the UTC_TIME field for the join table.
     * @param timeColumnValue  - TIME value of in DBString format.
	 * @param utcTimeColumnValue  - UTC_TIME value of in DBString format.
     * @param compareOperator - The operator used for this compare.
     */
    public void compareTimeValue(String timeColumnName, String utcColumnName,
                                 String timeColumnValue, String utcTimeColumnValue, String compareOperator)
    {
        String columnName = "";
		String value = "";

        // Left side is the null-substitution function applied to (UTC column, TIME column); e.g.
        // with table T it reads "<function> (T.UTC,T.TIME)", so the TIME column stands in only
        // where the UTC column is null.
        columnName = 
			m_jdbcConnection.getIsNullFunction() + " (" +
							((m_tableName == null) ? 
							 utcColumnName : 
							 m_tableName + "." + utcColumnName)
							 + "," +
							((m_tableName == null) ? 
							 timeColumnName : 
							 m_tableName + "." + timeColumnName) + ")";

		// Server type 11 gets the CASE form; every other server type gets the decode form.
		if(m_jdbcConnection.getServerType() != 11)
		{
			// decode returns timeColumnValue when the UTC column is null and utcTimeColumnValue
			// otherwise, mirroring the left side.
			value = " decode( " +
				((m_tableName == null) ?
				 utcColumnName : m_tableName + "." + utcColumnName) +
				", null, " + timeColumnValue + ", " + 
				utcTimeColumnValue + ") ";
		}
		else
		{
			// Same choice as the decode branch written as a standard CASE expression.
			value = " case when " + 
						((m_tableName == null) ?
						 utcColumnName : m_tableName + "." + utcColumnName) + 
						" is null then " + timeColumnValue + 
						" else " + utcTimeColumnValue + " end";
		}

        // Both sides switch on the same UTC column being null, so a row with a null UTC time
        // compares TIME against timeColumnValue and any other row compares UTC_TIME against
        // utcTimeColumnValue. Both values are appended verbatim and must already be in DB string
        // form.
        m_compareExpression.append(columnName);
        m_compareExpression.append(compareOperator);
		
	    m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ( " : "");
      	m_compareExpression.append(value);
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ) " : "");
    }

    public void compareColumns(String columnName1, String columnName2)
	{
		compareColumns(columnName1, columnName2, "=");
	}
	
	/**
	 * Both columns receive the same table prefix, so this compares two columns of one table; e.g.
	 * with table T, ("A", "B", "<") gives "T.A<T.B".
	 */
	public void compareColumns(String columnName1, String columnName2, String compareOperator)
	{
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName1);
		m_compareExpression.append(compareOperator);
		
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName2);
	}
	
	
	public void compareUpperCaseValue(String columnName, String value)
	{
		// The table name is baked inside UPPER(...) and then cleared so compareValue does not add
		// a second prefix outside the function; finally restores it even if conversion throws.
		// E.g. table T, ("NAME", "abc") gives " UPPER  ( T.NAME ) =" followed by the converted
		// "ABC".
		String tableName = m_tableName;
		columnName = " UPPER  ( " + ((tableName == null) ? columnName : tableName + "." + columnName) + " ) ";
		m_tableName = null;
		try
		{
			// A null value stays null, and compareValue(String, String) then picks the " IS "
			// operator.
			compareValue(columnName, ((value != null) ? value.toUpperCase() : null));
		}
		finally
		{
			m_tableName = tableName;
		}
	}
	
	public void compareUpperCaseValue(String columnName, String value, String compareOperator)
	{
		// Same prefix handling as the two-argument form; the operator is passed through unchanged,
		// and a null value still reaches the converter as null.
		String tableName = m_tableName;
		columnName = " UPPER  ( " + ((tableName == null) ? columnName : tableName + "." + columnName) + " ) ";
		m_tableName = null;
		try
		{
			compareValue(columnName, ((value != null) ? value.toUpperCase() : null), compareOperator);
		}
		finally
		{
			m_tableName = tableName;
		}
	}
	
	public void compareValue(String columnName, boolean dbValue)
	{
		compareValue(columnName, dbValue, "=");
	}
  
 	public void compareValue(String columnName, Boolean dbValue)
	{
		compareValue(columnName, dbValue, "=");
	}

    public void compareValue(String columnName, int dbValue)
	{
		compareValue(columnName, dbValue, "=");
	}
    
    public void compareValue(String columnName, float dbValue)
	{
		compareValue(columnName, dbValue, "=");
	}
    
    public void compareValue(String columnName, long dbValue)
	{
		compareValue(columnName, dbValue, "=");
	}
    
    public void compareValue(String columnName, double dbValue)
	{
		compareValue(columnName, dbValue, "=");
	}
    
    /**
     * An empty string is treated like null and compared with " IS "; the literal written for
     * either case comes from DBConverter.toDBString.
     */
    public void compareValue(String columnName, String dbValue)
	{
		if(dbValue == null || dbValue.length() == 0)
		{
			compareValue(columnName, dbValue, " IS ");
		}
		else
		{
			compareValue(columnName, dbValue, "=");
		}
	}
    
    public void compareValue(String columnName, Calendar dbValue)
	{
		// A null Calendar is compared with " IS "; any other value uses "=".
		if(dbValue == null)
		{
			compareValue(columnName, dbValue, " IS ");
		}
		else
		{
			compareValue(columnName, dbValue, "=");
		}
	}

	public void compareValue(String columnName, BigDecimal dbValue)
	{
		// A null BigDecimal is compared with " IS "; any other value uses "=".
		if(dbValue == null)
		{
			compareValue(columnName, dbValue, " IS ");
		}
		else
		{
			compareValue(columnName, dbValue, "=");
		}
	}

    public void compareValue(String columnName, int dbValue, String compareOperator)
	{
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(compareOperator);
		
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ( " : "");
		m_compareExpression.append(dbValue);
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ) " : "");
	}
	
	/**
	 * Booleans are written as 1 or 0, e.g. with table T, ("ACTIVE", true, "=") gives "T.ACTIVE=1".
	 */
	public void compareValue(String columnName, boolean dbValue, String compareOperator)
	{
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(compareOperator);
		
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ( " : "");
		m_compareExpression.append((dbValue) ? 1 : 0);
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ) " : "");
	}
    
    public void compareValue(String columnName, Boolean dbValue, String compareOperator)
	{
		// The Boolean is unboxed here, so it must be non-null; unboxing null throws
		// NullPointerException.
		boolean boolValue = dbValue.booleanValue();
		compareValue(columnName, boolValue, compareOperator);
	}
	
	/**
	 * The float is written in Java's float-to-string form, e.g. 1.5f becomes "1.5" and very large
	 * or small values use exponent notation such as "1.0E10".
	 */
	public void compareValue(String columnName, float dbValue, String compareOperator)
	{
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(compareOperator);
		
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ( " : "");
		m_compareExpression.append(dbValue);
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ) " : "");
	}
	
	public void compareValue(String columnName, long dbValue, String compareOperator)
	{
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(compareOperator);
		
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ( " : "");
		m_compareExpression.append(dbValue);
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ) " : "");
	}
	
	public void compareValue(String columnName, double dbValue, String compareOperator)
	{
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(compareOperator);
		
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ( " : "");
		m_compareExpression.append(dbValue);
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ) " : "");
	}
	
	/**
	 * Unlike compareDBValue, the String is converted by DBConverter.toDBString for the server type
	 * before it is appended.
	 */
	public void compareValue(String columnName, String dbValue, String compareOperator)
	{					  
        if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(compareOperator);
		
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ( " : "");
		m_compareExpression.append(DBConverter.toDBString(dbValue, m_jdbcConnection.getServerType()));
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ) " : "");
	}
	
    /**
     * The Calendar is rendered by the same converter as the between and set forms, so dates are
     * formatted the same way throughout.
     */
    public void compareValue(String columnName, Calendar dbValue, String compareOperator)
	{					  
        if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(compareOperator);
		
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ( " : "");
		m_compareExpression.append(DBConverter.toDBString(dbValue, m_jdbcConnection.getServerType()));
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ) " : "");
	}

	public void compareValue(String columnName, BigDecimal dbValue, String compareOperator)
	{					  
        if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(compareOperator);
		
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ( " : "");
		m_compareExpression.append(DBConverter.toDBString(dbValue, m_jdbcConnection.getServerType()));
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ) " : "");
	}

	/**
	 * Each one-argument set overload defaults reverseMatch to false, producing IN rather than NOT
	 * IN.
	 */
	public void compareValueSet(String columnName, int[] dbValue)
	{
		compareValueSet(columnName, dbValue, false);
	}
	
	public void compareValueSet(String columnName, boolean[] dbValue)
	{
		compareValueSet(columnName, dbValue, false);
	}
    
    public void compareValueSet(String columnName, Boolean[] dbValue)
	{
		compareValueSet(columnName, dbValue, false);
	}
	
	public void compareValueSet(String columnName, float[] dbValue)
	{
		compareValueSet(columnName, dbValue, false);
	}
	
	public void compareValueSet(String columnName, long[] dbValue)
	{
		compareValueSet(columnName, dbValue, false);
	}
	
	public void compareValueSet(String columnName, double[] dbValue)
	{
		compareValueSet(columnName, dbValue, false);
	}
	
	public void compareValueSet(String columnName, String[] dbValue)
	{
		compareValueSet(columnName, dbValue, false);
	}
    
    public void compareUpperCaseValueSet(String columnName, String[] dbValue)
	{
		compareUpperCaseValueSet(columnName, dbValue, false);
	}
	
	/**
	 * Long arrays have only this reverseMatch form; it converts the values and builds the IN
	 * groups like the other overloads.
	 */
	public void compareValueSet(String columnName, Long[] values, boolean reverseMatch)
	{
		String[] dbValues = DBConverter.toDBStrings(values, m_jdbcConnection.getServerType());
		compareDBValueSet(columnName, dbValues, reverseMatch);
	}
    
    public void compareValueSet(String columnName, Calendar[] dbValue)
	{
		compareValueSet(columnName, dbValue, false);
	}

	public void compareValueSet(String columnName, BigDecimal[] dbValue)
	{
		compareValueSet(columnName, dbValue, false);
	}

    /**
     * Each typed set overload converts its array into DB strings for the server type and leaves
     * grouping and connectors to compareDBValueSet.
     */
    public void compareValueSet(String columnName, int[] values, boolean reverseMatch)
	{
		String[] dbValues = DBConverter.toDBStrings(values, m_jdbcConnection.getServerType());
		compareDBValueSet(columnName, dbValues, reverseMatch);
	}
	
	public void compareValueSet(String columnName, boolean[] values, boolean reverseMatch)
	{
		String[] dbValues = DBConverter.toDBStrings(values, m_jdbcConnection.getServerType());
		compareDBValueSet(columnName, dbValues, reverseMatch);
	}
    
    public void compareValueSet(String columnName, Boolean[] values, boolean reverseMatch)
	{
		String[] dbValues = DBConverter.toDBStrings(values, m_jdbcConnection.getServerType());
		compareDBValueSet(columnName, dbValues, reverseMatch);
	}
	
	public void compareValueSet(String columnName, float[] values, boolean reverseMatch)
	{
		String[] dbValues = DBConverter.toDBStrings(values, m_jdbcConnection.getServerType());
		compareDBValueSet(columnName, dbValues, reverseMatch);
	}
	
	public void compareValueSet(String columnName, long[] values, boolean reverseMatch)
	{
		String[] dbValues = DBConverter.toDBStrings(values, m_jdbcConnection.getServerType());
		compareDBValueSet(columnName, dbValues, reverseMatch);
	}
	
	public void compareValueSet(String columnName, double[] values, boolean reverseMatch)
	{
		String[] dbValues = DBConverter.toDBStrings(values, m_jdbcConnection.getServerType());
		compareDBValueSet(columnName, dbValues, reverseMatch);
	}
	
	public void compareValueSet(String columnName, String[] value, boolean reverseMatch)
	{
		String[] dbValues = DBConverter.toDBStrings(value, m_jdbcConnection.getServerType());
		compareDBValueSet(columnName, dbValues, reverseMatch);
	}
    
    /**
     * Upper-cases the caller's array in place, so the caller sees the changed entries afterwards;
     * null entries are left null and a null array is skipped.
     */
    public void compareUpperCaseValueSet(String columnName, String[] value, boolean reverseMatch)
	{
		String tableName = m_tableName;
		columnName = " UPPER  ( " + ((tableName == null) ? columnName : tableName + "." + columnName) + " ) ";

        for (int i =0 ; (value != null && i < value.length); i++)
        {
            value[i] = ((value[i] != null) ? value[i].toUpperCase() : value[i]);
        }

		String[] dbValues = DBConverter.toDBStrings(value, m_jdbcConnection.getServerType());
		// Cleared only after the column is wrapped, because compareDBValueSet prefixes every IN
		// group; finally restores the name even if building fails.
		m_tableName = null;
		try
		{
			compareDBValueSet(columnName, dbValues, reverseMatch);
		}
		finally
		{
			m_tableName = tableName;
		}
	}
	
	/**
	 * Each entry of the list returned by DBConverter.toDBStringsList becomes one IN group. E.g.
	 * with entries A and B, table T and no reverse match, the text is " ( T.C IN  ( A )  OR T.C IN
	 * ( B )  ) ".
	 */
	private void compareDBValueSet(String columnName, String[] dbValues, boolean reverseMatch)
	{
	    ArrayList dbStringsList = DBConverter.toDBStringsList(dbValues, ", ");
	    
        // A null or empty result appends nothing, not even a connector, so a connector written
        // just before this call is left dangling.
        if (dbStringsList == null || dbStringsList.size() == 0)
        {
            return;
        }
		
		// The outer parentheses appear only with several groups, keeping the joined groups
		// together against the connectors around them.
		if (dbStringsList.size() > 1)
		{
			m_compareExpression.append(" ( ");
		}
		
		for (int i=0; i<dbStringsList.size(); i++)
		{
			if (i > 0)
			{
				// With reverseMatch, groups are joined by AND so a value must be absent from every
				// NOT IN list; otherwise OR lets a match in any group satisfy the condition.
				if (reverseMatch)
				{
					and();
				}
				else
				{
					or();
				}
			}
			
			if (m_tableName != null)
			{
				m_compareExpression.append(m_tableName).append(".");
			}
			
			m_compareExpression.append(columnName);
			m_compareExpression.append((reverseMatch) ? " NOT IN " : " IN ");
			m_compareExpression.append(" ( ");
			m_compareExpression.append((String)dbStringsList.get(i));
			m_compareExpression.append(" ) ");
		}
		
		if (dbStringsList.size() > 1)
		{
			m_compareExpression.append(" ) ");
		}
	}
    
    public void compareValueSet(String columnName, Calendar[] values, boolean reverseMatch)
	{
		String[] dbValues = DBConverter.toDBStrings(values, m_jdbcConnection.getServerType());
		compareDBValueSet(columnName, dbValues, reverseMatch);
	}

	public void compareValueSet(String columnName, BigDecimal[] values, boolean reverseMatch)
	{
		String[] dbValues = DBConverter.toDBStrings(values, m_jdbcConnection.getServerType());
		compareDBValueSet(columnName, dbValues, reverseMatch);
	}

	/**
	 * A null sub-select appends nothing, so a preceding connector would be left dangling.
	 */
	public void exists(DBSelectStmt subSelectStmt)
	{
		if (subSelectStmt == null)
		{
			return;
		}
		
		m_compareExpression.append(" EXISTS ");
		m_compareExpression.append(" ( ");
		m_compareExpression.append(subSelectStmt.toString());
		m_compareExpression.append(" ) ");
	}

	public String getTableName()
	{
		return m_tableName;
	}
    
    /**
     * changeTableName
     * 
     * This method will change the compare expression from the old table name
     * to the new table name and update the main table name.
     *
     * @param oldTableName
     * @param newTableName
     */
    public void changeTableName(String oldTableName, String newTableName)
    {
        // The old name and its dot are quoted so they match literally in the regex; every
        // occurrence anywhere in the text is replaced, including inside sub-selects or literals
        // that contain it.
        String oldTableNameRegex = Pattern.quote(oldTableName + ".");
        String newTableNameRegex = newTableName + ".";
        
        // The table name changes even if the text contains no occurrence of the old name.
        m_tableName = newTableName;
        
        String compareExpression = getCompareExpression();
        
        String newCompareExpression = compareExpression.replaceAll(oldTableNameRegex, newTableNameRegex);
        
        setCompareExpression(newCompareExpression);
    }
    
	public void setTableName(String tableName)
	{
		m_tableName = tableName;
	}
	
	public String getCompareExpression()
	{
		return m_compareExpression.toString();
	}
	
	/**
	 * Replaces the whole buffer; changeTableName is the only caller.
	 */
	private void setCompareExpression(String compareExpression)
	{
		m_compareExpression = new StringBuffer(compareExpression);
	}
		
	/**
	 * Appends the same text as closeParenthesis.
	 */
	public void setCloseParenthesis()
	{
		m_compareExpression.append(" ) ");
	}
	
	/**
	 * Appends the same text as openParenthesis.
	 */
	public void setOpenParenthesis()
	{
		m_compareExpression.append(" ( ");
	}
	
	/**
	 * Returns the same text as getCompareExpression.
	 */
	public String toString()
	{
		return m_compareExpression.toString();
	}
	
	/**
	 * compareValueDirectly()
	 * 
	 * Same as compareValue(String columnName, String dbValue, String compareOperator)
	 * except the value is converted with DBConverter.toDBStringDirectly.
	 * 
	 * @param columnName
	 * @param dbValue
	 * @param compareOperator
	 */
	public void compareValueDirectly(String columnName, String dbValue,String compareOperator)
	{
		if (m_tableName != null)
		{
			m_compareExpression.append(m_tableName).append(".");
		}
		
		m_compareExpression.append(columnName);
		m_compareExpression.append(compareOperator);
		
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ( " : "");
		// The value goes through DBConverter.toDBStringDirectly instead of toDBString; the rest of
		// the fragment is built exactly as in compareValue.
		m_compareExpression.append(DBConverter.toDBStringDirectly(dbValue, m_jdbcConnection.getServerType()));
		m_compareExpression.append((compareOperator.equals(" IN ") || compareOperator.equals(" NOT IN ")) ? " ) " : "");
	}
}
