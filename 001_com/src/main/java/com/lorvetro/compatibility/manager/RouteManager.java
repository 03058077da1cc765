/*
 * Manages route objects for the client. It loads routes through the server's retrieval proxy,
 * wraps them as Route objects and keeps them in the route cache handed to ObjectManager. It also
 * saves, deletes, audits and checks routes in and out through the storage, revision and access
 * control proxies. On each database read, a route checked out by the logged-in user is swapped for
 * its checkout copy before it is wrapped. Saving first prunes arc entry rules against route and
 * step reasons, then copies server-assigned keys back onto arcs, queues and steps. Queue and step
 * lookups search cached routes before querying the database with a nested filter.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.RouteFilter;
import com.lorvetro.compatibility.client.RouteQueueFilter;
import com.lorvetro.compatibility.client.RouteStepFilter;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteArc;
import com.lorvetro.shopflow.common.dataobjects.DRouteArcRule;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class RouteManager extends ObjectManager implements IAuditManager, IAccessControlManager {

	public RouteManager(ServerImpl server){
		// Binds this manager to the site's route cache.
		super(server, server.getSiteCache().getRouteCache());
	}

	//methods to overwrite
	
	protected Keyed createObject(Object data) {
		// Null data yields null, and any object that is not a DRoute is rejected with its class
		// name as the message.
		if(data instanceof DRoute) {
			return ManagerSupport.createRoute((DRoute)data, getServer());
		} else {
			if(data!=null) {
				throw new IllegalArgumentException(data.getClass().getName());
			}
		}
		return null;
	}

	/**
	 * Builds an unsaved route in memory with icon size 32 and two queues: ENTRY of type 1 at (7,7)
	 * and EXIT of type 2 at (21,7). It takes a key from getNextNewKey and is added to the cache;
	 * nothing is stored until saveToDB runs.
	 */
	public Route createRoute(String name) {
		Route result = ManagerSupport.createRoute(null, getServer());
		result.setName(name);
		result.setIconSize(32);

		Queue entry = result.addQueue(null);
		entry.setName("ENTRY");
		entry.setType(1);
		entry.setLocation(new Point(7,7));
		
		Queue exit = result.addQueue(null);
		exit.setName("EXIT");
		exit.setType(2);
		exit.setLocation(new Point(21,7));
		
		ManagerSupport.getData(result).setKey(getNextNewKey());
		
		addObjectToCache(result);
		return result;
	}
	
	
	/**
	 * True only when access control is enabled, data is non-null and its checkout user key equals
	 * the logged-in user; with access control off, every route reads as not checked out.
	 */
	private boolean isCheckedOut(IAccessControlled data){
		if(getServer().isAccessControlEnabled() && data != null && 
				data.getAccessControlInfo().getCheckoutUserKey()==getServer().loggedInUser){
			   return true;
		   }
		   return false;
	}
	
	private DRoute _retrieveCheckoutObject(DRoute data) throws Exception {
		// Fetches the checkout copy for the same key; when the server returns none, the given data
		// is kept, so the caller still gets a route.
		DRoute result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutRouteByKey(data.getKey(), null);
		return result == null? data : result;
	}
	

	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// Only Route pairs are merged: the old cached wrapper takes the new wrapper's DRoute, so
		// holders of the old object see the new data. Other types are ignored.
		if(oldObj instanceof Route && newObj instanceof Route) {
			DRoute data = ManagerSupport.getData((Route)newObj);
			ManagerSupport.setData((Route)oldObj, data);
		}
	}	
	
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			DRoute data = getServer().getProxyFactory().getObjectRetrievalProxy().getRouteByKey(key, null);
			if(isCheckedOut(data)){
				data = _retrieveCheckoutObject(data);
			}
			return createObject(data);
		}catch(Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB("+key+")");
			throw toMESException(ex);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DRoute data = null;
			// This exception is caught below, logged and rethrown as MESException like any
			// retrieval failure.
			if(name==null || name.length()==0) {
				throw new IllegalArgumentException(" name cannot be null or empty.");
			}

			// An empty second part from splitName means no revision was given, so the route is
			// looked up by the whole name; otherwise a name and revision filter is used.
			String[] nameParts = ManagerSupport.splitName(name);
			if(nameParts[1].length()==0) {
				data = getServer().getProxyFactory().getObjectRetrievalProxy().getRouteByName(name, null);
			} else {
				data = retrieveObjectFromDB(nameParts[0], nameParts[1]);
			}
			if(isCheckedOut(data)){
				data = _retrieveCheckoutObject(data);
			}
			return createObject(data);
		}catch(Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB("+name+")");
			throw toMESException(ex);
		}
	}
	
	/**
	 * Returns the DRoute of the first row of a one-row filter on name and revision, or null when
	 * nothing matches. Because it goes through getObjects, the result is a wrapped route whose
	 * data is unwrapped again.
	 */
	private DRoute retrieveObjectFromDB(String name, String revision) throws MESException {
		Filter filter = new RouteFilter(getServer());
		filter.setMaxRows(1);
		((RouteFilter)filter).forNameEqualTo(name);
		((RouteFilter)filter).forRevisionEqualTo(revision);
		DRoute part = null;
		try{
			List results = getObjects(filter);
			if (results != null && results.size() > 0) part = ManagerSupport.getData((Route)results.get(0));
		}catch(Exception ex) {
			EventLog.logException(ex, this, "getRouteWithRevision("+name+","+revision+")");
			throw toMESException(ex, filter);
		}
		return part;

	}
	
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		// A null or empty key list returns an empty Vector without any query; otherwise the keys
		// become a search on a route filter passed to the filter overload.
		if((keys==null)||(keys.isEmpty())) {
			return new Vector();
		}else {
			Filter filter = new RouteFilter(getServer());
			filter.addSearchBy((short)2, (short)2, keys);
			return retrieveObjectsFromDB(filter);
		}
	}
	
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DRoute dRoute  = ManagerSupport.getData((Route)obj);
			// Rules are pruned before the save call, so the changed entry rules and arc flags
			// travel to the server in the same DRoute.
			updateRuleEntries(dRoute);

			DKeySet keySet = this.getServer().getProxyFactory().getObjectStorageProxy().saveRoute(dRoute, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

			// A key set with a positive object key carries new keys. Item key arrays 0, 1 and 2
			// are applied by position to arcs, queues and steps, so the i-th returned key goes to
			// the i-th element of each array in the order it was sent.
			if(keySet!=null && keySet.getObjectKey()>0) {
				// update new keys
				dRoute.setKey(keySet.getObjectKey());
				DRouteArc[]	 arcs = dRoute.getRouteArcs();
				DRouteQueue[] queues = dRoute.getRouteQueues();
				DRouteStep[] steps = dRoute.getRouteSteps();
				long[] arcKeys = keySet.getItemKeys()[0]==null? null : keySet.getItemKeys()[0].getLongArray();
				long[] queueKeys = keySet.getItemKeys()[1]==null? null : keySet.getItemKeys()[1].getLongArray();
				long[] stepKeys = keySet.getItemKeys()[2]==null? null : keySet.getItemKeys()[2].getLongArray();
				for(int i=0; arcKeys!=null && i<arcKeys.length; i++) {
					arcs[i].setKey(arcKeys[i]);
					
				}
				
				for(int i=0; queueKeys!=null && i<queueKeys.length; i++) {
					queues[i].setKey(queueKeys[i]);
				}

				for(int i=0; stepKeys!=null && i<stepKeys.length; i++) {
					steps[i].setKey(stepKeys[i]);
				}
				
			}
			
			// The route is reloaded only when it is neither checked out by the logged-in user nor
			// new; otherwise the in-memory data is kept as saved.
			if(!isCheckedOut(dRoute) && !obj.isNew()){
				refresh(obj);
			}
				
			return dRoute.getKey();
		}catch(Exception ex) {
			EventLog.logException(ex, this, "saveToDB("+obj.getName()+")");
			throw toMESException(ex, obj);
		}
	}
	
	/** Synchronize the changes on routeSteps with routeArcRules.
	 */
	private void updateRuleEntries(DRoute dRoute) {
		DRouteArc[]		arcs		= dRoute.getRouteArcs();
		String[]		routeReasons= dRoute.getReasons();
		DRouteStep[]	steps		= dRoute.getRouteSteps();
		HashMap<String,String>		reasonsMap		= new HashMap<String,String>();
		HashMap<String,HashMap<String,String>>	allReasonsMap	= new HashMap<String,HashMap<String,String>>();
		//The routeIdentify is the GUID for Route Itself.    
		String	routeIdentify		= "COFEEEAC-CFCD-11D1-8B05-00600806D9B6" + "-" + dRoute.getName();
//***********************************************************************************************************************
//					Fill in the reasons for route and steps.... 
//					Populate all the reasons in HashMap.
//					Value of Hashmap will be reasons where as name of route, step will be keys for allReasonsMap.
			//allReasonsMap...	[routeKey, <reasons>], [sys0, <slow>], [sys00, <fast>]
			for(int i=0; routeReasons!=null && i<routeReasons.length; i++) {
				// Each map uses the reason as both key and value, so it acts as a set and
				// duplicate reasons collapse to one entry.
				reasonsMap.put(routeReasons[i], routeReasons[i]);
			}
			// Route reasons are filed under routeIdentify, the fixed prefix joined to the route
			// name, while step reasons are filed under step names.
			allReasonsMap.put(routeIdentify, reasonsMap);
			for(int i=0; steps!=null && i < steps.length; i++) {
				// Steps flagged 3 contribute no reasons, so a rule that relied only on such a
				// step's reasons is dropped below.
				if(3 == steps[i].getModificationFlag()){
					continue;
				}
				// Each step gets a fresh map, so the route's reasons stay separate from step
				// reasons.
				reasonsMap = new HashMap<String,String>();
				String[]	stepReasons	= steps[i].getReasons();
				for(int j=0; stepReasons!=null && j < stepReasons.length; j++) {
					reasonsMap.put(stepReasons[j], stepReasons[j]);
				}
				// Step reasons are keyed by step name to match the arcs' from-node names; if two
				// steps share a name, only the later step's reasons remain.
				allReasonsMap.put(steps[i].getName(), reasonsMap);
			}
//***********************************************************************************************************************
			String	fromNodeName;
			HashMap<String,String> tempReasonMap;
			DRouteArcRule[] entryRules;
			ArrayList<DRouteArcRule>		refreshRules = new ArrayList<DRouteArcRule>();
			boolean	includeFlag;
		for(int i=0; i<arcs.length; i++) {
			// Arcs flagged 3 are left untouched, and only arcs whose from-node type is 1 have
			// their entry rules checked.
			if(3 == arcs[i].getModificationFlag()){
				continue;
			}
			if(1 == arcs[i].getFromNodeType()){
//*********************************************************************************************************************
//              	Keep only the entry rules whose reason exists on the route or on the from-step.
				includeFlag = true;
				fromNodeName	= arcs[i].getFromNodeName();
				entryRules		= arcs[i].getEntryRules();
				refreshRules = new ArrayList<DRouteArcRule>();

				// A rule is kept when its reason is among the route's reasons or the from-step's
				// reasons; any other rule clears includeFlag. Example: route {slow}, from-step
				// {fast}, rules slow, fast and late keep [slow, fast] and set includeFlag false.
				for(int t=0; entryRules!=null && t<entryRules.length; t++) {
					String	rule	= (entryRules[t]).getReason();
					//check whether reason is exist in route entry.
					tempReasonMap = allReasonsMap.get(routeIdentify);
					if(tempReasonMap!=null && tempReasonMap.get(rule)!=null){
						refreshRules.add(entryRules[t]);
						continue;
					}//end of if
					//check whether reason is existing in from node
          			tempReasonMap	= (HashMap<String,String>)allReasonsMap.get(fromNodeName);
          			if(tempReasonMap!=null && tempReasonMap.get(rule)!=null){
          				refreshRules.add(entryRules[t]);
						continue;
          			}//end of if

					//if rule is neither in route nor in step, set the flag false.
					includeFlag = false;
				}//end of for
//*********************************************************************************************************************
				if(!includeFlag){
					// An arc is rewritten only when at least one rule was dropped: it gets flag 2
					// and the kept rules. An arc whose rules all pass keeps its flag and its
					// original array.
					arcs[i].setModificationFlag((short)2);
					arcs[i].setEntryRules((DRouteArcRule[])DataConverter.listToArray(refreshRules, DRouteArcRule.class));
				}//end of if
				refreshRules.clear();
				refreshRules = null;
			}//end of if
		}//end of for
		reasonsMap.clear();
		allReasonsMap.clear();
		reasonsMap = null;
		allReasonsMap = null;
	}
	

	protected void deleteFromDB(Keyed obj, Calendar trxTime,	String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Removal is by key only, stamped with the transaction time and comment; failures are
			// logged and rethrown as MESException tied to the object.
			this.getServer().getProxyFactory().getObjectStorageProxy().removeRoute(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		}catch(Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB("+obj.getKey()+")");
			throw toMESException(ex, obj);
		}
	}
	
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			// A null filter passes this type check; a filter of any object type other than 30 is
			// rejected.
			if(filter!=null && filter.getObjectType()!=30) {
				throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
			}
			DRoute[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getRoutes(FilterSupport.getData(filter), null);
			// Each fetched route checked out by the logged-in user is replaced by its checkout
			// copy, which costs one extra server call per such route.
			for(int i = 0; i < data.length; i++){
				if(isCheckedOut(data[i])){
					data[i] = _retrieveCheckoutObject(data[i]);
				}
			}

			return createObjects(data);
		}catch(Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}
	
	public Class getType() {
		return Route.class;
	}
	
    public Queue getQueue(long queueKey) throws MESException {
		// Cached routes are scanned first, and the first route that holds the queue key supplies
		// the result.
		ListIterator e = getCachedObjects().listIterator();
		Queue q;
		while(e.hasNext()) {
			q = ((Route)e.next()).getQueue(queueKey);
			if(q!=null) return q;
		}
		
		// Keys of zero or less skip the database and return null. Otherwise a route filter wraps a
		// queue filter on the key, and the queue is returned only when exactly one route matches;
		// zero or several matches give null.
		if(queueKey > 0) {
			RouteQueueFilter rqf = new RouteQueueFilter(getServer());
			rqf.addSearchBy((short)2, (short)1, queueKey);
			RouteFilter rf = new RouteFilter(getServer());
			rf.addSearchBy((short)2, (short)2, (short)5, rqf);
			try {
				List v = getObjects(rf);
				if(v!=null && v.size()==1) {
					Route r = (Route)v.get(0);
					return (r!=null? r.getQueue(queueKey):null);
				}
			}catch(Exception ex) {
				EventLog.logException(ex, this, "getQueue("+queueKey+")");
				throw toMESException(ex, rf);
			}
		}
		return null;
	}

    public Step getStep(long stepKey) throws MESException {
		ListIterator e = getCachedObjects().listIterator();
		Step s;
		while(e.hasNext()) {
			s = ((Route)e.next()).getStep(stepKey);
			if(s!=null) return s;
		}

		// Same database fallback as getQueue, with a step filter nested in the route filter
		// instead of a queue filter.
		if(stepKey > 0) {
			RouteStepFilter rsf = new RouteStepFilter(getServer());
			rsf.addSearchBy((short)2, (short)1, stepKey);
			RouteFilter rf = new RouteFilter(getServer());
			rf.addSearchBy((short)2, (short)2, (short)6, rsf);
			try {
				List v = getObjects(rf);
				if(v!=null && v.size()==1) {
					Route r = (Route)v.get(0);
					return (r!=null? r.getStep(stepKey):null);
				}
			}catch(Exception ex) {
				EventLog.logException(ex, this, "getStep("+stepKey+")");
				throw toMESException(ex, rf);
			}
		}
		return null;
	}
	
	
	//IAuditManager
	public long getAuditRevisionCount(long objectKey) throws MESException {
		// Counts use object type 30, the same type the filter overload of retrieveObjectsFromDB
		// requires.
		return getObjectRevisionCount(objectKey, (short)30);
	}
	
	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
		try {
			DRoute[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getRouteRevisions(objectKey, (short)1, numRows, null);
			List result = createObjects(data);
			// Only the first active revision is swapped for the instance from
			// getObject(objectKey); the loop stops there, and later entries stay as created from
			// the revision data.
			for(int i=0; i<result.size(); i++) {
				if(((Keyed)result.get(i)).isActive()) {
					// get instance from cache
					result.set(i, getObject(objectKey));
					break;
				}
			}
			return result;
		}catch(Exception ex) {
			throw toMESException(ex);
		}
	}

	public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException{
		try {
			this.getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelRoute(object.getKey(),
														       toTimestamp((Calendar)null), value , 
														       getCurrentTrxInfo(accessPrivilege));
		}catch(Exception ex) {
			throw toMESException(ex);
		}
	}
	
	public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException{
		try {
			DRoute data = this.getServer().getProxyFactory().getAccessControlProxy().checkinRoute(object.getKey(),
														       toTimestamp((Calendar)null),
														       getCurrentTrxInfo(accessPrivilege));
			// With bRefresh false, the DRoute returned by the server is discarded and the wrapper
			// keeps its old data.
			if(bRefresh){
				ManagerSupport.setData((Route)object, data);
			}
		}catch(Exception ex) {
			throw toMESException(ex, object);
		}
	}
	
	public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege ) throws MESException{
		try {
			DRoute data = this.getServer().getProxyFactory().getAccessControlProxy().checkoutRoute(object.getKey(),
														       toTimestamp((Calendar)null),
														       getCurrentTrxInfo(accessPrivilege));
			if(bRefresh){
				ManagerSupport.setData((Route)object, data);
			}
		}catch(Exception ex) {
			throw toMESException(ex, object);
		}
	}
	
	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege)throws MESException{
		try {
			DRoute data = this.getServer().getProxyFactory().getAccessControlProxy().undoCheckoutRoute(object.getKey(),
														       toTimestamp((Calendar)null),
														       getCurrentTrxInfo(accessPrivilege));
			// Unlike checkIn and checkOut, the returned data is applied here in every case.
			ManagerSupport.setData((Route)object, data);
		}catch(Exception ex) {
			throw toMESException(ex, object);
		}
	}	
	
	public XRefResults xref(Keyed target) throws MESException{
		return getCrossReferences(target.getKey(), (short)30);
	}	
	
	public Route getRouteWithRevision(String name, String revision) throws MESException {
		// Name and revision are joined by concatName, looked up through getObject and passed
		// through addObjectToCache before the cast.
		return (Route)addObjectToCache(getObject(ManagerSupport.concatName(name, revision)));
	}
	
	public Route getRouteByValidityTime(String name, Time time) throws MESException {
		if(name==null || name.length()==0) {
			throw new IllegalArgumentException("name cannot be null or empty.");
		}

		// The cache scan accepts a route whose name matches and whose effectivity range holds the
		// time, with both ends inclusive: a time equal to the start millisecond passes, while one
		// millisecond earlier is skipped.
		ListIterator e = getCachedObjects().listIterator();
		Route part;
		while(e.hasNext()) {
			part = (Route)e.next();
			if(!equals(name, part.getRouteName())) continue;
			if(time.getCalendar().getTimeInMillis() < part.getEffectivityStart().getCalendar().getTimeInMillis()) continue;
			if(time.getCalendar().getTimeInMillis() > part.getEffectivityEnd().getCalendar().getTimeInMillis()) continue;
			return part;
		}
		// On a cache miss, a one-row filter asks for the same name with effectivity start at or
		// before the time and end at or after it; null is returned when nothing matches.
		Filter filter = new RouteFilter(getServer());
		filter.setMaxRows(1);
		((RouteFilter)filter).forNameEqualTo(name);
		((RouteFilter)filter).forEffectivityStartTimeOfDayLessThanOrEqualTo(time);
		((RouteFilter)filter).forEffectivityEndTimeOfDayGreaterThanOrEqualTo(time);
                Route part1 = null;
		try{
			List results = getObjects(filter);
			if (results != null && results.size() > 0) part1 = (Route)results.get(0);
		}catch(Exception ex) {
			EventLog.logException(ex, this, "getRouteByValidityTime("+name+","+time.toString()+")");
			throw toMESException(ex, filter);
		}
		return part1;
	}

	public Route getRouteWithExtendedRevision(String name, String extendedRevision) throws MESException {
		if(name==null || name.length()==0)
			throw new IllegalArgumentException("name cannot be null or empty.");
		// A null extended revision is rejected before the cache scan, which compares it with
		// equals against each cached route's extended revision.
		if( extendedRevision == null)
			throw new IllegalArgumentException("First level of VPVersion can be not null");
		ListIterator e = getCachedObjects().listIterator();
		Route part;
		while(e.hasNext()) {
			part = (Route)e.next();
			if(equals(name, part.getRouteName()) && part.getExtendedRevision().equals(extendedRevision)){
				return part;
			}
		}
		// On a cache miss, a one-row filter on name and extended revision is queried; null is
		// returned when no row comes back.
		Filter filter = new RouteFilter(getServer());
		filter.setMaxRows(1);
		((RouteFilter)filter).forNameEqualTo(name);
		((RouteFilter)filter).forExtendedRevisionEqualTo(extendedRevision);
                Route part1 = null;
		try{
			List results = getObjects(filter);
			if (results != null && results.size() > 0) part1 = (Route)results.get(0);
		}catch(Exception ex) {
			EventLog.logException(ex, this, "getRouteByExtendedRevision("+name+","+extendedRevision+")");
			throw toMESException(ex, filter);
		}
		return part1;
	}


	protected short[] getDependentTypes(){
		// Each type listed here is resolved by getDependentObject.
		short[] dependentsTypes = {33, 34, 11};
		return dependentsTypes;
	}
	
	protected Keyed getDependentObject(long key, short objectType) throws MESException{
		// Types 11 and 34 resolve through getStep and type 33 through getQueue, so both paths try
		// the cache before the database.
		switch(objectType){
			case 11:
			case 34:
				return getStep(key);
			case 33:
				return getQueue(key);
		}
		// Any type outside the three in getDependentTypes ends here.
		throw new IllegalArgumentException("Invalid dependent class : "+objectType);
	}
        

}
