package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DStateProxy;
import com.lorvetro.shopflow.common.dataobjects.DStateProxyMember;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Client-side state proxy that adds user-defined attributes to the categorical and state-machine
 * behaviour of its parent. The state and listener methods repeat the parent call under this
 * object's lock.
 */
public class StateProxy
        extends Categorical
        implements INamedUDA, IStatefulObject {

    //**************************************************************************
    //******                      Fields                                 *******
    //**************************************************************************

    private DStateProxy dStateProxy;

    /**
     * This is rebuilt every time the inner data is replaced, so it always wraps the attribute
     * collection of the current dStateProxy.
     */
    private UDAInstance udaSupport;

    //**************************************************************************
    //******                Constructors, Initialization                 *******
    //**************************************************************************

    /**
     * Task: This constructor creates new StateProxy
     * with new DObject and server passed in
     * Constructor.
     * @param aServer Server of the StateProxy
     */
    public StateProxy(Server aServer) {

        // A fresh data object has no server identity yet, so the instance is marked new to let the
        // first save insert it instead of updating it.
        this(new DStateProxy(), aServer);
        markNew();
    }

    /**
     * Task: This constructor creates StateProxy with
     * specified DStateProxy and server passed in
     * @param aDStateProxy DStateProxy attached to the this DAO
     * @param aServer server of the StateProxy
     */
    protected StateProxy(DStateProxy aDStateProxy,
                         Server aServer) {
        // The field is assigned after the super call, so any override that the parent constructor
        // reaches will still see a null dStateProxy.
        super(aDStateProxy, aServer);
        dStateProxy = aDStateProxy;
        initialize(aDStateProxy);
    }
    
    /**
     * This reads the dStateProxy field, not its parameter, so the field must be assigned before
     * this method is called.
     */
    private void initialize(DStateProxy inner) {
        udaSupport = new UDAInstance(this, dStateProxy.getUserDefinedAttributes());
    }

    /**
     * Task: This is getInnerData(). This returns
     * the Inner Data (which in this case is DStateProxy
     * @return object Object
     */
    protected Object getInnerData() {

        // The parent result is discarded. The call is made only so that the parent can flush its
        // own state into the shared data object first.
        super.getInnerData();
        // Attribute edits live in udaSupport until this point. Without this copy, a save or
        // serialization would send stale attributes.
        this.dStateProxy.setUserDefinedAttributes(udaSupport.getInnerData());
        return this.dStateProxy;
    }

    /**
     * Task: Setting the inner date to this instance of StateProxy
     * @param aDStateProxy DStateProxy
     */
    protected void setInnerData(DStateProxy aDStateProxy) {

        // The old attribute support is released only when there was old data. If the new data is
        // null, udaSupport is left null and later calls to getUDA or setUDA will fail.
        super.setInnerData(aDStateProxy);
        if (this.dStateProxy != null) {
        	udaSupport.cleanup();
        	udaSupport = null;
        }
        this.dStateProxy = aDStateProxy;
        if (this.dStateProxy != null) {
        	initialize(dStateProxy);
        	// Listeners are told about the refresh only after the new attribute support exists, so
        	// a listener that reads attributes sees the new values.
        	fireRefreshed();
        }
    }

    /**
     * Task: Returning class name
     * @return String
     */
    public String getClassType() {

        return "StateProxy";
    }

    /**
     * Task: Refreshes the StateProxy from the server
     * @throws MESException
     */
    protected synchronized void refresh_() throws MESException {

        getServerImpl().getStateProxyManager().refresh(this);
    }

    /**
     * Task: Saves the StateProxy on the server
     * @param aTime Time
     * @param aComment String
     * @param anAccessPrivilege AccessPrivilege
     * @throws MESException
     */
    protected synchronized void save_(Time aTime,
                                      String aComment,
                                      AccessPrivilege anAccessPrivilege) throws MESException {

        getServerImpl().getStateProxyManager().save(this, aTime, aComment, anAccessPrivilege);
    }

    /**
     * Task: This is the public class to save StateProxy
     * @return Response
     */
    public synchronized Response save() {

        // Forwards to a two-argument save whose body is not in this class; both arguments are
        // passed as null.
        return save(null, null);
    }

    /**
     * Deletes the StateProxy and reports the outcome in a Response.
     * Listeners are notified of the deletion only if it succeeded.
     *
     * @param aTime
     * @param aComment
     * @param anAccessPrivilege
     * @return
     */
    public synchronized Response remove(Time aTime,
                                        String aComment,
                                        AccessPrivilege anAccessPrivilege) {

        // An empty Response means success. On failure it is replaced by the Response carried in
        // the exception.
        Response ret = new Response();
        try {
            delete_(aTime, aComment, anAccessPrivilege);
            fireDeleted();
        } catch (MESException exc) {
            ret = exc.getResponse();
        }
        return ret;
    }

    /**
     * Task:Deleting StateProxy
     * @param aTime Time
     * @param aComment String
     * @param anAccessPrivilege AccessPrivilege
     * @throws MESException
     */
    public synchronized void Delete(Time aTime,
                                    String aComment,
                                    AccessPrivilege anAccessPrivilege) throws MESException {

        // As in remove, a failure here skips fireDeleted, so listeners are told only
        // about successful deletes.
        delete_(aTime, aComment, anAccessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time aTime,
                                        String aComment,
                                        AccessPrivilege anAccessPrivilege) throws MESException {

        getServerImpl().getStateProxyManager().delete(this, aTime, aComment, anAccessPrivilege);
    }

    /**
     * This method would call appropriate method on server
     * to add the support state-proxy object passed
     * @param aTime The time of transaction
     * @param sspo The ISupportStateProxy object to be added
     * @param aComment
     * @param anAccessPrivilege
     * @return the response object with the key of the DStateProxyMember object added
     */
    public Response associate(Time aTime,
                              ISupportStateProxy sspo,
                              String aComment,
                              AccessPrivilege anAccessPrivilege) {

        Response response = null;

        try {
            DStateProxyMember dStateProxyMember = getServerImpl().getStateProxyManager().
                                                  addSupportStateProxyMember(this,
                    sspo, aTime, aComment, anAccessPrivilege);
            response = new Response();

            // The result is the key of the new member record, not the key of the object that was
            // added.
            response.setResult(new Long(dStateProxyMember.getKey()));
        } catch (MESException exc) {
            response = exc.getResponse();
        }
        return response;
    }

    /**
     * Method to Add multiple support-state-proxy objects. This method would
     * call appropriate method on the server and build the Response object with
     * the added members and errors, depending on whether the addition was
     * successful or not.
     * @param aTime transaction time
     * @param ssopos The list of ISupportStateProxy objects to be attached to
     * this StateProxy instance
     * @param aComment
     * @param anAccessPrivilege
     * @return the response object with the added DStateProxyMember objects and
     * errors in case there was some error in the way.
     */
    public Response associate(Time aTime,
                              Vector<ISupportStateProxy> ssopos,
                              String aComment,
                              AccessPrivilege anAccessPrivilege) {

        Response response = null;
        try {
            DStateProxyMember[] objs = getServerImpl().getStateProxyManager().
                                         addSupportStateProxyMembers(this, ssopos,
                    aTime, aComment, anAccessPrivilege);

            response = new Response();
            // Both arrays line up with the server result by index. A null entry in errors means
            // that member was added without error.
            Error errors[] = new Error[objs.length];
            long addedObjKeys[] = new long[objs.length];
            boolean bErrorsPresent = false;
            for (int ii = 0; ii < objs.length; ii++) {
                DStateProxyMember dStateProxyMember = objs[ii];
                String errMsg = dStateProxyMember.getError();
                if (errMsg != null) {
                    errors[ii] = new Error(new Exception(errMsg), getServerImpl());
                }
                addedObjKeys[ii] = dStateProxyMember.getKey();
                if (errors[ii] != null) {
                    bErrorsPresent = true;
                }

            }
            if (bErrorsPresent) {
                response.addErrors(errors);
            } else {
                // This result is overwritten a few lines below, so the key array never reaches the
                // caller.
                response.setResult(addedObjKeys);
            }

            // The final result is always the member array, including members that carry an error
            // message.
            response.setResult(objs);
        } catch (MESException exc) {
            response = exc.getResponse();
        }
        return response;
    }

    /**
     * On success, the result holds the key that the server returned for the removed membership.
     */
    public Response disassociate(Time aTime,
                                 ISupportStateProxy ssopo,
                                 String aComment,
                                 AccessPrivilege anAccessPrivilege) {

        Response response = null;
        try {
            long key = getServerImpl().getStateProxyManager().removeSupportStateProxyMember(this, ssopo,
                    aTime, aComment, anAccessPrivilege);
            response = new Response();
            response.setResult(new Long(key));
        } catch(MESException exc) {
            exc.printStackTrace();
            response = exc.getResponse();
        }
        return response;
    }

    /**
     * Disassociate support state-proxy objects from the state-proxy object
     * @param aTime
     * @param sspos
     * @param aComment
     * @param anAccessPrivilege
     * @return
     */
    public Response disassociate(Time aTime,
                                 Vector<ISupportStateProxy> sspos,
                                 String aComment,
                                 AccessPrivilege anAccessPrivilege) {

        Response response = null;
        try {
            DStateProxyMember[] removeObjs = getServerImpl().getStateProxyManager().
                     removeSupportStateProxyMembers(
                    this, sspos, aTime, aComment, anAccessPrivilege);
            long keys[] = new long[removeObjs.length];
            response = new Response();
            for (int ii = 0; ii < removeObjs.length; ii++) {
                // The server may return null slots. Their keys stay 0 because Java initializes
                // long arrays to zero, so callers cannot tell a null slot from a key of 0.
                if (removeObjs[ii] !=  null) {
                    keys[ii] = removeObjs[ii].getKey();
                }
            }
            response.setResult(keys);
        } catch(MESException exc) {
            exc.printStackTrace();
            response = exc.getResponse();
        }
        return response;
    }

    /**
     * Removes every membership of this proxy and returns their keys in server order, with 0 for
     * null entries.
     */
    public Response dissassociateAll(Time aTime,
                                     String aComment,
                                     AccessPrivilege anAccessPrivilege) {

        Response response = null;
        try {
            DStateProxyMember[] removeObjs = getServerImpl().getStateProxyManager().
                    removeAllMembersOfStateProxy(this, aTime, aComment,
                         anAccessPrivilege);

            long keys[] = new long[removeObjs.length];
            response = new Response();
            for (int ii = 0; ii < removeObjs.length; ii++) {
                if(removeObjs[ii] != null) {
                    keys[ii] = removeObjs[ii].getKey();
                }
            }
            response.setResult(keys);
        } catch (MESException exc) {
            exc.printStackTrace();
            response = exc.getResponse();
        }
        return response;
    }

    /**
     * Returns null instead of an empty list when the server call fails, so callers must check for
     * null.
     */
    public ArrayList<ISupportStateProxy> getActiveStateProxyMembers() {

        ArrayList<ISupportStateProxy> activeMembers = null;
        try {
            activeMembers = getServerImpl().getStateProxyManager().getActiveStateProxyMembersOfStateProxy(getKey());
        } catch (MESException exc) {
            exc.printStackTrace();
        }
        return activeMembers;
    }

    /**
     * Calls through to udaSupport. These throw NullPointerException if the inner data has been set
     * to null.
     */
    protected synchronized UDAInstance getUDA() {
        return udaSupport;
    }

    public synchronized Object getUDA(String name) throws MESException {

        return udaSupport.getUDA(name);
    }

    public synchronized void setUDA(Object newValue, String name) throws MESException {

        udaSupport.setUDA(newValue, name);
    }

    public Response applyTransition(Time time,
                                    String fsmName,
                                    String transitionName,
                                    String comment,
                                    AccessPrivilege accessPrivilege) {
        return applyTransition(time, fsmName, transitionName, null, comment, accessPrivilege);
    }

    /**
     * This overload and the state readers below are synchronized, so state-machine operations
     * cannot interleave with setInnerData on the same instance.
     */
    public synchronized Response applyTransition(Time time,
                                        String fsmName,
                                        String transitionName,
                                        STAInstance staInstance,
                                        String comment,
                                        AccessPrivilege accessPrivilege) {
        return super.applyTransition(time, fsmName, transitionName, staInstance, comment, accessPrivilege);
    }

    public Response changeState(Time time,
                                String fsmName,
                                String stateName,
                                String comment,
                                AccessPrivilege accessPrivilege) {
        return changeState(time, fsmName, stateName, null, comment, accessPrivilege);
    }

    public synchronized Response changeState(Time time,
                                String fsmName,
                                String stateName,
                                STAInstance staInstance,
                                String comment,
                                AccessPrivilege accessPrivilege) {
        return super.changeState(time, fsmName, stateName, staInstance, comment, accessPrivilege);
    }

    public synchronized Response changeFSM(Time time,
                                String fsmName,
                                com.lorvetro.compatibility.client.FlexibleStateModel fsm,
                                String comment,
                                AccessPrivilege accessPrivilege) {
        return super.changeFSM(time, fsmName, fsm, comment, accessPrivilege);
    }

    public synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    public synchronized com.lorvetro.compatibility.client.ObjectState getCurrentState(String fsmName) {
        return super.getCurrentState(fsmName);
    }

    public synchronized String getCurrentStateName(String fsmName) {
        return super.getCurrentStateName(fsmName);
    }

    public synchronized String getCurrentLocalizedStateName(String fsmName) {
        return super.getCurrentLocalizedStateName(fsmName);
    }

    public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }

    public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }

    /**
     * Not synchronized, unlike the transition and state-change methods. The two-argument form
     * passes a null STAInstance.
     */
    public Response testPreTransitionEventListeners(String fsmName,
                                                    String transitionName) {
        return super.testPreTransitionEventListeners(fsmName, transitionName, null);
    }

    public Response testPreTransitionEventListeners(String fsmName,
                                                    String transitionName,
                                                    STAInstance staInstance) {
        return super.testPreTransitionEventListeners(fsmName, transitionName, staInstance);
    }

    public synchronized com.lorvetro.compatibility.client.FlexibleStateModel getFlexibleStateModel(String fsmName) {
        return super.getFlexibleStateModel(fsmName);
    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String fsmName, SemanticProperty semanticProperty) {
        return super.isSemanticPropertyDefinedForCurrentState(fsmName, semanticProperty);
    }


    //**************************************************************************
    //******                Inner Classes, Methods                       *******
    //**************************************************************************

    class SupportStateProxySupport extends ReferenceListSupport {

        /**
         * Task: Constructor
         * @param owner AbstractClient
         * @param objKeys long[]
         */
        SupportStateProxySupport(AbstractClient owner,
                                    long objKeys[]) {
            super(ISupportStateProxy.class, owner, objKeys);
        }
    }


}
