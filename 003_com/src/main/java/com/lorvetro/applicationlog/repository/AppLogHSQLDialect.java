/*
 * Changes only the SQL that Hibernate's HSQL dialect uses to fetch a sequence's next value.
 */
package com.lorvetro.applicationlog.repository;

import org.hibernate.dialect.HSQLDialect;

public class AppLogHSQLDialect extends HSQLDialect {
	public String getSequenceNextValString(String sequenceName) {
	        return "call next value for " + sequenceName;
	}
}
