/*
 * Declares a remote contract, exposed as an EJB remote view and as the FlexibleStateModel SOAP
 * port. It moves objects between states of a state model and maintains versioning state,
 * versioning reports, state history and state proxy members. Single-object transitions and state
 * changes address the object by a long key and a short object type. Every operation may throw
 * MESServerException, and every one except fillOutSameNameObjects takes a DTrxInfo.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DFSMRelationshipSelection;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeRequest;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeResponse;
import com.lorvetro.shopflow.common.dataobjects.DStateProxyMember;
import com.lorvetro.shopflow.common.dataobjects.DStateReturnData;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTransitionReturnData;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DVersioningViolation;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote()
@WebService(name = "FlexibleStateModel", targetNamespace = "flexiblestatemodel.services.common.shopflow.lorvetro.com")
public interface FlexibleStateModel
{
    /**
     * applyTransition names a transition to apply, while changeState names the target state
     * directly. Each has a WithSTA variant that adds a DSTAInstance and otherwise takes the same
     * arguments.
     */
    @WebMethod
    public DTransitionReturnData applyTransition(long objectKey, short objectType, String transitionName, String description, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * startKeys and nextKeys arrive as two separate arrays, and the object types are strings here
     * rather than the short codes used elsewhere. The result is an array of DTransitionReturnData
     * rather than a single one.
     */
    @WebMethod
    public DTransitionReturnData[] applyTransitionOnPath(long[] startKeys, long[] nextKeys, String startObjectType, String nextObjectType, String transitionName, String description, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DTransitionReturnData applyTransitionWithSTA(long objectKey, short objectType, String transitionName, String description, DSTAInstance staInstance, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DStateReturnData changeState(long objectKey, short objectType, String newStateName, String description, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DStateReturnData changeStateWithSTA(long objectKey, short objectType, String newStateName, String description, DSTAInstance staInstance, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Takes an array of DStateChangeRequest and returns a single DStateChangeResponse. It has no
     * comments or status parameters but adds a short testFormatOption. fillOutSameNameObjects
     * returns the same array type, so its output can be passed here as requestData.
     */
    @WebMethod
    public DStateChangeResponse applyVersioningTransition(DStateChangeRequest[] requestData, DTimestamp referenceTimestamp, String transitionName, short testFormatOption, DTrxInfo trxInfo) throws MESServerException;

    /**
     * The target state model is given by name and by a long revision number.
     */
    @WebMethod
    public DStateReturnData changeFSM(long objectKey, short objectType, String stateModelName, long stateModelRevision, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DStateReturnData changeVersioningState(long objectKey, short objectType, String newStateName, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * The source is given by object and version names and the child by key and type, with an
     * effective-from and effective-to timestamp pair and a version history key.
     * removeFromVersioningFSM takes only a relationship key and a version type.
     */
    @WebMethod
    public DStateReturnData addToVersioningFSM(String fromObjectName, String fromVersionName, DTimestamp effectiveFrom, DTimestamp effectiveTo, long childVersionKey, short childVersionType, long versionHistoryKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DStateReturnData removeFromVersioningFSM(long fsmRelationshipKey, short versionType, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Generation and removal of a versioning report share only a reference timestamp and a report
     * set name. The short terminateProcessing value appears only on generation.
     */
    @WebMethod
    public DVersioningViolation[] generateVersioningReport(DTimestamp referenceTimestamp, String reportSetName, short terminateProcessing, DTrxInfo trxInfo) throws MESServerException;

    /**
     * One history record is named by its key together with a parent history key, and an array of
     * DObjectStateHistory comes back. The trailing text parameter here is historyComments.
     */
    @WebMethod
    public DObjectStateHistory[] splitObjectStateHistory(long objectStateHistoryKey, long parentHistoryKey, DTimestamp referenceTimestamp, String historyComments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public void removeVersioningReport(DTimestamp referenceTimestamp, String reportSetName, DTrxInfo trxInfo) throws MESServerException;

    /**
     * This is the only operation here with neither DTrxInfo nor DReadInfo. It takes the request
     * array and a flag for using effective date ranges.
     */
    @WebMethod
    public DStateChangeRequest[] fillOutSameNameObjects(DStateChangeRequest[] changeRequestData, boolean useEffectiveDateRange) throws MESServerException;

    /**
     * Returns a boolean for an array of relationship selections under a parent object key, and
     * takes DTrxInfo rather than DReadInfo.
     */
    @WebMethod
    public boolean testPropertyExistsInCurrentState(DFSMRelationshipSelection[] selectionData, long parentObjectKey, DTrxInfo trxInfo) throws MESServerException;

    /**
     * State proxy member operations take no status parameter, unlike the rest of the interface.
     * Single association passes a whole DStateProxyMember, while single disassociation identifies
     * the member by objectKey, memberKey and memberType.
     */
    @WebMethod
    public DStateProxyMember associateStateProxyMember(DStateProxyMember stateProxyMemberData, DTimestamp referenceTimestamp, String comments, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DStateProxyMember disAssociateStateProxyMember(long objectKey, long memberKey, short memberType, DTimestamp referenceTimestamp, String comments, DTrxInfo trxInfo) throws MESServerException;

    /**
     * The plural forms take the owning objectKey and a member array and return arrays.
     * disassociateAllStateProxyMembers needs only the objectKey.
     */
    @WebMethod
    public DStateProxyMember[] associateStateProxyMembers(long objectKey, DStateProxyMember[] stateProxyMembersData, DTimestamp referenceTimestamp, String comments, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DStateProxyMember[] disassociateStateProxyMembers(long objectKey, DStateProxyMember[] stateProxyMembersData, DTimestamp referenceTimestamp, String comments, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DStateProxyMember[] disassociateAllStateProxyMembers(long objectKey, DTimestamp referenceTimestamp, String comments, DTrxInfo trxInfo) throws MESServerException;

}
