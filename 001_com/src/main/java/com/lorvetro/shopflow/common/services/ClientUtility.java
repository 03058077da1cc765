/*
 * Declares a remote utility contract, exposed both as an EJB remote view and as the ClientUtility
 * SOAP port. It covers log entries, executing statement text, building a where clause from a
 * DFilter, reading data sets and stored-procedure output, reading the database system time and
 * sending email. Logging, statement execution and email take DTrxInfo as their last argument,
 * while the readers and generateWhereClause take DReadInfo. Every operation may throw
 * MESServerException.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DDataSet;
import com.lorvetro.shopflow.common.dataobjects.DEmailMessage;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DSPDefinition;
import com.lorvetro.shopflow.common.dataobjects.DSPOutput;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote()
@WebService(name = "ClientUtility", targetNamespace = "clientutility.services.common.shopflow.lorvetro.com")
public interface ClientUtility
{
    @WebMethod
    public void createAppLogEntry(String logType, String message, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Receives the statements as a string array and returns an int array.
     */
    @WebMethod
    public int[] executeStatements(String[] statements, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public String generateWhereClause(DFilter filter, DReadInfo readInfo) throws MESServerException;

    /**
     * Active and historical readers come in pairs with identical parameters, so callers pick the
     * source by choosing the method, not through an argument. The stored-procedure pair below
     * follows the same rule.
     */
    @WebMethod
    public DDataSet getArrayDataFromActive(String sqlStatement, DReadInfo readInfo) throws MESServerException;

    @WebMethod
    public DDataSet getArrayDataFromHistorical(String sqlStatement, DReadInfo readInfo) throws MESServerException;

    @WebMethod
    public DSPOutput getStoredProcArrayDataFromActive(DSPDefinition dspDefinition, DReadInfo readInfo) throws MESServerException;

    @WebMethod
    public DSPOutput getStoredProcArrayDataFromHistorical(DSPDefinition dspDefinition, DReadInfo readInfo) throws MESServerException;

    @WebMethod
    public DTimestamp getDBSystemTime(DReadInfo readInfo) throws MESServerException;

    /**
     * Recipients are passed as single to, cc and bcc strings, with a flag choosing an HTML body.
     * sendEmailWithAttachments carries everything in one DEmailMessage instead.
     */
    @WebMethod
    public void sendEmail(String from, String to, String cc, String bcc, String subject, String body, boolean htmlMessage, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public void sendEmailWithAttachments(DEmailMessage emailMessage, DTrxInfo trxInfo) throws MESServerException;

}
