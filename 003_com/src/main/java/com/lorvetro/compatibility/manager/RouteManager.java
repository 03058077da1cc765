/*
 * Manages Route objects for a server-side cache: it loads routes through the retrieval proxy,
 * saves and deletes them through the storage proxy, and handles check-in and check-out through the
 * access-control proxy. Whenever a loaded route is checked out by the logged-in user while access
 * control is on, the committed copy is swapped for that user's checkout copy before it is wrapped
 * as a client Route. Saving first prunes arc entry rules against the reasons of the route and its
 * steps, then copies the keys the server returns back onto the route and its arcs, queues and
 * steps. Queue and step lookups search the cached routes first and fall back to a nested filter
 * query on the server.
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

public class RouteManager extends ObjectManager implements IAuditManager,
    IAccessControlManager {
  /**
   * The route cache from the site cache is handed to ObjectManager, so the cache-scanning lookups
   * below work on this shared collection.
   */
  public RouteManager(ServerImpl server) {
    super(server, server.getSiteCache().getRouteCache());
  }

  /**
   * Wraps a DRoute as a client Route; a null argument yields null, and any other type throws
   * IllegalArgumentException naming its class.
   */
  protected Keyed createObject(Object data) {
    if (data instanceof DRoute) {
      return (ManagerSupport.createRoute((DRoute) data, getServer()));
    }
    else if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    }
    return null;
  }

  /**
   * Builds an unsaved route in memory with exactly two queues, ENTRY (type 1 at 7,7) and EXIT
   * (type 2 at 21,7), and caches it so later cache scans find it before it is ever saved; the name
   * is not checked.
   */
  public Route createRoute(String name) {
    Route result = ManagerSupport.createRoute(null, getServer());

      result.setName(name);
      result.setIconSize(32);
      Queue entry = result.addQueue(null);
      entry.setName("ENTRY");
      entry.setType(1);
      entry.setLocation(new Point(7, 7));
      Queue exit = result.addQueue(null);
      exit.setName("EXIT");
      exit.setType(2);
      exit.setLocation(new Point(21, 7));
      // The key comes from getNextNewKey and is set on the underlying DRoute only after both
      // queues exist; the object is cached last, so it already carries that key.
      ManagerSupport.getData(result).setKey(getNextNewKey());
      addObjectToCache(result);
      return result;
  }

  /**
   * True only when access control is enabled, the data is non-null and its checkout user key
   * equals the logged-in user, so other users' checkouts keep the committed version.
   */
  private boolean isCheckedOut(IAccessControlled data) {
    return (getServer().isAccessControlEnabled() && (data != null) &&
            (data.getAccessControlInfo().getCheckoutUserKey() == getServer().
             loggedInUser));
  }

  /**
   * Fetches the checkout working copy by the route's key; if the proxy returns null, the committed
   * data passed in is used instead.
   */
  private DRoute _retrieveCheckoutObject(DRoute data) throws Exception {
    DRoute result = getServer().getProxyFactory().getObjectRetrievalProxy().
        getCheckoutRouteByKey(data.
                              getKey(),
                              null);
    return (result != null ? result : data);
  }

  /**
   * Copies the newer route's data into the existing instance so holders of oldObj see the new
   * state; a pair that is not two Routes is ignored.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    if ( (oldObj instanceof Route) && (newObj instanceof Route)) {
      DRoute data = ManagerSupport.getData( (Route) newObj);
      ManagerSupport.setData( (Route) oldObj, data);
    }
  }

  /**
   * A null result from the proxy passes straight through createObject and comes back as null; any
   * failure is logged and rethrown as MESException.
   */
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    try {
      DRoute data = getServer().getProxyFactory().getObjectRetrievalProxy().
          getRouteByKey(key, null);
      if (isCheckedOut(data)) {
        data = _retrieveCheckoutObject(data);
      }
      return createObject(data);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(ex);
    }
  }

  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    try {
      DRoute data = null;
      // splitName yields a name part and a revision part; an empty revision means the whole string
      // is looked up as a plain name, otherwise name and revision go to a filter query.
      if (name != null && name.length() > 0) {
        String[] nameParts = ManagerSupport.splitName(name);

       if(nameParts[1].length()==0) { 
        data = getServer().getProxyFactory().getObjectRetrievalProxy().
          getRouteByName(name, null);
        } else {
           data =retrieveObjectFromDB(nameParts[0], nameParts[1]);
        }
         if (isCheckedOut(data)) {
        data = _retrieveCheckoutObject(data);
      }

    }else{
       // This throw sits inside the try, so callers receive it logged and converted by
       // toMESException, not as a raw IllegalArgumentException.
       throw new IllegalArgumentException(" name cannot be null or empty.");

    }
    
      return createObject(data);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Returns the DRoute of the first route matching both name and revision, or null when none
   * matches; maxRows 1 limits the query to a single row.
   */
  private DRoute retrieveObjectFromDB(String name, String revision)
      throws MESException {
    RouteFilter filter = new RouteFilter(getServer());
    filter.setMaxRows(1);
    filter.forNameEqualTo(name);
    filter.forRevisionEqualTo(revision);
    DRoute part = null;
    try {
      List results = getObjects(filter);
      if (results != null && results.size() > 0) {
        part = ManagerSupport.getData( (Route) results.get(0));
      }
      return part;
    }
    catch (Exception ex) {
      EventLog.logException(ex, this,
                            "getRouteWithRevision(" + name + "," + revision +
                            ")");
      throw toMESException(ex, filter);
    }
  }

  /**
   * A null or empty key list returns an empty Vector with no server call; otherwise the keys go
   * into a RouteFilter search and the filter overload does the retrieval.
   */
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    if ( (keys != null) && !keys.isEmpty()) {
      Filter filter = new RouteFilter(getServer());
      filter.addSearchBy((short) 2, (short) 2, keys);
      return (retrieveObjectsFromDB(filter));
    }
    return new Vector();
  }

  protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
                          AccessPrivilege accessPrivilege) throws
      MESException {
    try {
      // Entry rules are pruned before the route is sent, so the server stores the reduced rule
      // lists and their arcs' changed modification flags.
      DRoute dRoute = ManagerSupport.getData((Route) obj);
      updateRuleEntries(dRoute);
      DKeySet keySet = getServer().getProxyFactory().getObjectStorageProxy().
          saveRoute(dRoute, toTimestamp(trxTime), comment,
                    getCurrentTrxInfo(accessPrivilege));
      // Keys are written back only when the server returns a positive object key; the item key
      // groups are read as arcs at index 0, queues at 1 and steps at 2.
      if( (keySet != null) && (keySet.getObjectKey() > 0)) {
          dRoute.setKey(keySet.getObjectKey());
       DRouteArc[] arcs = dRoute.getRouteArcs();
       DRouteQueue[] queues = dRoute.getRouteQueues();
       DRouteStep[] steps = dRoute.getRouteSteps();

         // Each group may be null, in which case that kind of child keeps its current keys.
         long[] arcKeys = (keySet.getItemKeys()[0]==null)?null:keySet.getItemKeys()[0].getLongArray();
         long[] queueKeys = (keySet.getItemKeys()[1]==null)?null:keySet.getItemKeys()[1].getLongArray();
         long[] stepKeys = (keySet.getItemKeys()[2]==null)?null:keySet.getItemKeys()[2].getLongArray();
         
         // Keys are matched by position, so the server's order must follow the arrays: arcs [A, B]
         // with arcKeys [101, 102] give A key 101 and B key 102.
         for( int i=0; ((arcKeys != null) && (i<arcKeys.length)); i++){
             arcs[i].setKey(arcKeys[i]);
         }
         for( int i=0; ((queueKeys != null) && (i<queueKeys.length)); i++){
              queues[i].setKey(queueKeys[i]);
         }
         for( int i=0; ((stepKeys != null) && (i<stepKeys.length)); i++){
             steps[i].setKey(stepKeys[i]);
         }
      }
      // A new route, or the current user's checkout copy, keeps the in-memory data just saved;
      // only an existing route that is not checked out is refreshed from the server.
      if (!isCheckedOut(dRoute) && !obj.isNew()) {
        refresh(obj);
      }
      return dRoute.getKey();
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
      throw toMESException(ex, obj);
    }
  }

/* Drops entry rules of arcs leaving a step whose reasons belong neither to the
   route nor to the arc's from node; such arcs are flagged as modified. */
private void updateRuleEntries( DRoute dRoute)
{
    // Builds a table from owner to reason set: the route's reasons sit under one special key and
    // each step that does not have modification flag 3 sits under its name, a later step with the
    // same name replacing an earlier one.
    DRouteArc[] arcs = dRoute.getRouteArcs();
    String[] routeReasons = dRoute.getReasons();
    DRouteStep[] steps = dRoute.getRouteSteps();
    HashMap  reasonsMap = new HashMap();
     HashMap  allReasonsMap = new HashMap();
     // A fixed prefix joined to the route name keeps the route's entry apart from the step-name
     // keys.
     String routeIdentify = "COFEEEAC-CFCD-11D1-8B05-00600806D9B6-"+dRoute.getName();
    for( int i=0; ((routeReasons != null) && (i<routeReasons.length)); i++) {
        reasonsMap.put(routeReasons[i],routeReasons[i]);
    }
        allReasonsMap.put(routeIdentify,reasonsMap);
        
    for( int i=0; ((null != steps) && (i<steps.length)); i++) {
        // A step with flag 3 adds no entry, so arcs leaving it keep only rules whose reasons are
        // in the route's set.
        if(3!=steps[i].getModificationFlag()){
            reasonsMap = new HashMap();
            String[] stepReasons = steps[i].getReasons();
            for( int j=0; ((null != stepReasons) && (j<stepReasons.length)); j++) {
                reasonsMap.put(stepReasons[j],stepReasons[j]);
            }
            allReasonsMap.put(steps[i].getName(),reasonsMap);
        }
    }
    for( int i=0; i<arcs.length; i++ ){
        // Only arcs without flag 3 whose from node type is 1 are checked; every other arc keeps
        // its rules unchanged.
        if( (3 != arcs[i].getModificationFlag()) && (1 == arcs[i].getFromNodeType())){
         boolean includeFlag = true;
            String fromNodeName = arcs[i].getFromNodeName();
            DRouteArcRule[] entryRules = arcs[i].getEntryRules();
            ArrayList refreshRules = new ArrayList();
            // Each rule is kept if its reason is in the route's set or the from step's set; e.g.
            // route {R1}, step S {R2} and an arc from S with rules R1, R2, R3 keep R1 and R2, and
            // R3 is dropped. A rule with a null reason is always dropped, since a lookup by null
            // can only yield null here.
            for(int t = 0;((null != entryRules) && t<entryRules.length); t++){
                String rule = entryRules[t].getReason();
                HashMap tempReasonMap = (HashMap)allReasonsMap.get(routeIdentify);
                if((null != tempReasonMap) &&(null != (String)tempReasonMap.get(rule))){
                        refreshRules.add(entryRules[t]);
                    }else{
                       tempReasonMap = (HashMap)allReasonsMap.get(fromNodeName);
                       if ((null != tempReasonMap) &&(null != (String)tempReasonMap.get(rule))){
                           refreshRules.add(entryRules[t]);
                        }else{
                          includeFlag = false;
                        }                        
                   }
               }
              // The arc is rewritten and set to flag 2 only when at least one rule was dropped;
              // arcs whose rules all pass are left untouched.
              if(false == includeFlag){
                  arcs[i].setModificationFlag((short) 2);
                  arcs[i].setEntryRules((DRouteArcRule[])DataConverter.listToArray(refreshRules, DRouteArcRule.class));
              }

            refreshRules.clear();
            refreshRules = null;                                
        }
    } 
    reasonsMap.clear();
    allReasonsMap.clear();
    reasonsMap = null;
    allReasonsMap = null;
  }

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
                              AccessPrivilege accessPrivilege) throws
      MESException {
    try {
      // Removal is by key alone; this method does not change the cache.
      getServer().getProxyFactory().getObjectStorageProxy().removeRoute(obj.
          getKey(), toTimestamp(trxTime), comment,
          getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
      throw toMESException(ex, obj);
    }
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      // Any filter whose object type is not 30, the route type code also used for audit counts and
      // cross-references, is rejected; a null filter is passed on to FilterSupport.getData.
      if ( (filter != null) && filter.getObjectType() != 30) {
        throw new IllegalArgumentException("Invalid type: " +
                                           filter.getObjectType());
      }
      DRoute[] data = getServer().getProxyFactory().getObjectRetrievalProxy().
          getRoutes(FilterSupport.getData(filter), null);
      // Each element checked out by the current user is replaced in place by its checkout copy
      // before all are wrapped.
      for (int i = 0; i < data.length; i++) {
        if (isCheckedOut(data[i])) {
          data[i] = _retrieveCheckoutObject(data[i]);
        }
      }
      return (createObjects(data));
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  /**
   * Cached routes are searched first; only a positive key triggers a server query, so a key of
   * zero or less missing from the cache returns null.
   */
  public Queue getQueue(long queueKey) throws MESException {
    ListIterator e = getCachedObjects().listIterator();
    while (e.hasNext()) {
      Queue q = ( (Route) e.next()).getQueue(queueKey);
      if (q != null) {
        return q;
      }
    }
    if (queueKey > 0) {
      // The queue filter matching the key is nested in a route filter, so the query returns the
      // owning routes; the queue is taken from the result only if exactly one route comes back.
      RouteQueueFilter rqf = new RouteQueueFilter(getServer());
      rqf.addSearchBy((short) 2,
                      (short) 1, queueKey);
      RouteFilter rf = new RouteFilter(getServer());
      rf.addSearchBy((short) 2,
                     (short) 2,
                     (short) 5, rqf);
      try {
        List v = getObjects(rf);
        if ( (v == null) || (v.size() != 1)) {
          return null;
        }
        Route r = (Route) v.get(0);
        return (r != null) ? r.getQueue(queueKey) : null;
      }
      catch (Exception ex) {
        EventLog.logException(ex, this, "getQueue(" + queueKey + ")");
        throw toMESException(ex, rf);
      }
    }
    return null;
  }

  /**
   * Mirrors getQueue for steps: cache first, then, for positive keys, a route query nested around
   * a step filter, and a step only when a single route matches.
   */
  public Step getStep(long stepKey) throws MESException {
    ListIterator e = getCachedObjects().listIterator();
    while (e.hasNext()) {
      Step s = ( (Route) e.next()).getStep(stepKey);
      if (s != null) {
        return s;
      }
    }
    if (stepKey > 0) {
      RouteStepFilter rsf = new RouteStepFilter(getServer());
      rsf.addSearchBy((short) 2,
                      (short) 1, stepKey);
      RouteFilter rf = new RouteFilter(getServer());
      rf.addSearchBy((short) 2,
                     (short) 2,
                     (short) 6, rsf);
      try {
        List v = getObjects(rf);
        if ( (v == null) || (v.size() != 1)) {
          return null;
        }
        Route r = (Route) v.get(0);
        return (r != null) ? r.getStep(stepKey) : null;
      }
      catch (Exception ex) {
        EventLog.logException(ex, this, "getStep(" + stepKey + ")");
        throw toMESException(ex, rf);
      }
    }
    return null;
  }

  // methods from IAuditManager
  public Class getType() {
    return Route.class;
  }

  public long getAuditRevisionCount(long objectKey) throws MESException {
    // Counts stored revisions under route type code 30.
    return getObjectRevisionCount(objectKey, (short) 30);
  }

  public List getAuditRevisions(long objectKey, int numRows) throws
      MESException {
    try {
      // Fetches up to numRows revisions; the first active one is replaced by the managed instance
      // from getObject, so callers share the live route rather than a detached copy.
      DRoute[] data = getServer().getProxyFactory().
          getObjectRevisionRetrievalProxy().getRouteRevisions(objectKey,
          (short) 1,
          numRows, null);

      List result = createObjects(data);
      for (int i = 0; i < result.size(); i++) {
        if ( ( (Keyed) result.get(i)).isActive()) {
          result.set(i, getObject(objectKey));
          break;
        }
      }
      return result;
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  // methods from IAccessControlManager
  public void changeAccessLevel(Keyed object, short value,
                                AccessPrivilege accessPrivilege) throws
      MESException {
    try {
      // The cast picks the Calendar overload of toTimestamp; the local object is not updated with
      // the new level.
      getServer().getProxyFactory().getAccessControlProxy().
          changeAccessLevelRoute(object.getKey(),
                                 toTimestamp( (Calendar) null), value,
                                 getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  public void checkIn(Keyed object, boolean bRefresh,
                      AccessPrivilege accessPrivilege) throws MESException {
    try {
      // The server returns the route after check-in; its data replaces the object's only when
      // bRefresh is true.
      DRoute data = getServer().getProxyFactory().getAccessControlProxy().
          checkinRoute(object.getKey(), toTimestamp( (Calendar) null),getCurrentTrxInfo(accessPrivilege));
      if (bRefresh) {
        ManagerSupport.setData( (Route) object, data);
      }
    }
    catch (Exception ex) {
      throw toMESException(ex, object);
    }
  }

  public void checkOut(Keyed object, boolean bRefresh,
                       AccessPrivilege accessPrivilege) throws MESException {
    try {
      // As with checkIn, the returned checkout copy is loaded into the object only when bRefresh
      // is true.
      DRoute data = getServer().getProxyFactory().getAccessControlProxy().
          checkoutRoute(object.getKey(), toTimestamp( (Calendar) null),getCurrentTrxInfo(accessPrivilege));
      if (bRefresh) {
        ManagerSupport.setData( (Route) object, data);
      }
    }
    catch (Exception ex) {
      throw toMESException(ex, object);
    }
  }

  public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws
      MESException {
    try {
      // The returned state always overwrites the object's data, discarding local edits made during
      // the checkout.
      DRoute data = getServer().getProxyFactory().getAccessControlProxy().
          undoCheckoutRoute(object.getKey(), toTimestamp( (Calendar) null),getCurrentTrxInfo(accessPrivilege));
      ManagerSupport.setData( (Route) object, data);
    }
    catch (Exception ex) {
      throw toMESException(ex, object);
    }
  }

  public XRefResults xref(Keyed target) throws MESException {
    // Cross-references are looked up by key under route type code 30.
    return (getCrossReferences(target.getKey(), (short) 30));
  }

  public Route getRouteWithRevision(String name, String revision) throws
      MESException {
    // The name and revision are joined by concatName before getObject, and the result is passed
    // through addObjectToCache and cast to Route.
    return (Route) addObjectToCache(getObject(ManagerSupport.concatName(name,
        revision)));
  }
  
  public com.lorvetro.compatibility.client.Route getRouteByValidityTime(String name,
	      Time time) throws MESException {
	    if (name == null || name.length() == 0)
	      throw new IllegalArgumentException("name cannot be null or empty.");

	    // A cached route matches when its name is equal and the time falls in its effectivity
	    // window, inclusive at both ends: start 1000 ms, end 2000 ms and time 2000 ms match.
	    ListIterator e = getCachedObjects().listIterator();
	    while (e.hasNext()) {
	      Route part = (Route) e.next();
	      if (equals(name, part.getRouteName())
	          && time.getCalendar().getTimeInMillis() >=part.getEffectivityStart().getCalendar().
	    						getTimeInMillis()
	          && time.getCalendar().getTimeInMillis() <=part.getEffectivityEnd().getCalendar().
										getTimeInMillis())
     
	          return (part);
	    }

	    // On a cache miss, at most one route is fetched by name with the time-of-day effectivity
	    // bounds; null is returned when none matches.
	    RouteFilter filter = new RouteFilter(getServer());
	    filter.setMaxRows(1);
	    filter.forNameEqualTo(name);
	    filter.forEffectivityStartTimeOfDayLessThanOrEqualTo(time);
	    filter.forEffectivityEndTimeOfDayGreaterThanOrEqualTo(time);
	    Route part = null;
	    try {
	      List results = getObjects(filter);
	      if (results != null && results.size() > 0) {
	        part = (Route) results.get(0);
	      }
	      return part;
	    } catch (Exception ex) {
	      EventLog.logException(ex, this, "getRouteByValidityTime(" + name + ","
	          +  time.toString() + ")");
	      throw toMESException(ex, filter);
	    }
  }



   public Route getRouteWithExtendedRevision(String name, String extendedRevision) throws
      MESException {
    // Null or empty names and a null extended revision are rejected before any lookup.
    if (name == null || name.length() == 0)
      throw new IllegalArgumentException("name cannot be null or empty.");
      else if(extendedRevision ==null){
      throw new IllegalArgumentException("First level of VPVersion can be not null");
      }

    ListIterator e = getCachedObjects().listIterator();
    while (e.hasNext()) {
      Route part = (Route) e.next();
      // A cached route matches only on an equal name and an exactly equal extended revision;
      // otherwise a one-row server query by the same two values is tried.
      if (equals(name, part.getRouteName())&& part.getExtendedRevision().equals(extendedRevision))
        return (part);
    }

    RouteFilter filter = new RouteFilter(getServer());
    filter.setMaxRows(1);
    filter.forNameEqualTo(name);
    filter.forExtendedRevisionEqualTo(extendedRevision);
    Route part = null;
    try {
      List results = getObjects(filter);
      if (results != null && results.size() > 0) {
        part = (Route) results.get(0);
      }
      return part;
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getRouteByExtendedRevision(" + name + ","
          + extendedRevision + ")");
      throw toMESException(ex, filter);
    }
  }

  /**
   * Returns all object types that returned objects depend on
   *
   * @return prerequisite object types
   */
  protected short[] getDependentTypes() {
    // These codes match getDependentObject: 33 resolves to queues, and 34 and 11 resolve to steps.
    short[] dependentsTypes = {33, 34,
        11};
    return dependentsTypes;
  }

  /**
   * Returns the prerequisite object for the given object type
   *
   * @param key unique prerequisite object identification
   * @param objectType type of prerequisite object
   */
  protected Keyed getDependentObject(long key, short objectType) throws
      MESException {
    // Codes 34 and 11 both resolve through getStep and 33 through getQueue, so both lookups check
    // the cache first; any other code throws IllegalArgumentException.
    switch (objectType) {
      case 34:
      case 11:
        return (getStep(key));

     case 33:
        return (getQueue(key));
     default:
       throw new IllegalArgumentException("Invalid dependent class : " +
                                          objectType);
   }
  }
}
