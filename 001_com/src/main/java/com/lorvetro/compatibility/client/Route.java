package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IRouteEnforcementTypes;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteArc;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Contains Route data and operations for manipulating the data in the database.
 */

public class Route extends Categorical
    implements IAccessControl, IBoundObject, IChildren, ILinkObject, INamedUDA,
               IRouteEnforcementTypes, IWorkInstruction, IUpdateDeleteAccessControlled,
               IStatefulObject, IVPVersionObject, Serializable {
    /**
     * The number of user defined attributes for this class.
     */

    protected static final int TOTAL_UDA_COLUMN = 5;

    protected static final int  NONE             = 0;
    protected static final int  ALLOW_FINISH     = 1;
    protected static final int  ALLOW_SHIP       = 2;
    protected static final int  ALLOW_CLOSE      = 3;
    
    private int m_postProcess = NONE; //whether route 1.allow final (then finish) 2. allow ship,then close

    private DRoute           dRoute;
    private transient RouteStepSupport stepSupport;
    private transient RouteQueueSupport queueSupport;
    private transient RouteArcSupport arcSupport;
    private transient AccessControlSupport accessCtrlSupport;
    private transient UDAInstance udaSupport;
    private transient FormSupport formSupport;
    private transient ProductionLineListSupport prodlineSupport;
    private transient WorkInstructionListSupport wiSupport;

    /**
     * Creates a new Route with a server.
     */

    protected Route(Server server) {
        // The two-argument constructor builds the support objects from the empty DRoute. The
        // resource type is then set and the route is marked new, so it is saved as an insert.
        this(new DRoute(), server);

        dRoute.setResourceType((short) 23);
        markNew();
    }

    /**
     * Creates a new Route with a server and an inner data object.
     *
     * @param dRoute the Route data object.
     * @param server Server for Route
     */

    protected Route(DRoute dRoute, Server server) {
        super(dRoute, server);
        this.dRoute = dRoute;
        initialize(dRoute);
    }
    
    
    
    /**
     * Custom deserialization. The support objects are transient, so they are rebuilt from dRoute,
     * and the route is registered in the default server's route manager cache.
     */
    private void readObject(ObjectInputStream aInputStream) 
        throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        initialize(dRoute);
        // Manually restore the internal non-serializable caches in RouteManager.
        ServerImpl.getDefaultServer().getRouteManager().addObjectToCache(this);
    }

    /**
     * getInnerData copies the current step, queue, arc and reference state from the support
     * objects into dRoute. Without it, the serialized dRoute would hold stale data.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Need to construct the inner data object before we can serialize
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    
 
     public Response applyTransition(Time trxTime, String relationshipName,
                String transitionName, String comment, AccessPrivilege accessPrivilege ) {
          // These overloads pass a null STAInstance, and synchronized versions wrap the superclass
          // state calls so they serialize on this route.
          return applyTransition(trxTime, relationshipName, transitionName, (STAInstance)null, comment, accessPrivilege );
     }

     public synchronized Response applyTransition(Time trxTime, String relationshipName,
                String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege ) {
		return super.applyTransition( trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege );
     }

    public Response changeState(Time trxTime, String relationshipName,
             String stateName, String comment, AccessPrivilege accessPrivilege ) {
        return changeState(trxTime, relationshipName, stateName, (STAInstance)null, comment, accessPrivilege );
    }

    public synchronized Response changeState(Time trxTime, String relationshipName,
             String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege ) {
        return super.changeState( trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege );  	 
    }

    public  synchronized Response changeFSM(Time trxTime, String relationshipName,
             FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege ) {
        return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege );
   	}

    public  synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
	}

   public   synchronized  ObjectState getCurrentState(String relationshipName) {
	   return  super.getCurrentState(relationshipName) ; 	   
   }

     public  synchronized  String getCurrentStateName(String relationshipName) {
	   return  super.getCurrentStateName(relationshipName);   	  
   }

   public   synchronized  String getCurrentLocalizedStateName(String relationshipName) {
	   return  super.getCurrentLocalizedStateName(relationshipName);  	  
   }

  public synchronized void addTransitionEventListener(ITransitionEventListener listener) {   	
      super.addTransitionEventListener(listener);  	  

  }

  public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {   	
      super.removeTransitionEventListener(listener); 	  
  }
  
  public Response testPreTransitionEventListeners (String relationshipName, String transitionName) {
  	return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
  }

  public Response testPreTransitionEventListeners (String relationshipName, String transitionName, STAInstance staInstance) {
  	return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
  }

   public  synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
       return super.getFlexibleStateModel( relationshipName);      	   
   }

	public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
		 return  super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);  	 
	}



    /**
     * Getter method for class type string
     *
     * @return String
     */

    public String getClassType() {
        return ("Route");
    }

    /**
     * Get inner data object for this route.
     *
     * @return Object
     */
    protected synchronized Object getInnerData() {
    	 
    	 
        // Lets the superclass fill its part of the inner data before the route-specific children
        // are copied in.
        super.getInnerData();

        dRoute.setRouteSteps((DRouteStep[]) stepSupport.getInnerData());
        dRoute.setRouteQueues((DRouteQueue[]) queueSupport.getInnerData());
        dRoute.setRouteArcs((DRouteArc[]) arcSupport.getInnerData());
        dRoute.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dRoute.setUserDefinedAttributes(udaSupport.getInnerData());
        dRoute.setInitialFormKey(formSupport.getInnerData());
        dRoute.setProductionLineKeys(prodlineSupport.getInnerData());
        dRoute.setDefaultProductionLineKey(prodlineSupport.getDefaultKey());
        dRoute.setWorkInstructionKeys(wiSupport.getInnerData());
        // The changed flag travels with the work-instruction keys, presumably so the save path can
        // tell an untouched list from an emptied one.
        dRoute.setWorkInstructionKeysChanged(wiSupport.isChanged());
    	 
        return (dRoute);
    }

    /**
     * Set the inner-data associated with our shadow class.
     *
     * @param innerData the new inner data.
     */

    protected synchronized void setInnerData(DRoute innerData) {
        super.setInnerData(innerData);

        // The old support objects are cleaned up before dRoute is replaced, so they stop referring
        // to the old data.
        if (dRoute != null) {
            udaSupport.cleanup();
            prodlineSupport.cleanup();
            wiSupport.cleanup();
            accessCtrlSupport = null;
            udaSupport = null;
            formSupport = null;
            prodlineSupport = null;
            wiSupport = null;
        }

        // A null innerData leaves the route with the reference supports set to null. Later calls
        // that use them would then fail until new data is set.
        dRoute = innerData;

        if (dRoute != null) {
            initialize(dRoute);
            fireRefreshed();
        }
    }

    /**
     * Initialize the children with given Route data.
     *
     * @param dRoute the given Route data
     */

    private void initialize(DRoute dRoute) {
        accessCtrlSupport = new AccessControlSupport(this, dRoute.getAccessControlInfo());        
        udaSupport = new UDAInstance(this, dRoute.getUserDefinedAttributes());
        formSupport = new FormSupport(this, dRoute.getInitialFormKey());
        prodlineSupport = new ProductionLineListSupport(this, dRoute.getProductionLineKeys(),
                                                        dRoute.getDefaultProductionLineKey());
        wiSupport = new WorkInstructionListSupport(this, dRoute.getWorkInstructionKeys());

        // Step, queue and arc supports are kept and refreshed, not replaced, so anything holding
        // them stays attached. The reference supports, by contrast, are created anew each time.
        if (stepSupport == null) {
            stepSupport = new RouteStepSupport(this, dRoute.getRouteSteps());
        }
        else {
            stepSupport.refresh(dRoute.getRouteSteps());
        }

        if (queueSupport == null) {
            queueSupport = new RouteQueueSupport(this, dRoute.getRouteQueues());
        }
        else {
            queueSupport.refresh(dRoute.getRouteQueues());
        }

        if (arcSupport == null) {
            arcSupport = new RouteArcSupport(this, dRoute.getRouteArcs());
        }
        else {
            arcSupport.refresh(dRoute.getRouteArcs());
        }

        // Must run after the arcs are loaded. It asks every arc rule for its path once, so the
        // paths are available before any removal checks them.
        arcSupport.initRules();
    }

    /**
     * Deletes Route from the database.
     *
     * @param trxTime       the Entity Transition Time
     * @param comment       the Entity Transition Comment include in History
     * @return Response
     */

    public Response delete(Time trxTime, String comment) {
        return delete(trxTime, comment, (AccessPrivilege)null);
    }

    /**
     * Deletes Route from the database.
     *
     * @param trxTime       the Entity Transition Time
     * @param comment       the Entity Transition Comment include in History
     * @param accessPrivilege Holds name and key of the access priv to be used for this delete.
     * @return Response
     */

    public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            // Failures are turned into a Response instead of being thrown. A success returns an
            // empty Response.
            Delete(trxTime, comment, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }

        return (r);
    }

    /**
     * Deletes Route from the database.
     *
     * @param trxTime       the Entity Transition Time
     * @param comment       the Entity Transition Comment include in History
     * @throws MESException Application level exception.
     */

    public void Delete(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, (AccessPrivilege)null);
    }

   /**
    * This method delete with the selected CUD privilege (with UDP support).
    * (UDP = Update Delete Privilege)
    */

    public void DeleteWithCUDSupport(Time trxTime, String comment)
        throws MESException {
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * Deletes Route from the database.
     *
     * @param trxTime               the Entity Transition Time
     * @param comment               the Entity Transition Comment include in History
     * @param accessPrivilege       The name and key of the access priv to be used for this delete.
     * @throws MESException         Application level exception.
     */

    public  synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException {
        // The delete event fires only if the database delete did not throw.
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

   /**
    * Perform the actual database transaction.
    * Moved in order to separate notification flow from business flow.
    *
    * @param time                  Entity Transition Time
    * @param comment               Entity Transition Comment include in History
    * @param accessPrivilege       the name and key of the access priv to be used for this delete.
    * @throws MESException         Application level exception.
    */

    protected  synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege)
        throws MESException {
        getServerImpl().getRouteManager().delete(this, time, comment, accessPrivilege);
    }


      /**
	   * Refresh Route from the database.
	   *
	   * @throws MESException Application level exception.
	   */

      protected synchronized void refresh_() throws MESException {
	      getServerImpl().getRouteManager().refresh(this);
       }

/**
 * Save Route to the database.
 *
 * @return Response
 */
public Response save() {
  	return save(null,null,null);
  }



 protected synchronized void save_(
		                            Time trxTime,
		                            String strComment,
		                            AccessPrivilege accessPrivilege)
		                     throws MESException {
       // Saving a historical object is refused before the manager is called.
       disallowTransactionIfHistorical();	   	
	   getServerImpl().getRouteManager().save(
               this,
               trxTime,
               strComment,
               accessPrivilege);
   }

   /**
	* Cross references Route in the database.
	*/

      public Response xref() {
	    Response r = new Response();
	
	    try {
	        XRefResults results = xref_();
	        r.setResult(results);
	    }
	    catch (MESException e) {
	        r = e.getResponse();
	    }
	
	    return (r);
       }

	    /**
	     * Cross-reference this Route with other MES objects in the system.
	     *
	     * @return XRefResults
	     *
	     * @throws MESException Application level exception.
	     */

	    protected synchronized XRefResults xref_() throws MESException
	    {
	        return (getServerImpl().getRouteManager().xref(this));
	    }

    /**
     * Get the userDefinedAttribte support object.
     *
     * @return UDAInstance
     */

    protected synchronized UDAInstance getUDA() {
        return (udaSupport);
    }

	/**
	 * Get the User defined attribute.
	 *
	 * @return Object
	 */

	public synchronized Object getUDA(String strName) throws MESException {
	    return (udaSupport.getUDA(strName));
	}

	/**
	 * Set the user defined attribute
	 *
	 * @param value the new value
	 * @throws MESException Application level exception.
	 */

	public synchronized void setUDA(Object value, String strName) throws MESException {
	    udaSupport.setUDA(value, strName);
	}


    /**
     * Get the user defined attribute based on the index number.
     *
     * @param index the index number
     *
     * @return String
     */

    public synchronized String getUDA(int index) {
        // Indexes are mapped to UDA keys against the 5 columns this class has.
        return (udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index)));
    }

    /**
     * Set the value of a specified user defined attribute.
     *
     * @param index the index number
     * @param value the value to set
     */

    public synchronized void setUDA(String value, int index) {
        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
    }

    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }

    /**
     * Get children information of this Route: the lists of steps, queues and arcs.
     *
     * @return List
     */

    public synchronized List getChildren() {
        List result = new Vector();
        result.add(getSteps());
        result.add(getQueues());
        result.add(getArcs());
        return (result);
    }

    /**
    * Appends the elements that this object links to.
    */

    public void getLinkedObject(List result)
    {
        appendLinks(result, getForm());
        appendLinks(result, getProductionLines());
        appendLinks(result, getWorkInstructions());
        appendLinks(result, getSteps());
        appendLinks(result, getQueues());
        appendLinks(result, getArcs());
        appendLinks(result, getCurrentStates()); 
    }

    /**
     * Find if the passed object equals to this object.
     * Keys are only compared if the Route is in the database.
     *
     * @param obj
     * @return boolean
     */

    public synchronized boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof Route) {
            // An unsaved route (key of 0 or less) is equal only to itself. Once saved, routes are
            // equal when their keys match, even if they are different instances.
            if (getKey() <= 0) {
                result = (this == ((Route) obj));
            }
            else {
                result = (getKey() == ((Route) obj).getKey());
            }
        }

        return (result);
    }

    /**
     * Check in the Route
     *
     * @param bRefresh flag to indicate whether current Route should be re-freshed after Route is checked in.
     * @throws Exception Database level or Application level exception.
     */

    public void checkIn(boolean bRefresh) throws Exception {
        checkIn(bRefresh, null);
    }


   /**
     * Check in the Route
     *
     * @param accessPrivilege       The access priv to be used for this check in.
     * @param bRefresh flag to indicate whether current Route should be re-freshed after Route is checked in.
     * @throws Exception Database level or Application level exception.
     */

    public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege)
        throws Exception {
        getServerImpl().getRouteManager().checkIn(this, bRefresh, accessPrivilege);
        // The local checked-out user key is updated only after the manager call succeeds. If that
        // call throws, the local state is left unchanged.
        accessCtrlSupport.setCheckedOutUserKey(0L);
        fireAccessChanged(2, bRefresh);
    }

    /**
     * Check out the current Route
     *
     * @param bRefresh flag to indicate whether current Route should be re-freshed after Route is checked out.
     * @throws Exception Database level or Application level exception.
     */
    public void checkOut(boolean bRefresh) throws Exception {
        checkOut(bRefresh, null);
    }

   /**
	 * Check out the current Route
	 *
	 * @param bRefresh flag to indicate whether current Route should be re-freshed after Route is checked out.
	 * @param accessPrivilege       The access priv to be used for this check out.
	 * @throws Exception Database level or Application level exception.
	 */

    public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege)
        throws Exception {
        getServerImpl().getRouteManager().checkOut(this, bRefresh, accessPrivilege);
        // The checked-out user becomes the currently logged-in user.
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, bRefresh);
    }



   /**
    * Get the access level
    *
    * @return short
    */
    public synchronized short getAccessLevel() {
        return (accessCtrlSupport.getAccessLevel());
    }

    /**
     * Retrieve the user which checked out the current Route
     *
     * @return User
     */

    public synchronized User getCheckedOutBy() {
        return (accessCtrlSupport.getCheckedOutUser());
    }

    /**
     * Get the version number
     *
     * @return int
     */

    public synchronized int getVersion() {
        return (accessCtrlSupport.getVersion());
    }

    /**
     * Judge whether the Route is checked out.
     *
     * @return boolean
     */

    public synchronized boolean isCheckedOut() {
        return (accessCtrlSupport.isCheckedOut());
    }

    /**
     * Set the access level.
     *
     * @param value the new access level
     * @throws Exception Database level or Application level exception.
     */

    public void setAccessLevel(short value) throws Exception {
        setAccessLevel(value, null);
    }

    /**
     * Set the access level.
     *
     * @param value the new access level
     * @param accessPrivilege       The access priv to be used for this change.
     * @throws Exception Database level or Application level exception.
     */
    public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege)
        throws Exception {
        getServerImpl().getRouteManager().changeAccessLevel(this, value, accessPrivilege);
        // The local level is updated only after the manager has accepted the change.
        accessCtrlSupport.setAccessLevel(value);
        fireAccessChanged(value);
    }


    /**
     * Set the version number
     *
     * @param value the new version number
     */

    public synchronized void setVersion(int value) {
        accessCtrlSupport.setVersion(value);
    }

    /**
     * Undo check out the current Route
     *
     * @throws Exception Database level or Application level exception.
     */

    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }

    /**
      * Undo check out the current Route
      *
      * @param accessPrivilege       The access priv to be used for this undo check out.
      * @throws Exception Database level or Application level exception.
      */

     public synchronized void undoCheckOut(AccessPrivilege accessPrivilege)
         throws Exception {
         getServerImpl().getRouteManager().undoCheckOut(this, accessPrivilege);
         accessCtrlSupport.setCheckedOutUserKey(0L);
         fireAccessChanged(8);
     }

    /**
     * Get the valid Production Queues
     *
     * @return List
     */
    protected List getValidProductionQueues() {
        List result = new Vector();
        ListIterator e = getProductionLines().listIterator();

        while (e.hasNext()) {
            List v = ((ProductionLine) e.next()).getProductionQueues();
            ListIterator ee = v.listIterator();

            while (ee.hasNext()) {
                Object object = ee.next();

                // A work center or queue shared by several lines appears once in the result.
                if (!result.contains(object)) {
                    result.add(object);
                }
            }
        }

        return (result);
    }

    /**
     * Get the valid work center.
     *
     * @return List
     */
    protected List getValidWorkCenters() {
        List result = new Vector();
        ListIterator e = getProductionLines().listIterator();

        while (e.hasNext()) {
            List v = ((ProductionLine) e.next()).getWorkCenters();
            ListIterator ee = v.listIterator();

            while (ee.hasNext()) {
                Object object = ee.next();

                if (!result.contains(object)) {
                    result.add(object);
                }
            }
        }

        return (result);
    }

    /**
     * Add the arc into this Route.
     *
     * @param from AbstractClient
     * @param to AbstractClient
     * @param mainPath is main path.
     * @return Arc
     */
    private Arc addArc(Dependent from, Dependent to, boolean mainPath) {
        // An existing arc between the same two objects is returned as is, so repeated calls never
        // create duplicate arcs.
        Arc arc = getArc(from, to);

        if (arc != null) {
            return (arc);
        }

        if (!canLink(from, to)) {
            return (null);
        }

        arc = new Arc(from, to, mainPath);
        arc.setName((from instanceof Step) ? generateName(Arc.class, "A", from)
                                               : generateName(Arc.class, "A"));
        arcSupport.addObject(arc);
        return (arc);
    }

    /**
     * Add the arc into this Route.
     *
     * @param from AbstractClient
     * @param to AbstractClient
     * @return Arc
     */
    public synchronized Arc addArc(Dependent from, Dependent to) {
        boolean mainPath = false;

        if (from instanceof Step) {
            // The first outgoing arc from a Step or Queue becomes its main path. Later arcs are
            // side paths.
            mainPath = ((Step) from).getMainPath() == null;
        }
        else if (from instanceof Queue) {
            mainPath = ((Queue) from).getMainPath() == null;
        }

        return (addArc(from, to, mainPath));
    }

    /**
     * Add an EmbeddedStep into this Route.
     *
     * @param pt location
     * @param route the embedded Route
     * @return EmbeddedStep
     */
    public synchronized EmbeddedStep addEmbeddedStep(Point pt, Route route) {
        // Rejects a null route, an unsaved route (key of 0 or less), and the route itself, so a
        // route cannot embed itself directly.
        if ((route == null) || (route.getKey() <= 0) || (route.getKey() == getKey())) {
            return (null);
        }

        EmbeddedStep object = new EmbeddedStep(this, route);
        object.setName(generateName(Step.class));
        object.setLocation(pt);
        // Label width is 1.75 times the step width. For example, a width of 38 gives 76 - 9 = 67.
        object.setLabelWidth(2 * getStepSize().width - (getStepSize().width >> 2));
        stepSupport.addObject(object);
        return (object);
    }

    public EmbeddedStep addEmbeddedStep(Route route) {
        return (addEmbeddedStep(generateLocation(), route));
    }


   public synchronized void addProductionLine(ProductionLine object) {
        prodlineSupport.addObject(object);
    }

    public synchronized void removeProductionLine(ProductionLine object) {
        // After a line is removed, steps and queues lose any work centers or production queues
        // that came only from that line.
        prodlineSupport.removeObject(object);
        validateStepWorkCenters();
        validateQueueProductionQueues();
    }

    /**
     * Add a queue into this Route.
     *
     * @return Queue
     */
    private Queue addQueue() {
        return (addQueue(this));
    }

    /**
     * Add a queue or an Exit Queue into this Route.
     *
     * @param target   The object is interested in. If it is a Step, then this routine will create a Queue and an Arc automatically.
     * @return Queue
     *
     */
    public synchronized Queue addQueue(Keyed target) { 
        // A Step that is not part of this route is rejected with null before any queue is created.
        if((target instanceof Step) && (!getSteps().contains(target))) return (null);
        Queue queue = new Queue(this);
        queue.setName((target instanceof Step) ? generateName(Queue.class, "Q", target)
                                                   : generateName(Queue.class, "Q"));

        if (target == null) {
            queue.setLocation(generateLocation());
        }
        else if (target instanceof Step) {
            Rectangle rect = ((Step) target).getBounds();
            // Places the new queue just left of the step (14 plus a 1-pixel gap) and level with
            // the step's vertical middle.
            queue.setLocation(new Point(rect.x - 14 - 1, rect.y + (rect.height / 2)));
        }

        // The queue must be in the list before canLink runs, because canLink rejects objects not
        // in the route's graph.
        queueSupport.addObject(queue);

        // When target is null or this route, canLink is false, so the queue is added without an
        // arc.
        if (canLink(queue, target)) {
            addArc(queue, (Dependent) target);
        }

        return (queue);
    }

    /**
     * Add a Step into this Route.
     *
     * @param point location
     * @param operation Operation
     * @return Step
     */
    public synchronized Step addStep(Point point, Operation operation) {
		// Only saved operations, with a positive key, can back a step.
		if ((operation == null) || (operation.getKey() <= 0)) {
			return (null);
		}

		Step step = new Step(this, operation);
		step.setName(generateName(Step.class));
		step.setLocation(point);
		// New steps inherit the route's current enforcement. setEnforcement later updates only the
		// steps still on that inherited value.
		step.setEnforcement(getEnforcement());
		step.setLabelWidth(2 * getStepSize().width - (getStepSize().width >> 2));
		stepSupport.addObject(step);
		return(step) ;
    }

    public Step addStep(Operation operation) {
		return(addStep(generateLocation(), operation));
    }

    /**
     * Add a work instruction into this Route.
     *
     * @param object WorkInstruction
     */
    public synchronized void addWorkInstruction(WorkInstruction object) {
        wiSupport.addObject(object);
    }

    public synchronized void removeWorkInstruction(WorkInstruction object) {
        wiSupport.removeObject(object);
    }

   protected synchronized void setWorkInstructions(List objects) {
        wiSupport.setObjects(objects);
    }


    private void calcEstDurationToCompletion() {
        Hashtable map = new Hashtable();
        Vector queues = getQueues();
        Enumeration e = queues.elements();

        // Every estimate is reset to -1 first, so the -1 check below means "not yet computed in
        // this run" rather than a value left from an earlier run.
        while (e.hasMoreElements()) {
            ((Queue) e.nextElement()).setEstDurationToCompletion(-1);
        }

        e = getSteps().elements();

        while (e.hasMoreElements()) {
            Step step = (Step) e.nextElement();
            Arc arc = step.getMainPath();

            // Only main-path arcs that end in a Queue count as a step's exit, so a step whose main
            // path ends elsewhere is treated as the last step.
            if ((arc != null) && (arc.getTo() instanceof Queue)) {
                map.put(step, arc.getTo());
            }
        }

        Vector objects = queues;
        int cnt = 0;

        // Resolves the queues in passes. A queue whose step's main exit queue has no estimate yet
        // is put off to the next pass. The loop stops when all are resolved or when a pass
        // resolves nothing, so queues on a cycle, or fed only by unresolvable exits, keep -1.
        do {
            Vector anotherpass = new Vector();
            cnt = objects.size();

            for (int i = cnt - 1; i >= 0; i--) {
                Queue queue = (Queue) objects.elementAt(i);
                Step step = queue.getStep();

                if (step != null) {
                    Queue stepMainExit = (Queue) map.get(step);
                    int duration = step.getCycleDuration();

                    // A step cycle duration of 0 falls back to the operation's duration, when the
                    // step has an operation.
                    if ((duration == 0) && (step.getOperation() != null)) {
                        duration = step.getOperation().getCycleDuration();
                    }

                    // With no main exit queue, the estimate is this queue's wait plus the step
                    // cycle. For example, a wait of 5 and a cycle of 10 gives 15. Otherwise the
                    // exit queue's estimate is added, so an exit estimate of 20 gives 35.
                    if (stepMainExit == null) {
                        queue.setEstDurationToCompletion(queue.getQueueDuration() + duration);
                    }
                    else if (stepMainExit.getEstDurationToCompletion() != -1) {
                        queue.setEstDurationToCompletion((queue.getQueueDuration() + duration) +
                                                         stepMainExit.getEstDurationToCompletion());
                    }
                    else {
                        anotherpass.addElement(queue);
                    }
                }
            }

            objects = anotherpass;
        } while (!objects.isEmpty() && (cnt != objects.size()));
    }

    private boolean canLink(Object from, Object to) {
        // Both ends must already belong to this route's own step, queue or arc lists. Objects from
        // another route, or detached ones, cannot be linked.
        if (((from != null) && ((getGraph(from.getClass()) == null) || !getGraph(from.getClass()).contains(from))) ||
                ((to != null) && ((getGraph(to.getClass()) == null) || !getGraph(to.getClass()).contains(to)))) {
            return (false);
        }

        if (from instanceof Step) {
            // Allowed links: Step to Queue, and Queue to Step. An EmbeddedStep may have at most
            // one outgoing arc. A queue with auto start may feed only one step, so its first
            // outgoing arc is the only one allowed.
            return (((from instanceof EmbeddedStep) && (((EmbeddedStep) from).getOutgoingArcs().size() > 0)) ? false
                                                                                                             : ((to instanceof Queue) ? true
                                                                                                                                      : false));
        }
        else if (from instanceof Queue) {
            return ((to instanceof Step) ? (((Queue) from).getAutoStart() ? ((Queue) from).getOutgoingArcs()
                                                                                          .isEmpty()
                                                                              : true)
                                             : false);
        }

        return (false);
    }

    private Point generateLocation() {
        Rectangle rect = getBounds(getSteps());
        Dimension size = getStepSize();
        // The next free spot is one step width to the right of the current step bounds, at their
        // vertical middle. With no steps, the bounds are empty and y becomes one step height.
        return (new Point(rect.x + rect.width + size.width,
                          (rect.height == 0) ? size.height
                                              : (rect.y + ((rect.height - size.height) >> 1))));
    }

    private String generateName(Class type) {
        Vector available = getGraph(type);
        int n = 1;
        boolean found = false;
        String key;

        do {
            // Produces candidate names "010", "020", … "090", then "100", "110" and so on. Values
            // of n below 10 get a leading zero so the names sort as text in step order. The first
            // candidate no existing object uses is returned.
            key = new StringBuilder((n < 10) ? "0" : "").append(Integer.toString(n++ * 10)).toString();
            found = false;

            for (int i = 0; i < available.size(); i++) {
                if (key.equals(available.elementAt(i).toString())) {
                    found = true;

                    break;
                }
            }
        } while (found);

        return (key);
    }

    private String generateName(Class type, String prefix) {
        Vector available = getGraph(type);
        boolean found = false;
        int n = 1;
        String key;

        do {
            // Tries prefix1, prefix2, … and returns the first name no object of this type already
            // uses.
            key = new StringBuilder(prefix).append(n++).toString(); 
            found = false;

            Enumeration e = available.elements();

            while (e.hasMoreElements()) {
                if (key.equals(e.nextElement().toString())) {
                    found = true;

                    break;
                }
            }
        } while (found);

        return (key);
    }

    private String generateName(Class type, String prefix, Object target) {
        // First tries prefix plus the target's own name, such as "A" followed by the step name. If
        // that is taken, numbering continues under the extended prefix "A<target>." so the name
        // still shows its origin.
        if (target instanceof AbstractClient) {
            boolean found = false;
            String key = new StringBuilder(prefix).append(target.toString()).toString();
            Enumeration e = getGraph(type).elements();

            while (e.hasMoreElements()) {
                if (key.equals(e.nextElement().toString())) {
                    found = true;

                    break;
                }
            }

            if (!found) {
                return (key);
            }

            // This is reached only when the plain target-based name is already in use.
            prefix = new StringBuilder(prefix).append(target.toString()).append(".").toString();
        }

        return (generateName(type, prefix));
    }

    /**
     * Finds an Arc which connects the from and to objects.
     *
     * @param from
     * @param to
     * @return Arc
     */
    public synchronized Arc getArc(AbstractClient from, AbstractClient to) {
        Enumeration e = getArcs().elements();

        while (e.hasMoreElements()) {
            Arc arc = (Arc) e.nextElement();

            if ((arc.getFrom() == from) && (arc.getTo() == to)) {
                return (arc);
            }
        }

        return (null);
    }

    /**
     * Retrieve Arc object by matching name.
     *
     * @param arcName The name of the Arc being looking for.
     * @return Arc
     *
     */
    public synchronized Arc getArc(String arcName) {
        return ((Arc) arcSupport.getObject(arcName));
    }

    /**
     * Get a vector of all Arcs of a Route
     *
     * @return Vector
     */
    public synchronized Vector getArcs() {
        return ((Vector) arcSupport.getAllObjects());
    }

    /**
     * Get the combined bounds of all objects in a Route.
     *
     * @return Rectangle
     */
    public synchronized Rectangle getBounds() {
        Rectangle result = getBounds(getSteps());
        result.add(getBounds(getQueues()));
        return (result);
    }

    public synchronized Rectangle getBounds(List objects) {
        Rectangle result = null;
        ListIterator e = objects.listIterator();

        while (e.hasNext()) {
            Object object = e.next();
            Rectangle rect = null;

            if (object instanceof Step) {
                rect = ((Step) object).getBounds();
            }
            else if (object instanceof Queue) {
                rect = ((Queue) object).getBounds();
            }

            if (rect != null) {
                if (result == null) {
                    result = rect;
                }
                else {
                    // The first rectangle found is enlarged in place by the later ones. Whether
                    // that alters the object's own bounds depends on getBounds returning a copy.
                    result.add(rect);
                }
            }
        }

        // An empty list, or one with no steps or queues, gives an empty Rectangle at the origin
        // rather than null.
        return (result != null) ? result  : new Rectangle();
    }

    public synchronized Vector getBoxes() {
        try {
            BoxFilter bf = new BoxFilter(getServer());
            // Each of these lookups filters by route name, not key. Any failure is logged and
            // gives an empty Vector, never an exception.
            bf.forRouteNameEqualTo(getName());
            return ((Vector) getServerImpl().getBoxManager().getObjects(bf));
        }
        catch (Exception x) {
            EventLog.logException(x, this, "getBoxes()");
            return (new Vector());
        }
    }

    public synchronized ProductionLine getDefaultProductionLine() {
        return ((ProductionLine) prodlineSupport.getDefault());
    }

    private long getDefaultProductionLineKey() {
        return (prodlineSupport.getDefaultKey());
    }

    public synchronized int getEnforcement() {
        return (dRoute.getEnforcement());
    }

    /**
     * Get the first entry queue of the current Route.
     *
     * @return Queue
     */
    public Queue getEntryQueue() {
        Enumeration e = getQueues().elements();

        while (e.hasMoreElements()) {
            Queue object = (Queue) e.nextElement();

            // Returns the first queue of type 1. Any further queues of that type are ignored.
            if (object.getType() == 1) {
                return (object);
            }
        }

        return (null);
    }

    /**
     * Get the first exit queue of this Route.
     *
     * @return Queue
     */
    public synchronized Queue getExitQueue() {
        Enumeration e = getQueues().elements();

        while (e.hasMoreElements()) {
            Queue object = (Queue) e.nextElement();

            // Returns the first queue of type 2. Any further queues of that type are ignored.
            if (object.getType() == 2) {
                return (object);
            }
        }

        return (null);
    }

    /**
     * Get a reference to the associated Form.
     *
     * @return DeAnzaForm
     */
    public synchronized DeAnzaForm getForm() {
        return ((DeAnzaForm) formSupport.getObject());
    }

    /**
     * Get the inner data list object of the current Route.
     *
     * @param type  Specify class type, which could be one of the existing graph types.
     * @return Vector
     *
     */
    private Vector getGraph(Class type) {
        // For types other than Step, EmbeddedStep, Queue and Arc this returns null, and callers
        // that loop over the result would fail.
        return ((type == Step.class) || (type == EmbeddedStep.class)) ? getSteps()
                                                                         : ((type == Queue.class)
                                                                            ? getQueues()
                                                                            : ((type == Arc.class)
                                                                               ? getArcs()
                                                                               : null));
    }

    /**
     * Get the icon size of the routing steps
     *
     * @return int
     */
    public synchronized int getIconSize() {
        return (dRoute.getIconSize());
    }

    /**
     * Get the incoming arcs for the given dependent object of the current route.
     *
     * @param target is Dependent (Step or Queue)
     * @return List
     */
    protected synchronized List<Arc> getIncomingArcs(AbstractClient target) {
        Vector<Arc> result = new Vector<Arc>();
        ListIterator e = getArcs().listIterator();

        while (e.hasNext()) {
        	Arc arc = (Arc) e.next();

            if (arc.getTo() == target) {
                result.addElement(arc);
            }
        }

        return (result);
    }

    /**
     * Get the outgoing arcs for the given dependent object of the current route.
     *
     * @param target is Dependent (Step or Queue)
     * @return List
     *
     */
    protected synchronized List<Arc> getOutgoingArcs(AbstractClient target) {
        Vector<Arc> result = new Vector<Arc>();
        ListIterator e = getArcs().listIterator();

        while (e.hasNext()) {
        	Arc arc = (Arc) e.next();

            if (arc.getFrom() == target) {
                result.addElement(arc);
            }
        }

        return (result);
    }

    public synchronized Vector getLots() {
        try {
            LotFilter lf = new LotFilter(getServer());
            lf.forRouteNameEqualTo(getName());
            return ((Vector) getServerImpl().getLotManager().getObjects(lf));
        }
        catch (Exception x) {
            EventLog.logException(x, this, "getLots()");
            return (new Vector());
        }
    }

    /**
     * Get a list of all of the Operations of the Steps in the Route.
     *
     * @return Vector<Operation>
     *
     */
    public synchronized Vector<Operation> getOperations() {
        Vector<Operation> result = new Vector<Operation>();
        Enumeration e = getSteps().elements();

        while (e.hasMoreElements()) {
            Operation operation = ((Step) e.nextElement()).getOperation();

            if (operation != null) {
                result.addElement(operation);
            }
        }

        return (result);
    }
    
    /**
     * The values match the NONE, ALLOW_FINISH, ALLOW_SHIP and ALLOW_CLOSE constants above. The
     * value is not stored in dRoute.
     */
    public synchronized int getPostProcess() {
        return (m_postProcess);
    }

    /**
     * Retrieve the Queue by its name.
     *
     * @param queueName The name of the Queue looking for.
     * @return Queue
     */
    public Queue getQueue(String queueName) {
        return ((Queue) queueSupport.getObject(queueName));
    }

    /**
     * Retrieve the Queue based on given queue key.
     *
     * @param queueKey the given queue key.
     * @return Queue
     */
    public synchronized Queue getQueue(long queueKey) {
        return ((Queue) queueSupport.getObject(queueKey));
    }

    /**
     * Get a reference to the queues associated with this Route.
     *
     * @return Vector
     */
    public synchronized Vector getQueues() {
        return ((Vector) queueSupport.getAllObjects());
    }

    /**
       * Get the list of all of the queue names in the Route.
       *
       * @return String[] names of the queues
       *
       */

     public synchronized String[] getQueueNames() {
       Vector qVec = getQueues();
       String[] result = new String[qVec.size()];
       Queue queue = null;

       for(int i = 0; i < qVec.size(); i++) {
          queue = (Queue)qVec.elementAt(i);
          result[i] = queue.getName();
        }
        return result;
      }


    /**
     * Retrieve the Reason Array.
     *
     * @return Vector
     *
     */
    public synchronized Vector getReasons() {
        return (AbstractClient.Utility.toVector(dRoute.getReasons()));
    }

    /**
     * Returns the route key.
     *
     * @return long
     */
    public long getRouteKey() {
        return (dRoute.getKey());
    }

    /**
     * getName() should be used instead.
     */
    public String getRouteName() {
        return (getName());
    }

    /**
     * Get the current routing state.
     *
     * @return String
     *
     */
    public synchronized String getRouteState() {
        return (dRoute.getState());
    }

//
//  Get a list of all Step/Operation String combinations.
//  Useful for display purposes.
//---------------------------------------------------------------------
    public synchronized String[] getRouteStepAndOperationNames() {
        Vector stepVec = getSteps();
        String[] result = new String[stepVec.size()];

        for (int i = 0; i < stepVec.size(); i++) {
            Step step = (Step) stepVec.elementAt(i);
            String stepName = step.getName();
            // A step without an operation shows empty parentheses, for example "010 ()".
            String opName = (step.getOperation() != null) ? step.getOperation().getName() : "";
            result[i] = new StringBuilder(String.valueOf(stepName)).append(" (").append(opName).append(")").toString();
        }

        return (result);
    }

    /**
     * Get a list of all of the Route step names in the Route.
     *
     * @return String[]
     *
     */
    public synchronized String[] getRouteStepNames() {
        Vector stepVec = getSteps();
        String[] result = new String[stepVec.size()];

        for (int i = 0; i < stepVec.size(); i++) {
            Step step = (Step) stepVec.elementAt(i);
            result[i] = step.getName();
        }

        return (result);
    }

    public Step getStep(String stepName) {
        return ((Step) stepSupport.getObject(stepName));
    }

    public synchronized Step getStep(long stepKey) {
        return ((Step) stepSupport.getObject(stepKey));
    }

    /**
     * Get a reference to the Steps associated with this instance of the Route.
     *
     * @return Vector
     */
    public synchronized Vector getSteps() {
        return ((Vector) stepSupport.getAllObjects());
    }

    public synchronized Dimension getStepSize() {
        // Each step icon gets 6 extra pixels of room. An icon size of 32 gives a 38 by 38 step.
        return (new Dimension(getIconSize() + 6, getIconSize() + 6));
    }

    public synchronized Vector getUnits() {
        try {
            UnitFilter uf = new UnitFilter(getServer());
            uf.forRouteNameEqualTo(getName());
            return ((Vector) getServerImpl().getUnitManager().getObjects(uf));
        }
        catch (Exception x) {
            EventLog.logException(x, this, "getUnits()");
            return (new Vector());
        }
    }
    public synchronized Vector getProductionLines() {
        return ((Vector) prodlineSupport.getAllObjects());
    }

    public synchronized Vector getWorkInstructions() {
        return ((Vector) wiSupport.getAllObjects());
    }

    private void remove(Arc object) {
        arcSupport.removeObject(object);
        updateMainPath(object.getFrom());
    }

    private void remove(Queue object) {
        // Only queues of type 0 are removed. Queues of any other type, including the types 1 and 2
        // looked up by getEntryQueue and getExitQueue, are left in place by this path.
        if (object.getType() != 0) {
            return;
        }

        // The attached arcs are removed before the queue itself, so no arc is left pointing at a
        // queue that is gone.
        remove(getIncomingArcs(object));
        remove(getOutgoingArcs(object));
        queueSupport.removeObject(object);
    }

    protected synchronized void remove(Step object) {
        // Arcs are removed before the step, which also lets updateMainPath re-pick main paths for
        // the queues that fed this step.
        remove(getIncomingArcs(object));
        remove(getOutgoingArcs(object));
        stepSupport.removeObject(object);
    }

    /**
     * Remove route elements (Arc, Step or Queue) from a route .
     *
     * @param list
     */
    public synchronized void remove(List list) {
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);

            if (object instanceof Step) {
                remove((Step) object);
            }
            else if (object instanceof Arc) {
                remove((Arc) object);
            }
            else if (object instanceof Queue) {
                remove((Queue) object);
            }
        }
    }

    /**
     * Remove an object from the current Route.
     *
     * @param target
     */
    public synchronized void removeObject(Object target) {
        List list = new Vector();

        // A Vector target is unpacked so each element is removed. Anything else is handled as a
        // single element, and types other than Step, Arc and Queue are ignored.
        if (target instanceof Vector) {
            Enumeration e = ((Vector) target).elements();

            while (e.hasMoreElements()) {
                list.add(e.nextElement());
            }
        }
        else {
            list.add(target);
        }

        remove(list);
    }

    protected synchronized void setDefaultProductionLine(ProductionLine object) {
        prodlineSupport.setDefault(object);
    }

    public synchronized void setEnforcement(int value) {
        if (getServerImpl() != null) {
            Enumeration e = getSteps().elements();

            while (e.hasMoreElements()) {
                Step step = (Step) e.nextElement();

                // Steps whose enforcement was changed individually keep it. Only the steps
                // matching the old route value follow the new one, so this must run before dRoute
                // is updated.
                if (step.getEnforcement() == getEnforcement()) {
                    step.setEnforcement(value);
                }
            }
        }

        int oldValue = getEnforcement();
        dRoute.setEnforcement(value);
        firePropertyChange("enforcement", oldValue, getEnforcement());
    }

    public synchronized void setForm(DeAnzaForm form) {
        formSupport.setObject(form);
    }

    public synchronized void setIconSize(int size) {
        int oldValue = getIconSize();
        dRoute.setIconSize(size);
        firePropertyChange("iconSize", oldValue, getIconSize());
    }

    protected synchronized void setPostProcess(int value ) {
    	// The new value is not compared with the old one, so the route is always marked changed.
    	m_postProcess = value;
    	markChanged();
    }    

    protected synchronized void setProductionLines(List pl) {
        prodlineSupport.setObjects(pl);

        // With several lines and a default key that no longer matches any of them, the first line
        // becomes the default. With exactly one line, that line is always the default.
        if (prodlineSupport.objects != null) {
            if (prodlineSupport.objects.size() > 1) {
                if ((prodlineSupport.defaultKey != 0L) &&
                        (prodlineSupport.getDefault() == null)) {
                    prodlineSupport.setDefault((ProductionLine) prodlineSupport.objects.get(0));
                }
            }
            else if (prodlineSupport.objects.size() == 1) {
                prodlineSupport.setDefault((ProductionLine) prodlineSupport.objects.get(0));
            }
        }

        // Step work centers and queue production queues that no longer belong to any remaining
        // production line are pruned.
        validateStepWorkCenters();
        validateQueueProductionQueues();
    }


    public synchronized void setReasons(Vector reasons) {
        Vector oldValue = getReasons();
        String[] values = (String[]) AbstractClient.Utility.toArray(String.class, reasons);
        dRoute.setReasons(values);
        firePropertyChange("reasons", oldValue, getReasons());
    }

    /**
     * setName() should be used instead.
     */
    public void setRouteName(String routeName) {
        setName(routeName);
    }

    public synchronized void setRouteState(String state) {
        String oldValue = getRouteState();
        dRoute.setState(state);
        firePropertyChange("routeState", oldValue, getRouteState());
    }

    protected void setupDCInstance(DCInstance target) {
        super.setupDCInstance(target);
        target.setRouteName(getName());
        target.setRouteKey(getKey());
        // A route-level data collection has no step, operation or location, so those fields are
        // cleared.
        target.setRouteStepName(null);
        target.setOperationName(null);
        target.setLocation(null);
    }

    /**
     * After an arc is removed, makes sure its source still has a main path. If no outgoing arc is
     * marked, the first remaining one is promoted. If none remain, nothing changes.
     */
    private void updateMainPath(AbstractClient from) {
        Arc arcMainPath = null;
        ListIterator e = getOutgoingArcs(from).listIterator();
        Arc arc;

        while (e.hasNext()) {
            arc = (Arc) e.next();

            if (arc.isMainPath()) {
                return;
            }

            if (arcMainPath == null) {
                arcMainPath = arc;
            }
        }

        if (arcMainPath != null) {
            arcMainPath.setMainPath(true);
            markChanged();
        }
    }

    private void validateStepWorkCenters() {
        List wc = getValidWorkCenters();
        ListIterator e = getSteps().listIterator();

        while (e.hasNext()) {
            Step step = (Step) e.next();
            List l = new Vector(step.getWorkCenters());
            boolean changed = false;

            // Works on a copy, from the end, so removals do not skip entries. setWorkCenters is
            // called only when something was removed.
            for (int i = l.size() - 1; i >= 0; i--) {
                if (!wc.contains(l.get(i))) {
                    l.remove(i);
                    changed = true;
                }
            }

            if (changed) {
                step.setWorkCenters(l);
            }
        }
    }

    private void validateQueueProductionQueues() {
        List pq = getValidProductionQueues();
        ListIterator e = getQueues().listIterator();

        while (e.hasNext()) {
            Queue queue = (Queue) e.next();
            List l = new Vector(queue.getProductionQueues());
            boolean changed = false;

            // The same pruning as for steps: a copy, walked backwards, stored back only if it
            // changed.
            for (int i = l.size() - 1; i >= 0; i--) {
                if (!pq.contains(l.get(i))) {
                    l.remove(i);
                    changed = true;
                }
            }

            if (changed) {
                queue.setProductionQueues(l);
            }
        }
    }

/********************* Implement IUpdateDeleteAccessControlled*******************************/
   /**
    * Mark the Update Privilege for this Route with the given Privilege.
    *
    * @param privilege  Updated Privilege to be used.
    * @return void
    */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        long oldUpdatePrivlegeKey =  ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1. The old and new keys are passed to the change
        // event.
        long privilegeKey = (privilege == null) ? -1L : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

   /**
    * Mark the Delete Privilege for this Route with the given Privilege.
    *
    * @param privilege     Delete Privilege to be used.
    * @return void
    */
    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey =  ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        // As with update: a null privilege becomes key -1.
        long privilegeKey = (privilege == null) ? -1L : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

  /**
   * Retrieve the Update Privilege marked on this Route.
   *
   * @return AccessPrivilege
   */
   public synchronized AccessPrivilege getUpdatePrivilege() {
       AccessPrivilege privilege = null;
       try {
           // A lookup failure is logged and returns null, so callers cannot tell "no privilege"
           // from a failed lookup.
           privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
               .getObject(  ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
       }
       catch (MESException e) {
           EventLog.logException(e, this, "getUpdatePrivilege()");
       }
       return (privilege);
   }


  /**
   * Retrieve the Delete Privilege marked on this Route.
   *
   * @return AccessPrivilege
   */
   public synchronized AccessPrivilege getDeletePrivilege() {
       AccessPrivilege privilege = null;
       try {
           privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
               .getObject( ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
       }
        catch (MESException e) {
           EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return (privilege);
    }

/***********  EFFECTIVITY *************/

    /**
     * Sets the Effectivity start of this Route.
     *
     * @param sTime
     */

       public synchronized void setEffectivityStart(Time sTime) {
            Time oldValue = toTime(dRoute.getEffectivityStart());
            dRoute.setEffectivityStart(toTimestamp(sTime));
            firePropertyChange("effectivityStart", oldValue,
                                               dRoute.getEffectivityStart());

      }
      /**
	    * Get the Effectivity start of this Route.
	    *
	    * @return effectivityStartTime *
	    */
	
	   public synchronized Time getEffectivityStart() {
	       Time t = toTime(dRoute.getEffectivityStart());
	       
	       // A missing start is reported as a new Time rather than null.
	       return (t != null) ? t : new Time();
	   }    
	       
   /**
      * Sets the Effectivity End Time of this Route.
  	   *
  	   * @param eTime
  	   */
  	  public synchronized void setEffectivityEnd(Time eTime) {
         Time oldValue = toTime(dRoute.getEffectivityEnd());
 	     dRoute.setEffectivityEnd(toTimestamp(eTime));
 	     firePropertyChange("effectivityEndTime", oldValue,
 	 	                dRoute.getEffectivityEnd());
	  }
	  /**
	   * Gets the Effectivity End of this Route.
	   *
	   * @return effectivityEndTime *
	   */
	  public synchronized Time getEffectivityEnd() {
	     Time t = toTime(dRoute.getEffectivityEnd());
	     // A missing end is reported as 9999-12-31, meaning open-ended, never null.
	     return (t != null) ? t : new Time(9999, 12, 31);
	  }
      /**
     * get the Revision of this Route.
     *
     * @return revision *
     */

   public synchronized String getRevision() {
       // An unversioned route reports an empty revision
       String rValue = dRoute.getRevision();
       // The stored marker "NOT_VERSIONED" is shown as an empty revision.
       if("NOT_VERSIONED".equals(rValue)){
       	return "";
       }
       return rValue;
   }
   
   /**
     * Sets the Revision of this Route.
     *
     * @param revision *
     */
    public synchronized void setRevision(String revision) {
       	String oldValue = dRoute.getRevision();
       	dRoute.setRevision(revision);
       	firePropertyChange("revision", oldValue, revision);
    }

    /**
    * Set the Extended Revision of this Route.
    *
    * @param revisionExt*
    */
   public synchronized void setExtendedRevision(String revisionExt) {
      	String oldValue = dRoute.getExtendedRevision();
      	dRoute.setExtendedRevision(revisionExt);
      	firePropertyChange("extendedRevision", oldValue, revisionExt);
   }

   /**
    * get the Extended Revision of this Route.
    *
    * @return extended revision *
    */

   public synchronized String getExtendedRevision() {
	String rValue = dRoute.getExtendedRevision();
       if("NOT_VERSIONED".equals(rValue)){
       	return "";
       }
       // With no extended revision, the plain revision is used.
       if (rValue == null){
       	return dRoute.getRevision();
       }
       return rValue;
   }

   public synchronized String toString()
   {
       // getRevision never returns "NOT_VERSIONED", so this check cannot be true. The formatted
       // name and revision are always used.
       if("NOT_VERSIONED".equals(getRevision())){
       	return super.toString();
       }
       return AbstractClient.Utility.format(getRouteName(), getRevision());
   }       
/**
 * Returns the state of this Route in the reserved versioning relationship.
 */
    public ObjectState getCurrentVersioningState()
    {
        return getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME);
    }
    
    // implement IVPVersionObject
	public int getVPVersionRank() {
		return 0;
	}

 /**
  * Inner class used to manage this Route's list of Production Lines.
  */

    class ProductionLineListSupport extends ReferenceListSupport {
        long defaultKey;

        ProductionLineListSupport(AbstractClient owner, long[] keys, long key) {
            super(ProductionLine.class, owner, keys);
            defaultKey = key;
        }

        public void addObject(ProductionLine object) {
            super.addObject(object);

            // The first line added while there is no default (default key 0) becomes the default.
            if (defaultKey == 0L) {
                setDefault(object);
            }
        }

        public void removeObject(ProductionLine object) {
            super.removeObject(object);

            // When the default line is removed, the first remaining line's key becomes the
            // default, or 0 if the list is empty. This changes the key directly, without firing
            // the default-change events.
            if (getDefault() == null) {
                if ((objects == null) || (objects.size() == 0)) {
                    defaultKey = 0L;
                }
                else {
                    defaultKey = ((Keyed) objects.get(0)).getKey();
                }
            }
        }

        long getDefaultKey() {
            return (defaultKey);
        }

        AbstractClient getDefault() {
            return (getObject(defaultKey));
        }

        void setDefault(ProductionLine object) {
            long oldKey = getDefaultKey();
            long newKey = (object != null) ? object.getKey() : 0L;

            // Ignores lines that are not in the list, and calls that would not change the default.
            // A null argument is therefore also ignored unless null is in the list.
            if (!getAllObjects().contains(object) || (oldKey == newKey)) {
                return;
            }

            // Clearing the old default and setting the new one each mark the route changed and
            // fire their own client event, 11001 and 11000 respectively.
            if (oldKey != 0L) {
                defaultKey = 0L;
                owner.markChanged();
                owner.fireClientObjectEvent(11001,
                                            getObject(oldKey));
            }

            defaultKey = newKey;

            if (newKey != 0L) {
                owner.markChanged();
                owner.fireClientObjectEvent(11000,
                                            getObject(newKey));
            }
        }
    }

    class RouteStepSupport extends DependentListSupport {
        RouteStepSupport(Route owner, DRouteStep[] objects) {
            super(owner, objects);
        }

        public void propertyChange(PropertyChangeEvent e) {
            super.propertyChange(e);

            // A moved step or queue changes the route's overall bounds, so the route fires
            // "bounds" too.
            if ("location".equals(e.getPropertyName())) {
                Route.this.firePropertyChange("bounds", e.getOldValue(), e.getNewValue());
            }
        }

        protected Class getInnerType() {
            return (DRouteStep.class);
        }

        protected Object toInnerData(Object target) {
            return (((Step) target).getInnerData());
        }

        protected Object fromInnerData(Object data) {
            // Inner step data of type 2 becomes an EmbeddedStep. Any other type becomes a plain
            // Step.
            return ((((DRouteStep) data).getType() == 2) ? new EmbeddedStep((DRouteStep) data,
                                                                                        (Route) owner)
                                                                         : new Step((DRouteStep) data,
                                                                                    (Route) owner));
        }
    }

    class RouteQueueSupport extends DependentListSupport {
        RouteQueueSupport(Route owner, DRouteQueue[] objects) {
            super(owner, objects);
        }

        public void propertyChange(PropertyChangeEvent e) {
            super.propertyChange(e);

            if ("location".equals(e.getPropertyName())) {
                Route.this.firePropertyChange("bounds", e.getOldValue(), e.getNewValue());
            }
        }

        protected Class getInnerType() {
            return (DRouteQueue.class);
        }

        protected Object toInnerData(Object target) {
            return (((Queue) target).getInnerData());
        }

        protected Object fromInnerData(Object data) {
            return (new Queue((DRouteQueue) data, (Route) owner));
        }
    }

    class RouteArcSupport extends DependentListSupport {
        RouteArcSupport(Route owner, DRouteArc[] objects) {
            super(owner, objects);
        }

        protected void initRules() {
            ListIterator e = getAllObjects().listIterator();

            while (e.hasNext()) {
                ListIterator ee = ((Arc) e.next()).getRules().listIterator();

                while (ee.hasNext()) {
                    ArcRule rule = (ArcRule) ee.next();
                    // The returned value is discarded. Only the side effect of the call matters
                    // here.
                    rule.getPath();
                }
            }
        }

        protected boolean removeObject(Object object) {
            // The object is removed from the list first, so the rule checks below already see the
            // route without it.
            boolean rc = super.removeObject(object);

            ListIterator e = getAllObjects().listIterator();

            while (e.hasNext()) {
                Arc arc = (Arc) e.next();
                List rules = arc.getRules();

                // Walks the rules from the end so removing one does not shift the index of a rule
                // still to be visited.
                for (int i = rules.size() - 1; i >= 0; i--) {
                    ArcRule rule = (ArcRule) rules.get(i);

                    // A rule is dropped when the removed object lies on its path, or when it no
                    // longer reports itself valid once the removal has happened.
                    if (rule.getPath().contains(object)) {
                        arc.removeRule(rule);
                    }
                    else if (!rule.isValid()) {
                        arc.removeRule(rule);
                    }
                }
            }

            return rc;
        }

        protected Class getInnerType() {
            return (DRouteArc.class);
        }

        protected Object toInnerData(Object target) {
            return (((Arc) target).getInnerData());
        }

        protected Object fromInnerData(Object data) {
            return (new Arc((DRouteArc) data, (Route) owner));
        }
    }


	public synchronized Response changeVersioningState(Time trxTime, String stateName, 
					                           String comment, AccessPrivilege accessPrivilege){
		return super.changeVersioningState(trxTime, stateName, comment, accessPrivilege);				   	
    }

	public synchronized Response removeFromVersioningFSM(Time trxTime, FlexibleStateModel fsm, 
														String comment, AccessPrivilege accessPrivilege){
	   	return super.removeFromVersioningFSM(trxTime, fsm, comment, accessPrivilege);		   	
	 }

	public synchronized Response addToVersioningFSM(String revision, String extendedRevision, Time effectiveStart, 
			                           Time effectiveEnd, Time trxTime, FlexibleStateModel fsm, String comment, 
			                          AccessPrivilege accessPrivilege){
	   	return super.addToVersioningFSM(revision, extendedRevision, effectiveStart, 
	   				effectiveEnd, trxTime, fsm, comment,  accessPrivilege);
	  }


	  /**
		 * applyVersioningTransition override to take extendedRevision
		 */
		public synchronized StateChangeResponse applyVersioningTransition( Time trxTime,
														                   String transitionName,                                                   
														                   String comment, 
														                   String extendedRevision,
														                   AccessPrivilege accessPrivilege) throws MESException {
			// Both overloads pass the same fixed object type to the superclass, so the versioning
			// code knows it is handling a route.
			return super.applyVersioningTransition(trxTime, transitionName, null, comment, extendedRevision, accessPrivilege,
					(short) 30);
		}

		/**
	     * Apply a versioning transition to this Route.
	     * @param trxTime timeStamp for the state change.
	     * @param transitionName  Name of the Transition to take.
	     * @param staInstance  concrete work instruction being executed and the cycle and overall yield amounts, this param could be null.
	     * @param comment  State History comment to be stored with the new state
	     * @param extendedRevision the extended revision.
	     * @param accessPrivilege the access privilege to be used.
	     * @return StateChangeResponse containing the state change response.
	     * @throws MESException
	     */
		public synchronized StateChangeResponse applyVersioningTransition( Time trxTime,
                                                           String transitionName,
                                                           STAInstance staInstance,
                                                           String comment, 
                                                           String extendedRevision,
                                                           AccessPrivilege accessPrivilege) throws MESException {
			return super.applyVersioningTransition(trxTime, transitionName, staInstance, comment, extendedRevision, accessPrivilege,
					(short) 30);
		}

		/**
	 	* Find the process BOM version hierarchy of this Route.
	 	* @return VersionHierarchyRoot
		* @throws MESException 
	 	*/
		public synchronized VersionHierarchyRoot getVPHierarchyTreeInfo() throws MESException{
			return getServerImpl().getProcessBomManager().getVPHierarchy(getKey(), (short) 30);
		}

    /**
     * Provide the unique name for a version object so the application can display object uniquely.
     *
     * @return String
     */
    public synchronized String getUniqueName() {
        return (AbstractClient.Utility.concat(dRoute.getName(), getRevision()));
    }

    /**
     * This method creates a deep clone of a route, including
     * the routes of its embedded steps, under the given name.
     * 
     */
    public static Route makeCopy(Route source, String clonedRouteName, 
    		                HashMap<String, Route> nameMapToClonedRoute)
    throws Exception {

    	// If a route with the target name already exists, it is returned as is and nothing is
    	// copied. This stops repeated or cyclic embedding from copying a route twice.
    	Route clonedRoute = (Route)source.getServerImpl().getRouteManager().getObject(clonedRouteName);
    	if(clonedRoute != null) return clonedRoute;	
    	clonedRoute = source.getServerImpl().getRouteManager().createRoute(clonedRouteName);

		//deep clone via byte array copy of source's inner data
    	DKeyed clonedDKeyed = (DKeyed)com.lorvetro.core.utility.Utility.fromByteArray(com.lorvetro.core.utility.Utility.toByteArray(source.getInnerData()));
    	//change the clone's key
    	clonedDKeyed.setKey(clonedRoute.getKey());
    	//change the clone's name
    	clonedDKeyed.setName(clonedRouteName);
    	// The copied data takes the new route's key and name before being installed, so saving it
    	// affects the new route and not the source.
    	ObjectUtilities.setInnerData(clonedRoute,  clonedDKeyed);
    	//mark as new
    	ObjectUtilities.markNew(clonedRoute);
    	if (nameMapToClonedRoute == null) {
    		nameMapToClonedRoute = new HashMap<String, Route>();
    	}
    	nameMapToClonedRoute.put(source.getName(), clonedRoute);
    	
    	//now we have a cloned route with the original source stuff -- 
    	//the next step is to find the embedded routes within it and
    	//clone them and set them into the embedded step
    	Iterator iter = clonedRoute.getSteps().iterator();
    	while(iter.hasNext()){
    		Step step = (Step)iter.next();
    		if(step instanceof EmbeddedStep){
    			Route[] embeddedRoutes = (Route[])AbstractClient.Utility.toArray(Route.class, ((EmbeddedStep)step).getRoutes());
    			for(int ii=0; ii < embeddedRoutes.length; ii++){
    				// Embedded copies are named after the original plus the current time in
    				// milliseconds, so each nested copy gets its own name.
    				Route clonedEmbedded = nameMapToClonedRoute.get(embeddedRoutes[ii].getName());
    				//call recursively -- get the cloned route and
    				//replace the original route in the EmbeddedStep with it
    				((EmbeddedStep)step).removeObject(embeddedRoutes[ii]);
    				if (clonedEmbedded == null) {
    					String generatedName = embeddedRoutes[ii].getName()+"_"+new Date().getTime();
    					clonedEmbedded = makeCopy(embeddedRoutes[ii], generatedName, nameMapToClonedRoute);
    				}
    				
    				((EmbeddedStep)step).addRoute(clonedEmbedded);
    			}
    		}
    	}
		long savedKey = source.getServerImpl().getRouteManager().save(clonedRoute, null, null, null);
		// Reloads the saved route by its key, so the caller gets the stored state. The map records
		// it under the source route's name.
		clonedRoute = (Route)source.getServerImpl().getRouteManager().getObject(savedKey);
		if (nameMapToClonedRoute != null) {
			nameMapToClonedRoute.put(source.getName(), clonedRoute);
		}
        
      	return (clonedRoute);
    }	
}
