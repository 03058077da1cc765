package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.event.PostTransitionEvent;
import com.lorvetro.compatibility.event.PreTransitionEvent;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.Cacheable;
import com.lorvetro.shopflow.common.dataobjects.DCUDSupport;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.common.dataobjects.DSpecification;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeRequest;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeResponse;
import com.lorvetro.shopflow.common.dataobjects.DStateReturnData;
import com.lorvetro.shopflow.common.dataobjects.DTransitionReturnData;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IStateful;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.common.utility.ParameterUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public abstract class Keyed extends AbstractClient implements Cacheable, Serializable {
    // inner data transfer object
    private DKeyed dkeyed;
    // remembers if permission change is at instance level
    private boolean instanceLevelPrivilegeChanged = false;
    // cache for runtime data collection sets
    private transient HashMap m_runtimeHash = null;
    // support for Parameter objects
    private transient ParameterListSupport parameterListSupport = null;
    // support for Connection objects
    private transient ConnectionListSupport connectionListSupport;
    // support for Port objects
    private transient PortListSupport portListSupport;
    // support for graph information
    private transient GraphInfoSupport graphInfoSupport;

        /**
     * Cache for transient property.
     */
    private transient HashMap<String, Object> m_transientProperty = null;

    /**
     * Creates an {@code Keyed} object bound to the
     * server and with the specified inner data.
     *
     * @param dkeyed the inner data.
     * @param server server
     */
    protected Keyed(DKeyed dkeyed, Server server) {
        super(dkeyed, server);

        // empty parameters should be null
        if((dkeyed.getParameters() != null) &&
           (dkeyed.getParameters().length == 1) &&
           (dkeyed.getParameters()[0] == null)) {
            dkeyed.setParameters(null);
        }

        // dkeyed must be assigned before initialize(), because the support objects built there
        // call back into this object.
        this.dkeyed = dkeyed;
        initialize(dkeyed);
    }

    /**
     * List of transition event listeners.
     */
    private transient EventListenerList transition_listeners = new EventListenerList();

    /**
     * Cache the last received current states.
     */
    private transient Vector cachedStates;

    /**
     * Default deserialization.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        transition_listeners = new EventListenerList();
        if(dkeyed != null)
            initialize(dkeyed);
    }

    /**
     * Perform some custom serialization logic on write.
     * Syncs the inner data before writing.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Calling getInnerData() pushes the live parameter, connection, port and graph support
        // lists into dkeyed. The support fields are transient, so without this step their edits
        // would be lost from the serialized form.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Perform a state change.
     *
     * @param trxTime transaction time (null for the default value)
     * @param relationshipName name of the FSM relationship
     * @param stateName name of the state to change to
     * @param staInstance STA instance for the relationship name (or null for base FSM)
     * @param comment the comment (optional)
     * @param accessPrivilege the access privilege (optional)
     *
     * @return response holding the state return data if successful, otherwise the error response
     */
    protected Response changeState(Time trxTime, String relationshipName, String stateName, com.lorvetro.compatibility.client.STAInstance staInstance, String comment, com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            DStateReturnData returnData = getServerImpl().getFlexibleStateModelManager().changeState(trxTime, this, relationshipName, stateName, staInstance, comment, accessPrivilege);
            r.setResult(returnData);
        } catch (MESException ex) {
            r = ex.getResponse();
        }
        return r;
    }

    /**
     * Perform a change of the versioning state.
     *
     * @param trxTime transaction time (null for the default value)
     * @param stateName name of the state to change to
     * @param comment the comment (optional)
     * @param accessPrivilege the access privilege (optional)
     *
     * @return response holding the state return data if successful, otherwise the error response
     */
    protected Response changeVersioningState(Time trxTime, String stateName, String comment, com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            DStateReturnData returnData = getServerImpl().getFlexibleStateModelManager().changeVersioningState(trxTime, this, stateName, comment, accessPrivilege);
            r.setResult(returnData);
        } catch (MESException ex) {
            r = ex.getResponse();
        }
        return r;
    }

    /**
     * Apply the transition to move to the new state.
     *
     * @param trxTime transaction time (null for the default value)
     * @param relationshipName name of the FSM relationship
     * @param transitionName name of the transition
     * @param staInstance STA instance for the relationship name (or null for base FSM)
     * @param comment the comment (optional)
     * @param accessPrivilege the access privilege (optional)
     *
     * @return response holding the transition return data if successful, otherwise the error response
     */
    protected Response applyTransition(Time trxTime, String relationshipName, String transitionName, com.lorvetro.compatibility.client.STAInstance staInstance, String comment, com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege) {
        Response r = new Response();
        // The listener array is taken once, so the pre and post events reach the same set of
        // listeners even if registrations change while the transition runs.
        EventListener [] listeners = transition_listeners.getListeners(ITransitionEventListener.class);

        // process leading transition commit event
        r = processPreTransitionEventListeners(listeners, relationshipName, transitionName, staInstance);
        if (r != null && r.isError())
            return r;
        if (r == null)
            r = new Response();

        // perform the transition
        com.lorvetro.compatibility.client.TransitionReturnData transitionReturnData = null;
        // If the server call fails, the method returns early, so post-transition listeners are
        // notified only for transitions that succeeded.
        try {
            DTransitionReturnData dtransitionReturnData =
                getServerImpl().getFlexibleStateModelManager().applyTransition(trxTime, this, relationshipName, transitionName, staInstance, comment, accessPrivilege);
            transitionReturnData = 
                new com.lorvetro.compatibility.client.TransitionReturnData(dtransitionReturnData, getServerImpl());
            r.setResult(transitionReturnData);
        } catch (MESException ex) {
            r = ex.getResponse();
            return r;
        }

        // process trailing transition committed event
        PostTransitionEvent postTransitionEvent =
            new PostTransitionEvent(this, transitionReturnData.getTransitionInfoItems(), relationshipName, transitionName);
        // Listeners are walked from last to first, in the order EventListenerList listeners are
        // normally notified.
        for (int i = listeners.length - 1; i >= 0; --i)
            ((ITransitionEventListener)listeners[i]).onPostTransitionEvent(postTransitionEvent);

        return r;
    }

    protected StateChangeResponse applyVersioningTransition(Time trxTime, String transitionName,  STAInstance staInstance, String comment, String extendedRevision, AccessPrivilege accessPrivilege, short type) throws MESException{
        // The versioning transition is sent as a one-element request batch for this object's key.
        // An STAInstance is optional and maps to null.
        DSTAInstance dstaInstance = (DSTAInstance) ((staInstance == null)? null : staInstance.getInnerData());
        DStateChangeRequest[] reqs = new DStateChangeRequest[1];
        reqs[0] = new DStateChangeRequest();
        reqs[0].setExtendedRevision(extendedRevision);
        reqs[0].setTransactionName(transitionName);
        reqs[0].setKey(getKey());
        reqs[0].setType(type);
        reqs[0].setSTAInstance(dstaInstance);
        StateChangeResponse retrurnResponse =
            ManagerSupport.createStateChangeResponse(new DStateChangeResponse(), getServer());
        try{
            DStateChangeResponse m_resp = getServerImpl().getFlexibleStateModelManager().applyVersioningTransition (reqs, trxTime, comment, accessPrivilege );
            retrurnResponse.setInnerData(m_resp);
            return retrurnResponse;
        }catch( MESException e ){
            Response r = new Response();
            r = e.getResponse();
            retrurnResponse.setResponse(r);
            return retrurnResponse;
        }
    }



    /**
     * Change the FlexibleStateModel for a relationship name.
     *
     * @param trxTime transaction time (null for the default value)
     * @param relationshipName name of the FSM relationship
     * @param fsm new FSM
     * @param comment the comment (optional)
     * @param accessPrivilege the access privilege (optional)
     *
     * @return an empty response if successful, otherwise the error response
     */
    protected Response changeFSM(Time trxTime, String relationshipName, com.lorvetro.compatibility.client.FlexibleStateModel fsm, String comment, com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            getServerImpl().getFlexibleStateModelManager().changeFSM(trxTime, this, relationshipName, fsm, comment, accessPrivilege);
        } catch (MESException ex) {
            r = ex.getResponse();
        }

        return r;
    }

    /**
     * Change the versioning FlexibleStateModel by removing it from the VERSIONING relationship name.
     *
     * @param trxTime transaction time (null for the default value)
     * @param fsm versioning FSM
     * @param comment the comment (optional)
     * @param accessPrivilege the access privilege (optional)
     *
     * @return an empty response if successful, otherwise the error response
     */
    protected Response removeFromVersioningFSM(Time trxTime, com.lorvetro.compatibility.client.FlexibleStateModel fsm, String comment, com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            getServerImpl().getFlexibleStateModelManager().removeFromVersioningFSM(trxTime, this, fsm, comment, accessPrivilege);
        } catch (MESException ex) {
            r = ex.getResponse();
        }

        return r;
    }

    /**
     * Add the object to a versioning FlexibleStateModel with the VERSIONING relationship name.
     *
     * @param revision revision to maintain
     * @param revisionExt revision extension to maintain
     * @param effectiveStart effective start date
     * @param effectiveEnd effective end date
     * @param trxTime transaction time (null for the default value)
     * @param fsm versioning FSM
     * @param comment the comment (optional)
     * @param accessPrivilege the access privilege (optional)
     *
     * @return an empty response if successful, otherwise the error response
     */
    protected Response addToVersioningFSM(String revision, String revisionExt, Time effectiveStart, Time effectiveEnd, Time trxTime, com.lorvetro.compatibility.client.FlexibleStateModel fsm, String comment, com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            getServerImpl().getFlexibleStateModelManager().addToVersioningFSM(revision, revisionExt, effectiveStart, effectiveEnd, trxTime, this, fsm, comment, accessPrivilege);
        } catch (MESException ex) {
            r = ex.getResponse();
        }

        return r;
    }

    /**
     * Fetch current states.
     *
     * @return collection of current states
     */
    protected Vector getCurrentStates() {
        // States are cached on first access and are cleared only by setInnerData(). After a state
        // change elsewhere, this list stays stale until the inner data is replaced.
        if (cachedStates == null) {
            cachedStates = new Vector();
            DObjectState[] dStates = ((IStateful)dkeyed).getCurrentStates();
    
            // Check if there are no current states.
            if(dStates == null) {
                return cachedStates;
            }
    
            // Convert current states.
            for (int i = 0; i < dStates.length; ++i)
                cachedStates.add(new ObjectState(dStates[i], getServerImpl()));
        }

        return cachedStates;
    }

    /**
     * Like <i>getCurrentStates()</i> but find the specific relationship name.
     *
     * @param relationshipName name of the FSM relationship
     *
     * @return null if not found, otherwise the current object state for the relationship name
     */
    protected ObjectState getCurrentState(String relationshipName) {
        Iterator it = getCurrentStates().iterator();

        while (it.hasNext()) {
            ObjectState state = (ObjectState)it.next();
            // The state's relationship name is the receiver, so a null relationshipName argument
            // simply finds nothing.
            if (state.getRelationshipName().equals(relationshipName))
                return state;
        }

        return null;
    }

    /**
     * Get the Current State name for a relationship name.
     *
     * @param relationshipName name of the FSM relationship
     *
     * @return null if not found, otherwise the name of the state
     */
    protected String getCurrentStateName(String relationshipName) {
        ObjectState objectState = getCurrentState(relationshipName);
        if (objectState != null) {
            com.lorvetro.compatibility.client.State state = objectState.getState();
            if (state != null) return state.getName();
        }
        return null;
    }

    /**
     * Get the Current State localized name for a relationship name.
     *
     * @param relationshipName name of the FSM relationship
     *
     * @return null if not found, otherwise the localized name of the state
     */
    protected String getCurrentLocalizedStateName(String relationshipName) {
        ObjectState objectState = getCurrentState(relationshipName);
        if (objectState != null) {
            com.lorvetro.compatibility.client.State state = objectState.getState();
            if (state != null) return state.getLocalizedName();
        }
        return null;
    }

    /**
     * Add a new transition event listener.
     *
     * @param listener listener
     */
    protected void addTransitionEventListener(ITransitionEventListener listener) {
        transition_listeners.add(ITransitionEventListener.class, listener);
    }

    /**
     * Remove an existing transition event listener.
     *
     * @param listener listener
     */
    protected void removeTransitionEventListener(ITransitionEventListener listener) {
        transition_listeners.remove(ITransitionEventListener.class, listener);
    }

    /**
     *  Helper method to process the vector of ITransitionEventListener
     *  types.
     *
     * @param listeners event listeners
     * @param relationshipName name of the FSM relationship
     * @param transitionName name of the transition
     * @param staInstance STA instance for the relationship name (or null for base FSM)
     *
     * @return response
     */
    private Response processPreTransitionEventListeners(EventListener [] listeners,
                                                        String relationshipName, 
                                                        String transitionName,
                                                        STAInstance staInstance) 
    {
        Response r = new Response();

        PreTransitionEvent preTransitionEvent = 
            new PreTransitionEvent(this, relationshipName, transitionName, staInstance);
        // Walking stops at the first listener that returns an error. Listeners returning null are
        // skipped over. If none are registered, an empty non-error Response is returned.
        for (int i = listeners.length - 1; i >= 0; --i) {
            r = ((ITransitionEventListener)listeners[i]).onPreTransitionEvent(preTransitionEvent);
            if (r != null && r.isError())
                return r;
        }
    
        return r;
    }

    /**
     *  Utility method to test pass/fail pre-transition event listeners.
     *
     * @param relationshipName name of the FSM relationship
     * @param transitionName name of the transition
     * @param staInstance STA instance for the relationship name (or null for base FSM)
     *
     * @return response
     */
    protected Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance) {
        // get list of listeners
        EventListener [] listeners = 
            transition_listeners.getListeners(ITransitionEventListener.class);

        // process listeners
        return processPreTransitionEventListeners(listeners, relationshipName, transitionName, staInstance);
    }

    /**
     * This method allows a nonadmin user to check if a semantic property
     * is defined (not necessarily enabled) for the current state for a given relationship
     * 
     * @param relationshipName Relationship name to check.
     * @param semanticProperty Semantic property to look for.
     *
     * @return    True if the property is defined, otherwise False.
     */
    protected boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty){
        try{
            FSMRelationshipSelection selection = ManagerSupport.createFSMRelationshipSelection (null, getServerImpl());
            selection.addRelationshipName(relationshipName);
            selection.setObject(this);
            Vector selectionVector = new Vector();
            selectionVector.add(selection);
            // Failures are logged and reported as false, the same as "not defined".
            return getServerImpl().getFlexibleStateModelManager().testPropertyExistsInCurrentState( selectionVector, semanticProperty );
        }catch(MESException de){
            EventLog.logException(de, this, "testPropertyExistsInCurrentState");
            return false;
        }
    }

    /**
     * Get the FlexibleStateModel by returning its definition which is cached by the server.
     *
     * @param relationshipName name of the FSM relationship
     *
     * @return null if not available, otherwise the fsm definition
     */
    protected com.lorvetro.compatibility.client.FlexibleStateModel getFlexibleStateModel(String relationshipName) {
        com.lorvetro.compatibility.client.FlexibleStateModel fsm = null;
        
        try{
            // A null or empty relationship name returns null without contacting the configuration
            // manager.
            if(relationshipName == null || relationshipName.length() == 0){
                return fsm;
            }else{
                FSMConfiguration fsmConfig =
                (FSMConfiguration)getServerImpl().getFSMConfigurationManager().getObject(getClassType());
                if(fsmConfig != null){
                    Vector items = fsmConfig.getConfigurationItems();
                    for(int i = 0; i < items.size() ; i++){
                        FSMConfigurationItem item = (FSMConfigurationItem)items.get(i);
                        if(relationshipName.equals(item.getFSMRelationshipName())){
                            fsm = item.getFlexibleStateModel();
                            break;
                        }
                    }
                }
            }
        }catch(MESException dse){
            EventLog.logException(dse, this, "getFlexibleStateModel");
        }

        return fsm;
    }

    /**
     * Test if the access privilege was changed at instance level.
     */
    protected boolean isInstanceLevelPrivilegeChanged() {
        return instanceLevelPrivilegeChanged;
    }

    /**
     * Set whether the access privilege was changed at instance level.
     */
    protected void setInstanceLevelPrivilegeChanged(boolean value) {
        instanceLevelPrivilegeChanged = value;
    }

    /**
     * Fire an access privilege change when the privilege key differs.
     *
     */
    protected void fireAccessPrivilegeChanged(String privilegeName, long oldPrivlegeKey, long newPrivilegeKey) {
        // ONLY IUpdateDeleteAccessControlled objects!!
        if((this instanceof com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled) &&
           (oldPrivlegeKey != newPrivilegeKey)) {
            setInstanceLevelPrivilegeChanged(true);
            firePropertyChange(privilegeName, oldPrivlegeKey, newPrivilegeKey);
        }
    }

    /**
     * Get a data transfer object.
     * @return the object
     */
    public DKeyed getDataTransferObject() {
        // Copying happens under the root lock, so the deep copy sees a consistent snapshot of the
        // synced inner data.
        synchronized (getRootLockObject()) {
            DKeyed result = null;
            if(dkeyed != null) {
                try {
                    // Any copy failure is swallowed, and the caller gets null, just as when no
                    // inner data exists.
                    result = (DKeyed) DataObjectCopier.deepCopy(getInnerData());
                } catch (Exception e) {
                    // noop
                }
            }
            return result;
        }
    }
    
    
    /**
     * Get user data object.
     * @return the object
     */
    @Override
    protected Object getInnerData() {
        // This rebuilds dkeyed from the live support objects. A support that was never loaded
        // writes null, which leaves those lists unloaded rather than empty.
        synchronized (getRootLockObject()) {
            // update parameters
            if(parameterListSupport != null)
                dkeyed.setParameters((DParameter[]) getParametersSupport().getInnerData());
            else
                dkeyed.setParameters(null);
    
            // update IConnectable data
            if(this instanceof IConnectable) {
                IDConnectable dConnectable = (IDConnectable) dkeyed;
                if(connectionListSupport != null)
                    dConnectable.setConnections((DConnection[]) getConnectionListSupport().getInnerData());
                else
                    dConnectable.setConnections(null);
                if(portListSupport != null)
                    dConnectable.setPorts((DPort[]) getPortListSupport().getInnerData());
                else
                    dConnectable.setPorts(null);
                // The graph changed flag travels with the graph data, so the save can tell whether
                // graph information needs to be written.
                if(graphInfoSupport != null){
                    dConnectable.setGraphInfos(graphInfoSupport.getInnerData());
                    dConnectable.setGraphInfosChanged(graphInfoSupport.isChanged());
                }else{
                    dConnectable.setGraphInfos(null);
                     dConnectable.setGraphInfosChanged(false);
                }

            }
    
            return dkeyed;
        }
    }

    /**
     * Set user data object.
     *
     * @param  innerData User data object.
     */
    protected void setInnerData(DKeyed innerData) {
        // The support objects are torn down before dkeyed is swapped, so their listeners detach
        // from the old parameters. initialize() then rebuilds only the supports that the new data
        // actually carries.
        synchronized (getRootLockObject()) {
            super.setInnerData(innerData);
            if(dkeyed != null) {
                // clear cached parameters
                if(parameterListSupport != null) {
                    parameterListSupport.cleanup();
                    parameterListSupport = null;
                }
    
                // clear cached connections and ports
                if(this instanceof IConnectable) {
                    if(connectionListSupport != null) {
                        connectionListSupport.cleanup();
                        connectionListSupport = null;
                    }
                    if(portListSupport != null) {
                        portListSupport.cleanup();
                        portListSupport = null;
                    }
                    if(graphInfoSupport != null){
                        graphInfoSupport.cleanup();
                        graphInfoSupport = null;
                    }
                }

                // clear cached states
                cachedStates = null;
            }
            dkeyed = innerData;
            if(dkeyed != null) {
                initialize(dkeyed);
            }
        }
    }

    /**
     * Initialize this object.
     *
     * @param  innerData   DKeyed to initialize from.
     */
    private void initialize(DKeyed innerData) {
        // setup parameterListSupport
        if(innerData.getParameters() != null)
            parameterListSupport = new ParameterListSupport(this, innerData.getParameters());

        // setup connection/port list support
        if(innerData instanceof IDConnectable) {
            IDConnectable dConnectable = (IDConnectable) innerData;
            if(dConnectable.getConnections() != null)
                connectionListSupport = new ConnectionListSupport(this, dConnectable.getConnections());
            if(dConnectable.getPorts() != null)
                portListSupport = new PortListSupport(this, dConnectable.getPorts());
            if(dConnectable.getGraphInfos() != null){
                graphInfoSupport = new GraphInfoSupport((IConnectable)this, dConnectable.getGraphInfos());
            }
        }
    }

    /**
     * Adds specified keyed object status listener to collection of KeyedStatusListener
     * objects to be notified of keyed object status changes.
     *
     * @param  l  KeyedStatusListener to add.
     */
    @Override
    public final void addKeyedStatusListener(KeyedStatusListener l) {
        addEventListener(KeyedStatusListener.class, l);
    }

    /**
     * Removes specified keyed object status listener from collection of KeyedStatusListener
     * objects to be notified of keyed object status changes.
     *
     * @param  l  KeyedStatusListener to remove.
     */
    @Override
    public final void removeKeyedStatusListener(KeyedStatusListener l) {
        removeEventListener(KeyedStatusListener.class, l);
    }

    /**
     * Adds specified access control listener to collection of AccessControlListener
     * objects to be notified of access control changes.
     *
     * @param  l  AccessControlListener to add.
     */
    public final void addAccessControlListener(AccessControlListener l) {
        addEventListener(AccessControlListener.class, l);
    }

    /**
     * Removes specified access control listener from collection of AccessControlListener
     * objects to be notified of access control changes.
     *
     * @param  l  AccessControlListener to remove.
     */
    public final void removeAccessControlListener(AccessControlListener l) {
        // This removal is done under the root lock, while the add is not.
        synchronized (getRootLockObject()) {
            removeEventListener(AccessControlListener.class, l);
        }
    }

    protected void fireSaved() {
        // Refresh runs before listeners are told, so objectSaved handlers see the server-confirmed
        // parameters, connections and ports.
        synchronized (getRootLockObject()) {
            // save any dirty parameters and connections/ports for this object
            refreshParameters();
            if(this instanceof IConnectable) {
                refreshConnections();
                refreshPorts();
                // Dropping the graph support makes the next getGraphInfoSupport() reload the
                // merged graph info from the server.
                graphInfoSupport = null; // New graph info has been merged
            }
    
            EventListener[] a = getListeners(KeyedStatusListener.class);
            if(a != null && a.length != 0) {
                // event id 1: object saved
                KeyedStatusEvent e = new KeyedStatusEvent(this, 1);
                for(int i = 0; i < a.length; i++)
                    ((KeyedStatusListener) a[i]).objectSaved(e);
            }
        }
    }

    /**
     * Parameter refresh recurses through lists, arrays and nested Keyed children. Other values are
     * ignored.
     */
    private void refreshParameters(Object o) {
        if(o instanceof List) {
            ListIterator e = ((List) o).listIterator();
            while(e.hasNext())
                refreshParameters(e.next());
        } else if(o instanceof Object[]) {
            Object[] a = (Object[]) o;
            for(int i = 0; i < a.length; i++)
                refreshParameters(a[i]);
        } else if(o instanceof Keyed) {
            ((Keyed) o).refreshParameters();
        }
    }

    /**
     * Refresh the connections after saving the object.
     *
     */
    private void refreshConnections() {
        // A checked-out object keeps its local connections without merging server data into them.
        if((this instanceof IAccessControl) && ((IAccessControl) this).isCheckedOut())
            return;
    
        if(!(this instanceof IConnectable))
            return;
    
        if(connectionListSupport == null || connectionListSupport.isEmpty())
            return;
    
        IConnectable connectable = (IConnectable) this;
    
        DConnection dConnections[] = null;
        try {
            // A failed fetch is only logged. Its null result sends every connection down the
            // markUnchanged branch.
            dConnections = getServerImpl().getConnectionManager().getDConnectionsForOwner(connectable);
        } catch(Exception e) {
            EventLog.logException(e, this, "refreshConnections()");
        }

        ListIterator e = connectionListSupport.objects.listIterator();
        while(e.hasNext()) {
            Connection c = (Connection) e.next();
            // Connections are matched to server rows by name only. A local connection with no
            // matching name keeps its data and its changed mark.
            if(dConnections != null && dConnections.length > 0) {
                for(DConnection dConnection : dConnections) {
                    if(c.getName().equals(dConnection.getName())) {
                        ManagerSupport.setData(c, dConnection);
                        break;
                    }
                }
            } else {
                c.markUnchanged();
            }
        }
    }

    private void refreshPorts() {
        // These are the same rules as refreshConnections(), applied to ports.
        if((this instanceof IAccessControl) && ((IAccessControl) this).isCheckedOut())
            return;
    
        if(!(this instanceof IConnectable))
            return;
    
        if(portListSupport == null || portListSupport.isEmpty())
            return;
    
        IConnectable connectable = (IConnectable) this;
    
        DPort dPorts[] = null;
        try {
            dPorts = getServerImpl().getPortManager().getDPortsForOwner(connectable);
        } catch(Exception e) {
            EventLog.logException(e, this, "refreshPorts()");
        }

        ListIterator e = portListSupport.objects.listIterator();
        while(e.hasNext()) {
            Port port = (Port) e.next();
            // Ports are matched by name. With no server rows at all, every port is simply marked
            // unchanged.
            if(dPorts != null && dPorts.length > 0) {
                for(DPort dPort : dPorts) {
                    if(port.getName().equals(dPort.getName())) {
                        ManagerSupport.setData(port, dPort);
                        break;
                    }
                }
            } else {
                port.markUnchanged();
            }
        }
    }

    private void refreshParameters() {
        // A checked-out object keeps its local, possibly edited, parameter state, and no server
        // data is merged into it.
        if((this instanceof IAccessControl) && ((IAccessControl) this).isCheckedOut())
            return;
    
        // Children are refreshed first, even when this type itself does not support parameters.
        if(this instanceof IChildren)
            refreshParameters(((IChildren) this).getChildren());
    
        if(!isParameterSupported())
            return;
    
        if(parameterListSupport == null)
            return;
        DParameter dParams[] = null;
        
        // batch select all parameters if any parameter or specification
        // has an unset modification flag
        boolean needRefreshParams = false;
        
        // One unsaved parameter or specification (modification flag 0) is enough to reload every
        // parameter of the parent from the server. Otherwise the server round trip is skipped and
        // the entries are just marked unchanged.
        ListIterator e1 = parameterListSupport.objects.listIterator();
        while(e1.hasNext()) {
            Parameter p = (Parameter) e1.next();
            Specification specification = p.getSpecification();
            if(((DParameter)p.getInnerData()).getModificationFlag() == 0 
               || (specification != null && ((DSpecification)specification.getInnerData()).getModificationFlag() == 0 )){
                needRefreshParams = true;
                break;
            }
                
        }

        if(needRefreshParams){

            try {
                dParams = getServerImpl().getParameterManager().getParametersForParent(this);
            } catch(Exception e2){
                EventLog.logException(e2, this, "fireSaved()");
            }
        }

        ListIterator e = parameterListSupport.objects.listIterator();
        while(e.hasNext()) {
            Parameter p = (Parameter) e.next();
            // Listeners are added again after the save. While the support is live, cleanup() never
            // detaches them, and adding the same listener twice depends on how Parameter stores
            // its listeners.
            p.addClientObjectListener(parameterListSupport);
            p.addPropertyChangeListener(parameterListSupport);
            // Each local parameter takes the first server row that matches. If the server returned
            // nothing or the load failed, the else branch only clears the changed marks and keeps
            // the local data.
            if(needRefreshParams && dParams != null && dParams.length > 0) {
                // match parameters by name and, where present, by route steps
                for(DParameter dparam : dParams) {
                    // Route step keys refine the name match. When both sides have no route steps,
                    // the name alone decides. Otherwise the key sets must be equal regardless of
                    // order. For example, {7,9} matches {9,7} but not {7}.
                    long[] oldKeys = ((DParameter)p.getInnerData()).getRouteStepKeys();
                    long[] newKeys = dparam.getRouteStepKeys();
                    //if both null, then do normal name only compare; otherwise, do full compare
                    boolean noNeedCompare = (oldKeys == null || oldKeys.length == 0) && 
                                            (newKeys == null || newKeys.length == 0);
                    if(p.getName().equals(dparam.getName()) && 
                       (noNeedCompare || compare(oldKeys, newKeys))) {
                        ManagerSupport.setData(p, dparam);
                        break;
                    }
                }
            } else {
                // mark the parameter and its specification unchanged
                p.markUnchanged();
                Specification specification = p.getSpecification();
                if ( specification != null )
                    specification.markUnchanged();
            }
        }
    }
    

    /**
     * Compare two long[] of keys to see if as sets they are equal.
     * Only for internal use.
     *
     */
    private boolean compare(long[] aArray, long[] bArray) {
        // Lengths are compared before building the lists, so arrays of different length are never
        // equal. Null on either side gives false here; the caller handles the both-empty case
        // separately.
        if(aArray == null || bArray == null || aArray.length != bArray.length)
            return false;
        if(aArray == bArray || aArray.length == 0)
            return true;
        List<Long> aList = new ArrayList<Long>();
        List<Long> bList = new ArrayList<Long>();
        
        for (long a : aArray) {
            aList.add(a);
         } 
        
        for (long b : bArray) {
            bList.add(b);
         }
         
        // Containment is checked in both directions on lists, so duplicates are not counted. With
        // equal lengths, {1,1,2} and {1,2,2} compare as equal.
        if (bList.containsAll(aList) && aList.containsAll(bList)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fire refreshed event.
     *
     */
    protected void fireRefreshed() {
        EventListener[] a = getListeners(KeyedStatusListener.class);
        if(a != null && a.length != 0) {
            // event id 2: object refreshed
            KeyedStatusEvent e = new KeyedStatusEvent(this, 2);
            for(int i = 0; i < a.length; i++)
                ((KeyedStatusListener) a[i]).objectRefreshed(e);
        }
    }

    /**
     * Fire deleted event.
     *
     */
    protected void fireDeleted() {
        EventListener[] a = getListeners(KeyedStatusListener.class);
        if(a != null && a.length != 0) {
            // event id 3: object deleted
            KeyedStatusEvent e = new KeyedStatusEvent(this, 3);
            for(int i = 0; i < a.length; i++)
                ((KeyedStatusListener) a[i]).objectDeleted(e);
        }
    }

    /**
     * Fire an access changed event.
     *
     * @param  action  access change action
     * @param  refresh refresh flag passed with the event
     */
    protected synchronized void fireAccessChanged(int action, boolean refresh) {
        EventListener[] a = getListeners(AccessControlListener.class);
        if(a != null && a.length != 0) {
            AccessControlEvent e = new AccessControlEvent(this, action, refresh);
            for(int i = 0; i < a.length; i++)
                ((AccessControlListener) a[i]).accessChanged(e);
        }
    }

    
    protected void fireAccessChanged(int action) {
        fireAccessChanged(action, false);
    }

    /**
     * Clears the runtime data collection set cache.
     *
     */
    public synchronized void clearRuntimeDCSCache() {
        m_runtimeHash = null;
    }

    /**
     * Returns the runtime data collection set for the specified name, cached by name.
     *
     * @param  dcsName Data collection point set name.
     * @return Runtime data collection set or null if none is available.
     */
    public synchronized RuntimeDCS getDCS(String dcsName) {
        // A miss, including a cached name that never resolved, queries the server again. Only
        // non-null results are stored in the cache.
        RuntimeDCS rdcs = null;
        if(m_runtimeHash != null) {
            rdcs = (RuntimeDCS) m_runtimeHash.get(dcsName);
        } else {
            m_runtimeHash = new HashMap();
        }

        if(rdcs == null) {
            DataCollectionSet dcs = null;
            try {
                // Historical objects look up the set by site number and name with the historical
                // filter, and take the first match. Other objects fetch it by name.
                if(isHistorical()) {
                    // HISTORICAL object
                    DataCollectionSetFilter filter = new DataCollectionSetFilter(getServer());
                    filter.setHistorical(true);
                    filter.forSiteNumberEqualTo(getSiteNumber());
                    filter.forDataCollectionSetNameEqualTo(dcsName);

                    java.util.List dcsDefinitions = 
                        getServerImpl().getDcsManager().getObjects(filter);
                    if(dcsDefinitions != null && !dcsDefinitions.isEmpty())
                        dcs = (DataCollectionSet)dcsDefinitions.get(0);
                } else {
                    // LOCAL DCS object
                    dcs = (DataCollectionSet)getServerImpl().getDcsManager().getObject(dcsName);
                }
            } catch (MESException dse) {
                EventLog.logException(dse, this, "getDCS(" + dcsName + ")");
                dcs = null;
            }
    
            if(dcs != null) {
                // cache master
                rdcs = new RuntimeDCS(dcs, this);

                m_runtimeHash.put(dcsName, rdcs);
            }
        }

        return rdcs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long getKey() {
        return dkeyed.getKey();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return dkeyed.getName();
    }

    /**
     * Getter for Connections object list support.
     *
     */
    protected ConnectionListSupport getConnectionListSupport() {
        // Connections are loaded from the server on first use. If loading fails, the error is
        // dispatched and null is returned, so callers must handle null.
        if((this instanceof IConnectable) && (connectionListSupport == null)) {
            try {
                IDConnectable dConnectable = (IDConnectable) dkeyed;
                dConnectable.setConnections(getServerImpl().
                                            getConnectionManager().getDConnectionsForOwner((IConnectable)this));
                connectionListSupport = new ConnectionListSupport(this, dConnectable.getConnections());
            } catch(Exception x) {
                EventLog.dispatchException(x, this, "getConnectionListSupport()");
            }
        }
        return connectionListSupport;
    }

    /**
     * Get a list of the local connections for a connectable target.
     *
     * @param target target to get the connections for
     *
     * @return list of connections
     */
    protected List<Connection> getConnections(IConnectable target) {
        List<Connection> result = new Vector<Connection>();

        if((this instanceof IConnectable) && (target != null)) {
            // Each connection is judged by its first source port and first destination port only.
            // A connection is included when either port is owned by the target.
            for(Connection c : ((IConnectable) this).getConnections()) {
                Port src = (Port) c.getSourcePorts().get(0);
                Port dest = (Port) c.getDestinationPorts().get(0);
                if(target.equals(src.getOwner()) || target.equals(dest.getOwner())) {
                    result.add(c);
                }
            }
            return result;
        } else {
            return result;
        }
    }


     /**
     * Getter for GraphInfos object list support.
     *
     */
    protected GraphInfoSupport getGraphInfoSupport() {
        // Graph info is loaded lazily. On failure the support stays null and the next call
        // retries.
        if((this instanceof IConnectable) && (graphInfoSupport == null)) {
            try {
                IDConnectable dConnectable = (IDConnectable) dkeyed;
                dConnectable.setGraphInfos(getServerImpl().
                                            getConnectableManager().getDGraphInfoForOwner((IConnectable)this));
                graphInfoSupport = new GraphInfoSupport((IConnectable)this, dConnectable.getGraphInfos());
            } catch(Exception x) {
                EventLog.dispatchException(x, this, "getGraphInfoSupport()");
            }
        }
        return graphInfoSupport;
    }

    /**
     * Getter for port object list support.
     *
     */
    protected PortListSupport getPortListSupport() {
        // Ports are loaded lazily, following the same null-on-failure rule as connections.
        if(this instanceof IConnectable && portListSupport == null) {
            try {
                IDConnectable dConnectable = (IDConnectable) dkeyed;
                dConnectable.setPorts(getServerImpl().
                                      getPortManager().getDPortsForOwner((IConnectable)this));
                portListSupport = new PortListSupport(this, dConnectable.getPorts());
            } catch(Exception x) {
                EventLog.dispatchException(x, this, "getPortListSupport()");
            }
        }
        return portListSupport;
    }

    /**
     * Clearing recurses through the same structure shapes that refreshParameters(Object) walks.
     */
    private void clearParametersSupport(Object o) {
        if(o instanceof List) {
            ListIterator e = ((List) o).listIterator();
            while(e.hasNext())
                clearParametersSupport(e.next());
        } else if(o instanceof Object[]) {
            Object[] a = (Object[]) o;
            for(int i = 0; i < a.length; i++)
                clearParametersSupport(a[i]);
        } else if(o instanceof Keyed) {
            ((Keyed) o).clearParametersSupport();
        }
    }

    /**
     * Clear the parameter support framework so that the parameter list
     * is reloaded on next access.
     *
     */
    protected synchronized void clearParametersSupport() {
        // A checked-out object keeps its parameter support, so unsaved edits are not discarded.
        if((this instanceof IAccessControl) && ((IAccessControl) this).isCheckedOut())
            return;
    
        if(this instanceof IChildren)
            clearParametersSupport(((IChildren) this).getChildren());
    
        // Cleanup parameterListSupport
        if(parameterListSupport != null) {
            parameterListSupport.cleanup();
            parameterListSupport = null;
        }
    }

    /**
     * Getter for parameter list support.
     *
     */
    protected synchronized ParameterListSupport getParametersSupport() {
        // The server list is stored in dkeyed and wrapped together. A failed load returns null, so
        // the public parameter methods then fail when they use the result.
        if(parameterListSupport == null) {
            try {
                dkeyed.setParameters(getServerImpl().
                                     getParameterManager().getParametersForParent(this));
                parameterListSupport = new ParameterListSupport(this, dkeyed.getParameters());
            } catch(Exception x) {
                EventLog.dispatchException(x, this, "getParametersSupport()");
            }
        }
        return parameterListSupport;
    }

    /**
     * Get all parameters for the object.
     *
     * @return array of parameters
     *
     * @throws NotSupportedException if the object type does not support
     *         parameter objects
     */
    public synchronized com.lorvetro.compatibility.client.Parameter[] getParameters() throws Exception {
        if(!isParameterSupported())
            throw new NotSupportedException(this, "getParameters()");
        // getAllObjects() returns a fresh empty Vector when no parameters are loaded, so this
        // array is never null.
        return com.lorvetro.core.utility.Utility.toArray(com.lorvetro.compatibility.client.Parameter.class, getParametersSupport().getAllObjects());
    }

    /**
     * Like getParameters() but gets the first parameter with the specified name.
     *
     * @param name name of the parameter
     *
     * @return null if not found, otherwise the parameter with the name
     *
     * @throws NotSupportedException if the object type does not support
     *         parameter objects
     */
    public synchronized com.lorvetro.compatibility.client.Parameter getParameter(String name) throws Exception {
        com.lorvetro.compatibility.client.Parameter[] a = getParameters(name);
        // Parameters with the same name may exist on different route steps, and this returns only
        // the first in list order.
        return(a != null && a.length > 0) ? a[0] : null;
    }

    /**
     * Like getParameters() but gets only the parameters with the specified name.
     *
     * @param name name of the parameter
     *
     * @return the parameters with the name
     *
     * @throws NotSupportedException if the object type does not support
     *         parameter objects
     */
    public synchronized com.lorvetro.compatibility.client.Parameter[] getParameters(String name) throws Exception {
        if(!isParameterSupported())
            throw new NotSupportedException(this, "getParameters(String)");

        List result = new Vector();
        // A null name gives an empty array rather than an error.
        if(name != null) {
            ListIterator e = getParametersSupport().getAllObjects().listIterator();
            while(e.hasNext()) {
                com.lorvetro.compatibility.client.Parameter p = (com.lorvetro.compatibility.client.Parameter) e.next();
                if(name.equals(p.getName()))
                    result.add(p);
            }
        }
        return com.lorvetro.core.utility.Utility.toArray(com.lorvetro.compatibility.client.Parameter.class, result);
    }

    /**
     * Like getParameters() but gets only the parameters for a particular route step.
     *
     * @param step route step
     *
     * @return parameters for the the route step
     *
     * @throws NotSupportedException if the object type does not support
     *         parameter objects
     */
    public synchronized com.lorvetro.compatibility.client.Parameter[] getParameters(Step step) throws Exception {
        if(!isParameterSupported())
            throw new NotSupportedException(this, "getParameters(Step)");

        List result = new Vector();
        // A null step gives an empty array.
        if(step != null) {
            ListIterator e = getParametersSupport().getAllObjects().listIterator();
            while(e.hasNext()) {
                com.lorvetro.compatibility.client.Parameter p = (com.lorvetro.compatibility.client.Parameter) e.next();
                if(p.contains(step))
                    result.add(p);
            }
        }
        return com.lorvetro.core.utility.Utility.toArray(com.lorvetro.compatibility.client.Parameter.class, result);
    }

    /**
     * Like getParameters() but gets only the parameters for a particular route step
     * and with the specified name.
     *
     * @param name name of the parameter
     * @param step route step
     *
     * @return the parameters with the name and route step
     *
     * @throws NotSupportedException if the object type does not support
     *         parameter objects
     */
    public synchronized com.lorvetro.compatibility.client.Parameter[] getParameters(String name, Step step) throws Exception {
        if(!isParameterSupported())
            throw new NotSupportedException(this, "getParameters(String, Step)");

        List result = new Vector();
        // Both name and step must be given, or else the result is empty.
        if(name != null && step != null) {
            ListIterator e = getParametersSupport().getAllObjects().listIterator();
            while(e.hasNext()) {
                com.lorvetro.compatibility.client.Parameter p = (com.lorvetro.compatibility.client.Parameter) e.next();
                if(name.equals(p.getName()) && p.contains(step))
                    result.add(p);
            }
        }
        return com.lorvetro.core.utility.Utility.toArray(com.lorvetro.compatibility.client.Parameter.class, result);
    }

    /**
     * Create a parameter with the specified name.
     *
     * @param name name of the parameter
     *
     * @return parameter
     *
     * @throws NotSupportedException if the object type does not support
     *         parameter objects
     */
    public synchronized com.lorvetro.compatibility.client.Parameter addParameter(String name) throws Exception {
        if(!isParameterSupported())
            throw new NotSupportedException(this, "addParameter(String)");

        // The new parameter is added through the support. That marks this object changed and fires
        // the child-added event.
        com.lorvetro.compatibility.client.Parameter result = new com.lorvetro.compatibility.client.Parameter(this);
        result.setName(name);

        getParametersSupport().addObject(result);
        return result;
    }

    /**
     * Create a parameter with the specified name and route step.
     *
     * @param name name of the parameter
     * @param step route step
     *
     * @return parameter
     *
     * @throws NotSupportedException if the object type does not support
     *         parameter objects
     */
    public synchronized com.lorvetro.compatibility.client.Parameter addParameter(String name, Step step) throws Exception {
        // The route step is added after the child-added event has fired, so that event carries a
        // parameter with no step yet.
        com.lorvetro.compatibility.client.Parameter result = addParameter(name);
        result.addRouteStep(step);
        return result;
    }

    /**
     * Remove the specified parameter.
     *
     * @param object parameter
     *
     * @throws NotSupportedException if the object type does not support
     *         parameter objects
     */
    public synchronized void removeParameter(com.lorvetro.compatibility.client.Parameter object) throws Exception {
        if(!isParameterSupported())
            throw new NotSupportedException(this, "removeParameter(Parameter)");
        getParametersSupport().removeObject(object);
    }

    /**
     * Remove the parameters with the specified name.
     *
     * @param name name of the parameter
     *
     * @throws NotSupportedException if the object type does not support
     *         parameter objects
     */
    public synchronized void removeParameters(String name) throws Exception {
        // Matches are collected into an array first, so removing them does not disturb the list
        // being iterated.
        com.lorvetro.compatibility.client.Parameter a[] = getParameters(name);
        if(a != null) {
            for(com.lorvetro.compatibility.client.Parameter p : a)
                removeParameter(p);
        }
    }

    /**
     * Set the name of this object.
     * This <b>must only</b> be called at creation time and before it is saved.
     *
     * @param value Value to set.
     */
    public void setName(String value) {
        // Comparing before and after getName() lets subclasses that override getName() report
        // their own value in the event.
        String oldValue = getName();
        dkeyed.setName(value);
        firePropertyChange("name", oldValue, getName());
    }

    /**
     * Test if this object is an active object.
     *
     * @return true if the object is an active object (i.e. not historical)
     */
    public final synchronized boolean isActive() {
        // object source 1: active
        if(dkeyed.getObjectSource() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Test if this object is an audit object.
     *
     * @return true if the object is an audit object (i.e. or audit deleted)
     */
    @Override
    public final synchronized boolean isAudit() {
        // object sources 2 and 4: audit and audit deleted
        if(dkeyed.getObjectSource() == 2 || 
           dkeyed.getObjectSource() == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Test if this object is a historical object.
     *
     * @return  True if the object is a historical object (i.e. not active).
     */
    @Override
    public final synchronized boolean isHistorical() {
        // object source 3: historical
        if(dkeyed.getObjectSource() == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Test if this object supports parameter objects.
     *
     * @return true if the object supports parameters
     */
    public final synchronized boolean isParameterSupported() {
        try {
            // Support depends only on the object type. If the type cannot be mapped, the answer is
            // false, not an exception.
            return ParameterUtils.isValidParameterOwnerObjectType(ClassUtility.toObjectType(getClass()));
        } catch(Exception x) {
            EventLog.logException(x, this, "isParameterSupported(" +
                                     com.lorvetro.core.utility.Utility.stripClassName(getClass().getName()) + ")");
            return false;
        }
    }

    /**
     * Disallow transactions for historical objects.
     *
     */
    protected final void disallowTransactionIfHistorical() throws MESException {
        if(isHistorical()) {
            throw ErrorHandling.createMESException(this, "0320", new String [] { "ODS" });
        }
    }

    /**
     * Disallow transactions for active and audit objects.
     *
     */
    protected final void disallowTransactionIfNotHistorical() throws MESException {
        if(!isHistorical()) {
            throw ErrorHandling.createMESException(this, "0320", new String [] { "Active" });
        }
    }

    /**
     * Perform common DCInstance setup.
     *
     * @param  target  DCInstance to setup.
     */
    protected void setupDCInstance(DCInstance target) {
        target.setObjectKey(getKey());
        target.setObjectName(getName());
        target.setObjectType(com.lorvetro.core.utility.Utility.stripClassName(getClass().getName()));
    }

    /**
     * Returns string for this object. This should be overridden by derivatives
     * to provide more descriptive data.
     *
     * @return  String representing this object.
     */
    @Override
    public String toString() {
        return getName();
    }

    // support for Parameter objects
    class ParameterListSupport implements ClientObjectListener, 
                                          PropertyChangeListener 
    {
        protected List objects;
        protected List removed=null;
        protected Keyed owner;
        protected boolean changed = false;

        protected ParameterListSupport(Keyed owner, Object[] objects) {
            this.owner = owner;
            setInnerData(objects);
            if(this.objects != null) {
                ListIterator e = this.objects.listIterator();
                while(e.hasNext()) {
                    Parameter p = (Parameter) e.next();
                    p.addPropertyChangeListener(this);
                    p.addClientObjectListener(this);
                }
            }
        }

        /**
         * Lazy initialization for the removed parameter list.
         *
         * @return the removed parameter list
         */
        private List getRemoved() {
            if (null == removed) {
                removed = new Vector();
            }
            return removed;
        }

        /**
         * cleanup() drops the pending removals, so after it runs an unsaved removal is no longer
         * sent on save.
         */
        protected void cleanup() {
            getRemoved().clear();
            if(objects != null) {
                ListIterator e = objects.listIterator();
                while(e.hasNext()) {
                    Parameter p = (Parameter) e.next();
                    p.removeClientObjectListener(this);
                    p.removePropertyChangeListener(this);
                }
            }
        }

        /**
         * Fire ClientObjectEvent event.
         *
         * @param  e  ClientObjectEvent to dispatch.
         */
        @Override
        public void dispatch(ClientObjectEvent e) {
            setChanged(true);
            String propertyName =
                com.lorvetro.core.utility.Utility.stripClassName(e.getParent().getClass().getName()) + "." +
                com.lorvetro.core.utility.Utility.stripClassName(e.getChild().getClass().getName());
    
            // The child added and removed events become property changes carrying the child as the
            // new or old value. Other ids pass the event text.
            switch(e.getID()) {
                // child added
                case 11000:
                    owner.firePropertyChange(propertyName, null, e.getChild());
                    break;
    
                // child removed
                case 11001:
                    owner.firePropertyChange(propertyName, e.getChild(), null);
                    break;
    
                default:
                    owner.firePropertyChange(propertyName, null, e.toString());
                    break;
            }
        }

        // support for PropertyChangeListener interface
        @Override
        public void propertyChange(PropertyChangeEvent e) {
            setChanged(true);
            String propertyName =
                com.lorvetro.core.utility.Utility.stripClassName(e.getSource().getClass().getName()) + "." +
                e.getPropertyName();
            owner.firePropertyChange(propertyName, e.getOldValue(), e.getNewValue());
        }

        protected boolean isChanged() {
            return changed;
        }

        protected void setChanged(boolean value) {
            if(changed != value) {
                changed = value;
            }
        }

        // support for object list

        /**
         * Tests if specified object is inside the collection.
         *
         * @param  target  Object to test.
         *
         * @return Boolean true if specified object is inside the collection, returns Boolean false otherwise.
         */
        protected boolean contains(Object target) {
            return(objects != null) ? objects.contains(target) == true : false;
        }

        /**
         * Returns all client objects inside this list.
         *
         * @return   Object collection.
         */
        protected List getAllObjects() {
            return(objects != null) ? objects : new Vector();
        }

        /**
         * Add an object to this collection.
         *
         * @param  object Object to add.
         */
        protected boolean addObject(Object object) {
            if(object instanceof Parameter) {
                if(objects == null)
                    objects = new Vector();
                // Duplicates and non-Parameter objects are ignored, and false is returned. A
                // lazily created list allows adding to an object that had no parameters.
                if(!contains(object)) {
                    objects.add(object);
                    owner.markChanged();
                    // event id 11000: child added
                    owner.fireClientObjectEvent(11000, object);
                    setChanged(true);
                    ((Parameter) object).addPropertyChangeListener(this);
                    ((Parameter) object).addClientObjectListener(this);
                    return true;
                }
            }
            return false;
        }

        /**
         * Remove an object from this collection.
         *
         * @param  object Object to remove.
         */
        protected boolean removeObject(Object object) {
            if(contains(object)) {
                objects.remove(object);
                owner.markChanged();
                // event id 11001: child removed
                owner.fireClientObjectEvent(11001, object);
                setChanged(true);
                ((Parameter) object).removeClientObjectListener(this);
                ((Parameter) object).removePropertyChangeListener(this);
                // New parameters are simply dropped. Persisted ones are marked deleted and kept in
                // removed, so the save sends their deletion.
                if(!((Parameter) object).isNew()) {
                    ((Parameter) object).markDeleted();
                    // keep deleted object so the save can persist the removal
                    getRemoved().add(object);
                }
                return true;
            }
            return false;
        }

        /**
         * Convert an object into inner data.
         *
         * @param  target Object to convert.
         *
         * @return Inner data object.
         */
        protected Object toInnerData(Object target) {
            return((Parameter) target).getInnerData();
        }

        /**
         * Convert inner data into a client object.
         *
         * @param  data Inner data to convert.
         *
         * @return Client object.
         */
        protected Object fromInnerData(Object data) {
            return new Parameter((DParameter) data, owner);
        }

        /**
         * Get an array of the inner data objects for all of the client objects.
         *
         * @return   Object[] of inner data objects.
         */
        protected Object[] getInnerData(List objects) {
            // The array is typed as DParameter[], because callers cast the result to that type.
            Object[] result = (Object[]) Array.newInstance(DParameter.class,
                                                           (objects != null) ? objects.size() : 0);
            for(int i = 0; i < result.length; i++)
                result[i] = toInnerData(objects.get(i));
            return result;
        }

        /**
         * Get inner data for all settings in this collection.
         * Includes both removed and current settings for persistence
         * to recognize the removals.
         *
         * @return   Object[] to use for saving.
         */
        protected Object[] getInnerData() {
            // Removed entries come first, followed by the live ones. Both are needed so the server
            // sees deletions as well as current values.
            return com.lorvetro.core.utility.Utility.add(getInnerData(getRemoved()),
                                                    getInnerData(objects));
        }

        /**
         * Set the current inner data values.
         * This will regenerate the management arrays and must be called at initialization time.
         * Does not fire any parent events.
         *
         * @param  objects  Inner data values to use.
         */
        private void setInnerData(Object[] objects) {
            if(objects == null)
                return;
    
            this.objects = new Vector(objects.length);
            for(int i = 0; i < objects.length; i++) {
                // Null slots are skipped. Deleted parameters go straight to removed, so their
                // deletion is still persisted.
                if(objects[i] != null) {
                    Parameter p = (Parameter) fromInnerData(objects[i]);
                    if(!p.isDeleted())
                        this.objects.add(p);
                    else
                        getRemoved().add(p);
                }
            }
        }
    }

    /**
     * Get the AccessPrivilege for the delete operation using the cache and/or DataCreateUpdateDeleteSupport.
     *
     * @return AccessPrivilege of the delete operation - null implies delete permission is allowed
     */
    public com.lorvetro.compatibility.client.AccessPrivilege getDeletePrivilegeWithCUDSupport() throws MESException {
        // must implement IUpdateDeleteAccessControlled to proceed
        if(!(this instanceof com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled))
            return null;
    
        // check if delete type is set for this object
        IUpdateDeleteAccessControlled originalValue = getUpdateDeleteAccessControlled();
        // A privilege set on the stored instance takes precedence over the type-level default from
        // DCUDSupport. A null return means the operation is permitted.
        if(originalValue != null && originalValue.getDeletePrivilege() != null)
            return originalValue.getDeletePrivilege();

        // check DataCreateUpdateDeleteSupport for this object type
        DCUDSupport dCUDSupport = getDCUDSupport();
        if(dCUDSupport == null)
            return null;

        // return the type reference for the delete privilege
        return getServerImpl().getAccessPrivilegeManager().getAccessPrivilegeFromDB(dCUDSupport.getDeletePrivilegeKey());
    }

    /**
     * Get the AccessPrivilege to update the object using cache and/or DataCreateUpdateDeleteSupport.
     *
     * @return AccessPrivilege to perform an update - null implies update permission is allowed
     */
    public synchronized com.lorvetro.compatibility.client.AccessPrivilege getUpdatePrivilegeWithCUDSupport() throws MESException {
        // must implement IUpdateDeleteAccessControlled to proceed
        if(!(this instanceof com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled))
            return null;
    
        // check if update type is set for this object
        IUpdateDeleteAccessControlled originalValue = getUpdateDeleteAccessControlled();
        if(originalValue != null && originalValue.getUpdatePrivilege() != null)
            return originalValue.getUpdatePrivilege();

        // check DataCreateUpdateDeleteSupport for this object type
        DCUDSupport dCUDSupport = getDCUDSupport();
        if(dCUDSupport == null)
            return null;

        // return the type reference for the update privilege
        return getServerImpl().getAccessPrivilegeManager().getAccessPrivilegeFromDB(getDCUDSupport().getUpdatePrivilegeKey());
    }

    
    /**
     * Get the AccessPrivilege to create or update the object using cache and/or DataCreateUpdateDeleteSupport.
     *
     * @return AccessPrivilege to perform an create - null implies create permission is allowed
     */
    public synchronized com.lorvetro.compatibility.client.AccessPrivilege getCreateOrUpdatePrivilegeWithCUDSupport() throws MESException {

        // must implement IUpdateDeleteAccessControlled to proceed
        if(!(this instanceof com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled))
            return null;

        // determine if this object is new or not
        DCUDSupport dCUDSupport = getDCUDSupport();
        // A new object needs the create privilege. A changed object needs the update privilege. An
        // unchanged existing object needs none.
        if(isNew()) {
            if(dCUDSupport == null)
                return null;
            return getServerImpl().getAccessPrivilegeManager().getAccessPrivilegeFromDB(dCUDSupport.getCreatePrivilegeKey());
        } else if(isChanged()) {
            // check if UPDATE type is already set for this object
            IUpdateDeleteAccessControlled originalValue = getUpdateDeleteAccessControlled();
            if(originalValue != null && originalValue.getUpdatePrivilege() != null)
                return originalValue.getUpdatePrivilege();

            // check DataCreateUpdateDeleteSupport for this object type
            if(dCUDSupport == null)
                return null;

            return getServerImpl().getAccessPrivilegeManager().getAccessPrivilegeFromDB(dCUDSupport.getUpdatePrivilegeKey());
        }

        // allow this create operation
        // i.e. this object is old and has not changed
        return null;
    }

    /**
     * Get the DataCreateUpdateDeleteSupport for this Object Type.
     *
     */
    private DCUDSupport getDCUDSupport()
        throws MESException {
        // Certain image objects take the DCUDSupport of a different type from their own class
        // type.
        short type = ClassUtility.toObjectType(this);
    
        // special cases
        if(this instanceof DsImage)
            type = 104;
    
        return getServerImpl().getCUDSupportManager().getCUDSupportByType(type);
    }

    /**
     * Get IUpdateDeleteAccessControlled type cast DData object from DB.
     *
     */
    private IUpdateDeleteAccessControlled getUpdateDeleteAccessControlled()
        throws MESException {
        // must implement IUpdateDeleteAccessControlled to proceed
        if(!(this instanceof com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled))
            return null;
    
        // The stored instance is looked up by key, with a filter type that is overridden for image
        // and named-filter objects. Only the first hit is used.
        short filterType = ClassUtility.toObjectType(this);
    
        // special cases
        if(this instanceof com.lorvetro.compatibility.client.DsImage || this instanceof NamedFilter)
            filterType = 14;
    
        IUpdateDeleteAccessControlled originalValue = null;
        Filter f = new Filter(getServerImpl());
        f.setObjectType(filterType);
        // search by object key, equal to
        f.addSearchBy((short) 2,
                      (short) 1, getKey());
        List objectList = getServerImpl().getObjectManager(getClass()).getObjectsFromDB(f);
        if(objectList != null && objectList.size() > 0)
            originalValue = (IUpdateDeleteAccessControlled) objectList.get(0);
    
        return(originalValue != null ? (IUpdateDeleteAccessControlled) originalValue : null);
    }

    /**
     * Get a string guaranteed to return a unique name for this object.
     * It defaults to the name for this object but may be overridden by the
     * derived classes for objects with a natural identification (e.g. Resource).
     *
     * @return     Unique name for this object.
     */
    @Override
    public String getUniqueName() {
        return getName();
    }

    /**
     * Get the root of the lockable object hierarchy for this object
     * children must return the root parent for synchronization but root lockable objects must return
     * themselves!
     *
     * @return    Root object used for locks.
     */
    protected Keyed getRootLockObject() {
        // Dependent objects lock on the root of their parent chain, so edits to a child and to its
        // parent serialize on one monitor. A detached dependent locks on itself.
        if(this instanceof Dependent) {
            Dependent current = (Dependent) this;
            if(current.getParent() == null)
                return this;
            else
                return current.getParent().getRootLockObject();
        } else {
            // we are root
            return this;
        }
    }

    /**
     * Set the transient property for the given key.
     * This is an auxiliary interface to setting this property as a Keyed client local transient and should be
     * used with care - a client-hard reference is maintained until either this reference is changed or the
     * keyed instance is garbaged.
     * 
     * @param key The key of the transient property.
     * @param value The value of the transient property.
     */
    public synchronized void setTransientProperty(String key, Object value) {
        if (m_transientProperty == null) {
            m_transientProperty = new HashMap<String, Object>();
        }

        // A null value removes the key, so a stored null cannot be told apart from an absent key.
        if (value == null) {
            m_transientProperty.remove(key);
        } else {
            m_transientProperty.put(key, value);
        }
    }

    /**
     * Get the transient property for the given key.
     * @param key The key of the transient property.
     * @return The value of the transient property.
     */
    public synchronized Object getTransientProperty(String key) {
        if (m_transientProperty != null) {
            return m_transientProperty.get(key);
        } else {
            return null;
        }
    }

    /**
     * Boolean flag denoting whether this object will update in response
     * to state changes.
     */
    private boolean isDynamicUpdateSupported = false;

    /**
     * Listener to state changes.
     */
    private StateChangeListener listener;

    /**
     * Accepts request to put/remove an update listener. Will not
     * process invalid keys.
     * @param val Boolean desire for dynamic supported.
     */
    public void putDynamicUpdate( boolean val ){
         // Objects without a positive key are not tracked. In that case both the listener and the
         // flag are left unchanged, so retrieveDynamicUpdate() keeps its previous value.
         if (getKey() <= 0)
            return;

        // only if adding and listener is null.
        if (val && (null == listener)){
            // only do it on objects that can change state
            if (this instanceof IStatefulObject) {

                listener = new StateChangeListener(this);

                // check and remove if there
                StateChangeEventListener []
                    stateChangeEventListeners = getServerImpl().getFlexibleStateModelManager().getStateChangeEventListeners();
                if (null != stateChangeEventListeners ){
                    for (int i =0;i<stateChangeEventListeners.length;i++){
                       // A listener counts as the same registration when it is a
                       // StateChangeListener whose owner has the same key and the same class type.
                       // This stops two listeners for one logical object from piling up on the
                       // manager when several client instances represent that object. Only the
                       // first match is removed.
                       if (   (stateChangeEventListeners[i] instanceof StateChangeListener)
                           && (((StateChangeListener)stateChangeEventListeners[i]).owner.getKey() == listener.owner.getKey())
                           && (((StateChangeListener)stateChangeEventListeners[i]).owner.getClassType().equals(listener.owner.getClassType())))
                       {
                           // a listener for the same object is registered, so remove it
                           getServerImpl().getFlexibleStateModelManager().removeStateChangeEventListener( ((StateChangeListener)stateChangeEventListeners[i]) );
                           break;
                       }
                    } // END FOR ALL STATECHANGE LISTENERS
                } // END IF NULL LISTENERS

                // now add it!
                getServerImpl().getFlexibleStateModelManager().addStateChangeEventListener( listener );
            } // END IF STATEFUL OBJECT
        } // END IF ADDING LISTENER
        
        // remove listener if valid.
        if ( !val && (null != listener) ){
               getServerImpl().getFlexibleStateModelManager().removeStateChangeEventListener( listener );
               listener = null;
        }
        
        // The flag mirrors the caller's request, not whether a listener was actually registered.
        isDynamicUpdateSupported = val;
    }

    /**
     * Return boolean denoting this object updates on state changes.
     * @return true if updates on state change.
     */
    public boolean retrieveDynamicUpdate(){
        return isDynamicUpdateSupported;
    }

    /**
     * Inner class for state change listener.
     */
    public class StateChangeListener implements StateChangeEventListener
    {
        /**
         * The object we are listening for.
         */
        Keyed owner;

        /**
         * Constructor.
         * @param o Owner of update.
         */
        StateChangeListener(Keyed o ){
            owner = o;
        }

        /**
         * Handle incoming state changes.
         *
         * @param event The event we need to parse.
         */
        @Override
        public void onStateChange( StateChangeEvent event ){
            // need to parse this and extract out
             if (owner.getKey()<=0)
                return;
           Keyed eventKey = event.getObject();
           // The event is matched on both key and object type, because keys alone may repeat
           // across types. The server data is copied in before fireRefreshed(), so that listeners
           // see the new state.
           if (    (eventKey.getKey() == owner.getKey())
                && (ClassUtility.toObjectType(eventKey) == ClassUtility.toObjectType(owner)))
           {
               // equiv.. so pass on data
               ManagerSupport.setInnerData( owner,eventKey,ClassUtility.toObjectType(owner) );
               // now fire event, which will push to all listeners.
               owner.fireRefreshed();
           }
        }
    }
}
