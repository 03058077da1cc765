/*
 * Holds string constants whose values equal their identifiers, the first matching the interface
 * name without the leading I.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface IClientUtilityBean
{
	public static final String ClientUtilityBean = "ClientUtilityBean";
	public static final String createAppLogEntry = "createAppLogEntry";
	public static final String executeStatements = "executeStatements";
	public static final String generateWhereClause = "generateWhereClause";
	public static final String getArrayDataFromActive = "getArrayDataFromActive";
	/**
	 * The getter names come in Active and Historical pairs, once for plain array data and once for
	 * StoredProc, four names in all. Neither member of a pair is derived from the other.
	 */
	public static final String getArrayDataFromHistorical = "getArrayDataFromHistorical";
	public static final String getStoredProcArrayDataFromActive = "getStoredProcArrayDataFromActive";
	public static final String getStoredProcArrayDataFromHistorical = "getStoredProcArrayDataFromHistorical";
	public static final String getDBSystemTime = "getDBSystemTime";
	public static final String sendEmail = "sendEmail";
	public static final String sendEmailWithAttachments = "sendEmailWithAttachments";
}
