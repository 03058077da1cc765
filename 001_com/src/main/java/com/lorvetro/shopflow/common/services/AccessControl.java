package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

/*
 * The interface includes all methods to change the current access level of persistent objects.
 * With this access level the system realizes a pessimistic locking behavior (reservations). It allows
 * a user to reserve an object in order to work with it.
 *
 * The users will not see all objects all the time. Reserved objects are just shown to the
 * owner. The state reserved has just an effect if autolock is set. If autolock is not set the objects can be
 * modified by a user without having checked out the object. But other users will see
 * the changes first after the object is checked in again.
 *
 */
@WebService(name="AccessControl", targetNamespace="accesscontrol.services.common.shopflow.lorvetro.com")
@Remote
@SuppressWarnings("javadoc")
public interface AccessControl
{
	// DATDefinition
	/**
	 * Set the access level for a persistent object.
	 * @param key key of the object to change
	 * @param timeStamp needed for optimistic locking
	 * @param accessLevel the value to set
	 * @param trxInfo needed for undo operations
	 * @throws MESServerException can be thrown by the business logic
	 */
	@WebMethod
	abstract void changeAccessLevelATDefinition(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * The accessLevel is a raw int. Only the values the server knows, such as READ_ONLY, RESERVED
	 * and CHECKED_OUT, are meaningful.
	 */
	@WebMethod
	abstract void changeAccessLevelApplication(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	/**
	 * The timestamp guards against concurrent edits. A stale value is expected to raise
	 * MESServerException instead of overwriting.
	 */
	@WebMethod
	abstract void changeAccessLevelChecklist(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Passing trxInfo lets the level change be undone together with the rest of the transaction.
	 */
	@WebMethod
	abstract void changeAccessLevelDataDictionaryClass(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a DCS definition.
	 */
	@WebMethod
	abstract void changeAccessLevelDCSDefinition(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a form.
	 */
	@WebMethod
	abstract void changeAccessLevelForm(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a generic object.
	 */
	@WebMethod
	abstract void changeAccessLevelGeneric(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a hierarchy.
	 */
	@WebMethod
	abstract void changeAccessLevelHierarchy(
		long key, 
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a label data definition.
	 */
	@WebMethod
	abstract void changeAccessLevelLabelDataDefinition(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a label design.
	 */
	@WebMethod
	abstract void changeAccessLevelLabelDesign(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a library.
	 */
	@WebMethod
	abstract void changeAccessLevelLibrary(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a list.
	 */
	@WebMethod
	abstract void changeAccessLevelList(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
    /**
     * Sets the access level for the persistent object represented by key.
     *
     * @param key The key of the persistent object.
     * @param timeStamp The expected current time stamp of the persistent object.
     * @param accessLevel The new access level [READ_ONLY | RESERVED | CHECKED_OUT].
     * @param trxInfo Needed for undo operations.
     * @throws MESServerException Thrown by the business logic.
     */
    @WebMethod
    abstract void changeAccessLevelNamedFilter(
        long key,
        DTimestamp timeStamp,
        int accessLevel,
        DTrxInfo trxInfo)
        throws MESServerException;
    
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a master recipe.
	 */
	@WebMethod
	abstract void changeAccessLevelMasterRecipe(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a template recipe.
	 */
	@WebMethod
	abstract void changeAccessLevelTemplateRecipe(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	@WebMethod
	abstract void changeAccessLevelReportDataDefinition(		
		long key, 
		DTimestamp aTimeStamp,
		int accessLevel,
		DTrxInfo trxInfo) 
		throws MESServerException;
	/**
	 * Same contract as the other changeAccessLevel methods. Parameter order, not the name
	 * aTimeStamp, is what web service clients bind to.
	 */
	@WebMethod
	abstract void changeAccessLevelReportDesign(		
		long key, 
		DTimestamp aTimeStamp,
		int accessLevel,
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a resource condition.
	 */
	@WebMethod
	abstract void changeAccessLevelResourceCondition(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same contract as changeAccessLevelATDefinition, applied to a resource route.
	 */
	@WebMethod
	abstract void changeAccessLevelResourceRoute(
		long key,
		DTimestamp timeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
     * Changes access level of given route.
     * @param aKey key
     * @param aTimeStamp time stamp
     * @param accessLevel access level
     * @param trxInfo transaction info
     * @throws MESServerException can be thrown by business logic
     */
    @WebMethod
    abstract void changeAccessLevelRoute(
    	long aKey, 
    	DTimestamp aTimeStamp,
		int accessLevel,
		DTrxInfo trxInfo) 
		throws MESServerException;
    
    /**
     * The access level for a route operation is set independently of its route. The timestamp must
     * be the one the client last read.
     */
    @WebMethod
	abstract void changeAccessLevelRouteOperation(
    	long aKey,
    	DTimestamp aTimeStamp,
		int accessLevel,
		DTrxInfo trxInfo)
		throws MESServerException;
    
    /**
     * Interface methods are implicitly abstract, so the missing keyword changes nothing. The
     * contract matches the other changeAccessLevel methods.
     */
    @WebMethod
    void changeAccessLevelTestDefinition(
    	long key,
    	DTimestamp timeStamp,
    	int accessLevel,
    	DTrxInfo trxInfo)
    	throws MESServerException;
	
	/**
	 *  Reserved state for a persistent object. This is just possible if
	 *  the actual access level is READ_ONLY and the actual user is not
	 *  the owner of the reservation.
	 *
	 * @param key key of the persistent object
	 * @param timeStamp of the of the object
	 * @param trxInfo transaction info needed for undo operations
	 * @return persistent object visualizable for the client
	 * @throws MESServerException can be thrown by business logic
	 */
	@WebMethod
	abstract DATDefinition checkinATDefinition(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Checkin returns the object, so the client should replace its copy along with the new
	 * timestamp.
	 */
	@WebMethod
	abstract DApplication checkinApplication(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for checklists.
	 */
	@WebMethod
	abstract DChecklistDefinition checkinChecklist(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Returns the fully qualified type, which is identical to the imported DDataDictionaryClass.
	 */
	@WebMethod
	abstract com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass checkinDataDictionaryClass(
		long key, 
		DTimestamp aTimeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for DCS definitions.
	 */
	@WebMethod
	abstract DDCSDefinition checkinDCSDefinition(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for forms.
	 */
	@WebMethod
	abstract DForm checkinForm(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for generic objects.
	 */
	@WebMethod
	abstract DGeneric checkinGeneric(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for hierarchies.
	 */
	@WebMethod
	abstract DHierarchy checkinHierarchy(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for label designs.
	 */
	@WebMethod
	abstract DLabelDesign checkinLabelDesign(	
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for label data definitions.
	 */
	@WebMethod
	abstract DLabelDataDefinition checkinLabelDataDefinition(	
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for libraries.
	 */
	@WebMethod
	abstract DLibrary checkinLibrary(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for lists.
	 */
	@WebMethod
	abstract DList checkinList(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
    /**
     * Checkin.
     *
     * @param key The key of the persistent object.
     * @param timeStamp Sent by the client.
     * @param trxInfo Needed for undo operations.
     * @return The persistent object visualisable by the client.
     * @throws MESServerException Can be thrown by the business logic.
     */
    @WebMethod
    abstract DNamedFilter checkinNamedFilter(
        long key,
        DTimestamp timeStamp,
        DTrxInfo trxInfo)
        throws MESServerException;
    
	/**
	 * Same checkin contract as checkinATDefinition, for master recipes.
	 */
	@WebMethod
	abstract DMasterRecipe checkinMasterRecipe(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for template recipes.
	 */
	@WebMethod
	abstract DTemplateRecipe checkinTemplateRecipe(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for report data definitions.
	 */
	@WebMethod
	abstract DReportDataDefinition checkinReportDataDefinition(
		long key, 
		DTimestamp aTimeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for report designs.
	 */
	@WebMethod
	abstract DReportDesign checkinReportDesign(
		long key, 
		DTimestamp aTimeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for resource conditions.
	 */
	@WebMethod
	abstract DResourceCondition checkinResourceCondition(
		long key, 
		DTimestamp timeStamp,
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkin contract as checkinATDefinition, for resource routes.
	 */
	@WebMethod
	abstract DResourceRoute checkinResourceRoute(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
     * Checkins persistent object represented by key.
     * @param aKey key of persistent object that should be checked in
     * @param aTimeStamp time stamp
     * @param trxInfo transaction info
     * @return persistent object visualizable by the client
     * @throws MESServerException can be thrown by business logic
     */
    @WebMethod
    abstract DRoute checkinRoute(
    	long aKey, 
    	DTimestamp aTimeStamp, 
    	DTrxInfo trxInfo) 
    	throws MESServerException;
    
    /**
     * Same checkin contract as checkinRoute, for a single route operation.
     */
    @WebMethod
    abstract DRouteOperation checkinRouteOperation(
    	long aKey, 
    	DTimestamp aTimeStamp, 
    	DTrxInfo trxInfo)
		throws MESServerException;
    
    /**
     * Same checkin contract as checkinATDefinition, for test definitions.
     */
    @WebMethod
    abstract DTestDefinition checkinTestDefinition(
    	long key, 
    	DTimestamp aTimeStamp, 
    	DTrxInfo trxInfo) 
    	throws MESServerException;
    
    
	/**
	 * Checkout method. Named rules to distinguish the meaning of the checkout call.
	 * checkout<<PersObjDataClass>> 
	 * This method is used if the current access level of the persistent object with the key aKey is WRITE_LOCKED and the
	 * current user is not the owner of this access level.
	 * In this case one of the following exceptions has to be thrown:
	 *	HAS_BEEN_MODIFIED_FROM_OTHER_USERS (DIfferent versions occurred)
	 *	HAS_BEEN_DELETED_FROM_OTHER_USERS
	 *	ALREADY_WRITE_LOCKED_FROM_OTHER_USER (even in different state)
	 *
	 * @param key key of the persistent object
	 * @param timeStamp of the of the object
	 * @param trxInfo transaction info needed for undo operations
	 * @return persistent object visualizable for the client
	 * @throws MESServerException can be thrown by business logic
	 */
    
	@WebMethod
	abstract DATDefinition checkoutATDefinition(
		long key, 
		DTimestamp aTimeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Checkout fails when another user holds the write lock, or has modified or deleted the object
	 * since the given timestamp.
	 */
	@WebMethod
	abstract DApplication checkoutApplication(
		long key, 
		DTimestamp aTimeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for checklists.
	 */
	@WebMethod
	abstract DChecklistDefinition checkoutChecklist(
		long key, 
		DTimestamp aTimeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for data dictionary classes.
	 */
	@WebMethod
	abstract DDataDictionaryClass checkoutDataDictionaryClass(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for DCS definitions.
	 */
	@WebMethod
	abstract DDCSDefinition checkoutDCSDefinition(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for forms.
	 */
	@WebMethod
	abstract DForm checkoutForm(
		long key, 
		DTimestamp aTimeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for generic objects.
	 */
	@WebMethod
	abstract DGeneric checkoutGeneric(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for hierarchies.
	 */
	@WebMethod
	abstract DHierarchy checkoutHierarchy(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for label designs.
	 */
	@WebMethod
	abstract DLabelDesign checkoutLabelDesign(	
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for label data definitions.
	 */
	@WebMethod
	abstract DLabelDataDefinition checkoutLabelDataDefinition(	
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for libraries.
	 */
	@WebMethod
	abstract DLibrary checkoutLibrary(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for lists.
	 */
	@WebMethod
	abstract DList checkoutList(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * <p>Checks out a named filter.</p>
	 * 
	 * <p>This method is used if the current access level of the persistent object with the key aKey is WRITE_LOCKED and the
	 * current user is not the owner of this access level.
	 * In this case one of the following exceptions has to be thrown:
	 * <ul>
	 * 	<li>HAS_BEEN_MODIFIED_FROM_OTHER_USERS (DIfferent versions occurred)</li>
	 *	<li>HAS_BEEN_DELETED_FROM_OTHER_USERS</li>
	 *	<li>ALREADY_WRITE_LOCKED_FROM_OTHER_USER (even in different state)</li>
	 * </ul>
	 * 
	 * @param key key of the persistent object
	 * @param timeStamp of the of the object
	 * @param trxInfo transaction info needed for undo operations
	 * @return persistent object visualizable for the client
	 * @throws MESServerException can be thrown by business logic
	 */
	@WebMethod
	abstract DNamedFilter checkoutNamedFilter(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;

	/**
	 * Same checkout contract as checkoutATDefinition, for master recipes.
	 */
	@WebMethod
	abstract DMasterRecipe checkoutMasterRecipe(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for template recipes.
	 */
	@WebMethod
	abstract DTemplateRecipe checkoutTemplateRecipe(
		long key, 
		DTimestamp timeStamp,
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for report data definitions.
	 */
	@WebMethod
	abstract DReportDataDefinition checkoutReportDataDefinition(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for report designs.
	 */
	@WebMethod
	abstract DReportDesign checkoutReportDesign(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for resource conditions.
	 */
	@WebMethod
	abstract DResourceCondition checkoutResourceCondition(
		long key, 
		DTimestamp timeStamp,
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for resource routes.
	 */
	@WebMethod
	abstract DResourceRoute checkoutResourceRoute(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
     * Checkout given persistent object.
     *
     * @param key key of persistent object
     * @param timeStamp time stamp
     * @param trxInfo transaction info
     * @return checked out object
     * @throws MESServerException can be thrown by business logic
     */
	@WebMethod
    abstract DRoute checkoutRoute(
    	long key, 
    	DTimestamp timeStamp, 
    	DTrxInfo trxInfo) 
    	throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutRoute, for a single route operation.
	 */
	@WebMethod
	abstract DRouteOperation checkoutRouteOperation(
		long key,
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same checkout contract as checkoutATDefinition, for test definitions.
	 */
	@WebMethod
	abstract DTestDefinition checkoutTestDefinition(
		long key,
		DTimestamp timeStamp,
		DTrxInfo trxInfo)
		throws MESServerException;		
	
	/**
	 * Calls after checkout, if the changes made by a client to the persistent object represented by
	 * aKey has to be undone.
	 * The resources of aKey on the server will be released
	 * @param key key of the persitent object which is to release
	 * @param timeStamp the time stamp of the persistent object
	 * @param trxInfo sent by the client
	 * @return persistent object with previously valid values given by key, not with unvalid data of the client
	 * @throws MESServerException can be thrown by business logic
	 */
	@WebMethod
	abstract DApplication undoCheckoutApplication(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Declared after undoCheckoutApplication but follows the same contract: the previously valid
	 * values come back and the client's edits are dropped.
	 */
	@WebMethod
	abstract DATDefinition undoCheckoutATDefinition(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
	throws MESServerException;
	
	/**
	 * The returned object holds the stored values, not the client's unsaved edits.
	 */
	@WebMethod
	abstract DChecklistDefinition undoCheckoutChecklist(
		long key, 
		DTimestamp aTimeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for data dictionary classes.
	 */
	@WebMethod
	abstract DDataDictionaryClass undoCheckoutDataDictionaryClass(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for DCS definitions.
	 */
	@WebMethod
	abstract DDCSDefinition undoCheckoutDCSDefinition(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for forms.
	 */
	@WebMethod
	abstract DForm undoCheckoutForm(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for generic objects.
	 */
	@WebMethod
	abstract DGeneric undoCheckoutGeneric(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for hierarchies.
	 */
	@WebMethod
	abstract DHierarchy undoCheckoutHierarchy(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for label designs.
	 */
	@WebMethod
	abstract DLabelDesign undoCheckoutLabelDesign(	
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for label data definitions.
	 */
	@WebMethod
	abstract DLabelDataDefinition undoCheckoutLabelDataDefinition(	
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for libraries.
	 */
	@WebMethod
	abstract DLibrary undoCheckoutLibrary(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for lists.
	 */
	@WebMethod
	abstract DList undoCheckoutList(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
		
    /**
     * <p>Undo a checked out named filter.</p>
     * 
     * <p>Calls after checkout, if the changes made by a client to the persistent object represented by
	 * aKey has to be undone.
	 * The resources of aKey on the server will be released.</p>
     * 
     * @param key key of the persistent object
     * @param timeStamp time stamp of the persistent object
     * @param trxInfo transaction info
     * @return the named filter with its previously valid values
     * @throws MESServerException can be thrown by business logic
     */
	@WebMethod
	abstract DNamedFilter undoCheckoutNamedFilter(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;

	/**
	 * Same undo contract as undoCheckoutApplication, for master recipes.
	 */
	@WebMethod
	abstract DMasterRecipe undoCheckoutMasterRecipe(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	 		
	/**
	 * Same undo contract as undoCheckoutApplication, for template recipes.
	 */
	@WebMethod
	abstract DTemplateRecipe undoCheckoutTemplateRecipe(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
		
	/**
	 * Same undo contract as undoCheckoutApplication, for report data definitions.
	 */
	@WebMethod
	abstract DReportDataDefinition undoCheckoutReportDataDefinition(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for report designs.
	 */
	@WebMethod
	abstract DReportDesign undoCheckoutReportDesign(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for resource conditions.
	 */
	@WebMethod
	abstract DResourceCondition undoCheckoutResourceCondition(
		long key, 
		DTimestamp timeStamp,
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for resource routes.
	 */
	@WebMethod
	abstract DResourceRoute undoCheckoutResourceRoute(
		long key, 
		DTimestamp timeStamp, 
		DTrxInfo trxInfo)
		throws MESServerException;
	
	/**
     * Undo checkout given persistent object.
     *
     * @param key key of persistent object
     * @param timeStamp time stamp
     * @param trxInfo transaction info
     * @return checked out object
     * @throws MESServerException can be thrown by business logic
     */
	@WebMethod
    abstract DRoute undoCheckoutRoute(
    	long key, 
    	DTimestamp timeStamp, 
    	DTrxInfo trxInfo) 
    	throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutRoute, for a single route operation.
	 */
	@WebMethod
	abstract DRouteOperation undoCheckoutRouteOperation(
		long key,
		DTimestamp timeStamp, 
		DTrxInfo trxInfo) 
		throws MESServerException;
	
	/**
	 * Same undo contract as undoCheckoutApplication, for test definitions.
	 */
	@WebMethod
	abstract DTestDefinition undoCheckoutTestDefinition(
		long key,
		DTimestamp timeStamp,
		DTrxInfo trxInfo) 
	throws MESServerException;
    
    
    /**
     * Returns whether current user has effective privilege for given node.
     * @param key key of the node
     * @param aRead read info
     * @return true if the privilege is effective
     * @throws MESServerException can be thrown by business logic
     */
    @WebMethod
    abstract boolean isPrivilegeEffective(long key, 
                                                DReadInfo aRead) 
                                                throws MESServerException;
    
	/**
	 * The AddOn group is declared apart from the other types but follows the same four-call
	 * pattern. Keep changeAccessLevel, checkin, checkout and undoCheckout together whenever
	 * another type is added.
	 */
	@WebMethod
	abstract void changeAccessLevelAddOn(
			long key,
			DTimestamp timeStamp,
			int accessLevel,
			DTrxInfo trxInfo)
			throws MESServerException;
	
	/**
	 * Ends an AddOn checkout and returns the object as the client may now show it. The timestamp
	 * must match the stored one for the optimistic check to pass.
	 */
	@WebMethod
	abstract DAddOn checkinAddOn(
			long key,
			DTimestamp timeStamp,
			DTrxInfo trxInfo)
			throws MESServerException;
	
	/**
	 * Uses the same rules as checkoutATDefinition. The call is refused when another user holds the
	 * write lock, or has modified or deleted the object.
	 */
	@WebMethod
	abstract DAddOn checkoutAddOn(
			long key,
			DTimestamp timeStamp,
			DTrxInfo trxInfo)
			throws MESServerException;
	
	/**
	 * Discards the client's changes to the AddOn after a checkout and releases the server
	 * resources. The returned object carries the values valid before the checkout.
	 */
	@WebMethod
	abstract DAddOn undoCheckoutAddOn(
			long key,
			DTimestamp timeStamp,
			DTrxInfo trxInfo)
			throws MESServerException;

	/**
	 * <p>Change access level for given {@link DActivitySet}.</p>
	 * 
	 * @param aKey object key
	 * @param aTimestamp timestamp
	 * @param aAccessLevel access level
	 * @param aTrxInfo transaction info
	 * @throws MESServerException can be thrown by business logic
	 */
    @WebMethod
    abstract void changeAccessLevelActivitySet(long aKey, DTimestamp aTimestamp, int aAccessLevel, DTrxInfo aTrxInfo) throws MESServerException;
	
	/**
	 * <p>Checkin {@link DActivitySet} with given key.</p>
	 * 
	 * @param aKey object key
	 * @param aTimestamp timestamp
	 * @param aTrxInfo transaction info
	 * @return the checked in activity set
	 * @throws MESServerException can be thrown by business logic
	 */
	@WebMethod abstract DActivitySet checkinActivitySet(long aKey, DTimestamp aTimestamp, DTrxInfo aTrxInfo) throws MESServerException;
	
	/**
	 * <p>Checkout {@link DActivitySet} with given key.</p>
	 * 
	 * @param aKey object key
	 * @param aTimestamp timestamp
	 * @param aTrxInfo transaction info
	 * @return the checked out activity set
	 * @throws MESServerException can be thrown by business logic
	 */
	@WebMethod abstract DActivitySet checkoutActivitySet(long aKey, DTimestamp aTimestamp, DTrxInfo aTrxInfo) throws MESServerException;
	
	/**
	 * <p>Undo checkout of {@link DActivitySet} with given key.</p>
	 * 
	 * @param aKey object key
	 * @param aTimestamp timestamp
	 * @param aTrxInfo transaction info
	 * @return the activity set with its previously valid values
	 * @throws MESServerException can be thrown by business logic
	 */
	@WebMethod abstract DActivitySet undoCheckoutActivitySet(long aKey, DTimestamp aTimestamp, DTrxInfo aTrxInfo) throws MESServerException;
}
