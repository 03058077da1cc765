package com.lorvetro.compatibility.client;

import com.lorvetro.activity.IActivity;
import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.activityset.ParallelValidator;
import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.MessageIdHolder;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetLink;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTransition;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetVariable;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The ActivitySet object.
 */
public class ActivitySet extends Categorical implements IAccessControl, IChildren, ILinkObject, INamedUDA, IUpdateDeleteAccessControlled, IStatefulObject, IVPVersionObject, Serializable {

    //inner data type
    private DActivitySet dActivitySet;
    private transient UDAInstance udaSupport;
    private transient AccessControlSupport accessCtrlSupport;
    private transient ActivitySetStepSupport stepSupport;
    private transient ActivitySetLinkSupport linkSupport;
    private transient ActivitySetTransitionSupport transSupport;
    private transient ActivitySetVariableSupport varSupport;	
    
    private ActivitySetStep initialStep;
    private ActivitySetStep terminalStep;

    private transient Dimension gridSize;
    private Map persistenceClassMap;

    // caches names to check their uniqueness
    private transient NameValidationSupport nameValidationSupport;

    private transient DsMessagesSupport messagesSupport;

    
    transient private TagSetDefinitionSupport tagSetDefinitionSupport;
    transient private TagSetDefinitionSupport rwTagSetDefinitionSupport;

    /**
     * This constructor is used by ShopFlow Client to create a ActivitySet Client
     */
    protected ActivitySet(Server server) {
        // The chained constructor builds all supports first; addStep needs stepSupport and
        // nameValidationSupport to exist.
        this(new DActivitySet(), server);
        
        // Type 1 is the start step and type 2 the end step; canLink and remove treat these two
        // types specially.
        initialStep = addStep(1);
        terminalStep = addStep(2);

        initialStep.setName("start");
        // With the default 20x20 grid the start step goes to (220, 20) and the end step to (220,
        // 220).
        initialStep.setLocation(getGridSize().width*11, getGridSize().height);
        terminalStep.setName("end");
        terminalStep.setLocation(getGridSize().width*11, getGridSize().height*11);
        
        // markNew runs last so the set counts as new even after the property changes fired by the
        // setup above.
        markNew();
    }
    
    //used by CS serialization
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // Only dActivitySet, initialStep, terminalStep, persistenceClassMap and fullLoaded are
        // restored here. Every transient support field is null until initialize rebuilds it from
        // the inner data.
        aInputStream.defaultReadObject();
        initialize(dActivitySet);

        // A deserialized instance registers itself in the default server's ActivitySet cache, so
        // readObject only works where a default server is available.
        ServerImpl.getDefaultServer().getActivitySetManager().addObjectToCache(this);
    }

    //used by CS serialization
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    	// Called for its side effect: it copies the live step, transition, link, variable, access,
    	// UDA, message pack and tag set data back into dActivitySet. The support fields are
    	// transient, so without this defaultWriteObject would write stale inner data.
    	getInnerData(); //getInnerData() is used to init  support fields(DependentListSupport)
        aOutputStream.defaultWriteObject();
    }

    /**
     * Creates new instance of ActivitySet
     */
    protected ActivitySet(DActivitySet dActivitySet, Server server) {
        super(dActivitySet, server);
        this.dActivitySet = dActivitySet;
        
        initialize(dActivitySet);
    }

    /**
     * Changes current state by applying the transition of a specified Finite State Machine's (FSM) relationship to the current ActivitySet.
     *
     * @param trxTime The time the transition is applied
     * @param relationshipName The FSM relationship name
     * @param transitionName The FSM transition name to apply
     * @param comment Optional comment from user
     * @param accessPrivilege Client's access privilege to save change of the current ActivitySet
     * @return Response with any warnings or errors
     * @see FlexibleStateModel, com.lorvetro.compatibility.client.Response
     */
    public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
        return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }

    /**
     * Changes current state by applying the transition of a specified Finite State Machine's (FSM) relationship to the current ActivitySet based on the STAInstance
     * context.
     *
     * @param trxTime The time the transition is applied
     * @param relationshipName The FSM relationship name
     * @param transitionName The FSM transition name to apply
     * @param staInstance STAInstance context for the state change
     * @param comment Optional comment from user
     * @param accessPrivilege Client's access privilege to save change of the current ActivitySet
     * @return Response with any warnings or errors
     * @see FlexibleStateModel, STAInstance, com.lorvetro.compatibility.client.Response
     */
    public Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }

    /**
     * Changes current state of a Finite State Machine's (FSM) relationship with a specified state.
     *
     * @param trxTime The time the transition is applied
     * @param relationshipName The FSM relationship name
     * @param stateName The FSM state name to apply
     * @param comment Optional comment from user
     * @param accessPrivilege Client's access privilege to save change of the current ActivitySet
     * @return Response with any warnings or errors
     * @see FlexibleStateModel, com.lorvetro.compatibility.client.Response
     */
    public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege) {
        return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
    }

    /**
     * Changes current state of a Finite State Machine's (FSM) relationship with a specified state based on STAInstance.
     *
     * @param trxTime The time the transition is applied
     * @param relationshipName The FSM relationship name
     * @param stateName Name of a stateName within the FSM to apply
     * @param staInstance STAInstance context for the state change
     * @param comment Optional comment from user
     * @param accessPrivilege Client's access privilege to save change of the current ActivitySet
     * @return Response with any warnings or errors
     * @see FlexibleStateModel, STAInstance, com.lorvetro.compatibility.client.Response
     */
    public Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }

    /**
     * Associates a Finite State Model (FSM)'s relationship to the current ActivitySet specified.
     *
     * @param trxTime The time the transition is applied
     * @param relationshipName The FSM relationship name
     * @param fsm FSM to apply
     * @param comment Optional comment from user
     * @param accessPrivilege Client's access privilege to save change of the current ActivitySet
     * @return Response with any warnings or errors
     * @see FlexibleStateModel, com.lorvetro.compatibility.client.Response
     */
    public Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
        return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
    }

    /**     
     * Gets current state of all Finite State Machine relationships associated with the current ActivitySet specified.
     *
     * @return List of Vector states
     * @see com.lorvetro.compatibility.client.ObjectState
     */
    public Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    /**
     * Gets current state of a specified Finite State Machine relationship associated with the current ActivitySet.
     *
     * @param relationshipName Name of relationship
     * @return ObjectState
     * @see com.lorvetro.compatibility.client.ObjectState
     */
    public ObjectState getCurrentState(String relationshipName) {
        return super.getCurrentState(relationshipName);
    }

    /**
     * Gets name of current state for a specified Finite State Machine relationship to the current ActivitySet.
     *
     * @param relationshipName Name of relationship
     * @return Name of the current state
     */
    public String getCurrentStateName(String relationshipName) {
        return super.getCurrentStateName(relationshipName);
    }

    /**
     * Gets localized state name of current state for a specified Finite State Machine relationship to the current ActivitySet.
     *
     * @param relationshipName Name of relationship
     * @return Localized name of the current state
     */
    public String getCurrentLocalizedStateName(String relationshipName) {
        return super.getCurrentLocalizedStateName(relationshipName);
    }

    /**
     * Add an event listener to this ActivitySet, which is able to handle Category transition event.
     *    
     * @param listener the listener will be added Category listeners
     * @see com.lorvetro.compatibility.event.ITransitionEventListener
     */
    public void addTransitionEventListener(ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }

    /**
     * Remove an event listener from this ActivitySet, which is able to handle Category transition event.
     * @param listener the listener will be removed from Category listeners
     * @see com.lorvetro.compatibility.event.ITransitionEventListener
     */
    public void removeTransitionEventListener(ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }

    /**
     * Finds out if there are any transition listeners can process the specified transition action successfully.
     * 
     * @param relationshipName Appropriate relationship name of the transition action
     * @param transitionName the target transition name
     * @return com.lorvetro.compatibility.client.Response contains any errors occurred in the process of testing transition
     * @see com.lorvetro.compatibility.client.Response
     */
    public Response testPreTransitionEventListeners( String relationshipName, String transitionName) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }
    
    /**
     * Finds out if there are any transition listeners can process the specified transition action successfully.
     * 
     * @param relationshipName Appropriate relationship name of the transition action
     * @param transitionName the target transition name
     * @param staInstance STAInstance for event
     * @return com.lorvetro.compatibility.client.Response contains any errors occurred in the process of testing transition
     * @see com.lorvetro.compatibility.client.Response
     */
    public Response testPreTransitionEventListeners( String relationshipName, String transitionName, STAInstance staInstance) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }
    
    /**
     * Returns whether or not the semantic property is defined for the current state of the relationship.
     *
     * @param relationshipName Name of relationship
     * @param semanticProperty The semantic property
     * @return true if the semantic property exists for the current ActivitySet state of the specified relationship
     */
    public boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }    

    public ActivitySetStep getStepByGuid(String guid) {
        return (ActivitySetStep)getElementByGuid(guid, stepSupport.getAllObjects());
    }
    public ActivitySetTransition getTransitionByGuid(String guid) {
        return (ActivitySetTransition)getElementByGuid(guid, transSupport.getAllObjects());
    }
    /**
     * Steps are searched before transitions, so a GUID shared by both resolves to the step.
     */
    public ActivitySetElement getElementByGuid(String guid) {
        ActivitySetElement elem = getStepByGuid(guid);
        if (elem == null)
        	elem = getTransitionByGuid(guid);
        return elem;
    }

    protected ActivitySetElement getElementByGuid(String guid, List lst) {
        if (guid == null)
        	return null;
        for (Iterator iter = lst.iterator(); iter.hasNext();) {
            ActivitySetElement elem = (ActivitySetElement)iter.next();
            if (guid.equals(elem.getGuid()))
                return elem;
        }
        return null;
    }
    
    /**
     * Returns the ActivitySetStep with the specified name.
     * @return ActivitySetStep with the specified name
     * @param name Name of the ActivitySetStep
     */
    public ActivitySetStep getStepByName(String name) {
        return (ActivitySetStep)getElementByName(name, stepSupport.getAllObjects());
    }

    /**
     * Returns the ActivitySetTransition with the specified name.
     * @return ActivitySetTransition with the specified name
     * @param name Name of the ActivitySetTransition
     */
    public ActivitySetTransition getTransitionByName(String name) {
        return (ActivitySetTransition)getElementByName(name, transSupport.getAllObjects());
    }

    protected ActivitySetElement getElementByName(String uniqueName, List lst) {
        for (Iterator iter = lst.iterator(); iter.hasNext();) {
            // Throws NullPointerException for a null name, unlike getElementByGuid, which returns
            // null.
            ActivitySetElement elem = (ActivitySetElement)iter.next();
            if (uniqueName.equals(elem.getName()))
                return elem;
        }
        
        return null;
    }

    /**
     * Returns a ActivitySetVariable by the specified name.
     * @return ActivitySetVariable by the specified name
     * @param name The specified name for the variable
     */
    public ActivitySetVariable getVariableByName(String name) {
        return (ActivitySetVariable)varSupport.getObject(name);
    }
    
    /**
     * Returns the ActivitySetVariables in the ActivitySet
     * @return Vector List of ActivitySetVariables
     */
    public Vector getVariables() {
        return (Vector)varSupport.getAllObjects();
    }
    
    public Vector getSteps() {
        return (Vector)stepSupport.getAllObjects();
    }
    
    public Vector getTransitions() {
        return (Vector)transSupport.getAllObjects();
    }
    
    public Vector getLinks() {
        return (Vector)linkSupport.getAllObjects();
    }

    public Vector getElements() {
    	// getSteps returns the support's list cast to Vector; if that is the live list, addAll
    	// here changes the set's own steps. getChildren and getBounds use the getters without
    	// adding to them.
    	Vector result = getSteps();
    	result.addAll(getTransitions());
    	return result;
    }
    
    /**
     * Returns the initial ActivitySetStep
     * @return ActivitySetStep initial step
     */
    public ActivitySetStep getInitialStep() {
        return initialStep;
    }
    
    /**
     * Returns the terminal ActivitySetStep
     * @return ActivitySetStep terminal step
     */
    public ActivitySetStep getTerminalStep() {
        return terminalStep;
    }
    
    //to use in UI checking
    public boolean isValid() {
        return validate().isOk();
    }

    //to use in UI checking
    public Response validate() {
        Response result = new Response();

        //Check if name is null or empty
        if ((getName() == null) || (getName().length() == 0))
            result.addError(new Error(this, "8125", new String[]{"Invalid name"}));
        
        // Every step and transition validates itself; their responses are merged into one.
        for (Iterator iter = getElements().iterator(); iter.hasNext(); )
	        result.addResponse(((ActivitySetElement)iter.next()).validate());

        // Process Parallel validator only if no errors in regular ActivitySet validation
        if (result.isOk()) {
            ParallelValidator val = new ParallelValidator(this);
            result.addErrors(val.validate().getErrors());
		}
        
        // Variables are validated even when earlier checks failed.
        for (Iterator iter = getVariables().iterator(); iter.hasNext(); ) {
            ActivitySetVariable variable = (ActivitySetVariable)iter.next();
            result.addResponse(variable.validate());
        }
        
        return result;
    }
    
    /**
     * Adds a ActivityStep to the set.
     *
     * @return Added ActivitySetStep
     * @see com.lorvetro.compatibility.client.ActivitySetStep
     */
    public ActivitySetStep addStep() {
        return addStep(3);
    }
    
    /**
     * Adds a ActivityStep with an Addon to the set.
     *
     * @param object The add-on
     * @return Added ActivitySetStep
     * @see com.lorvetro.compatibility.client.ActivitySetStep
     */
    public ActivitySetStep addStep(AddOn object) {
        ActivitySetStep result = addStep(3);
        if (object != null)
            result.setAddOn(object);
        return result;
    }
    
    /**
     * Adds a ActivityStep with a Nested ActivitySet to the set.
     *
     * @param object The Nested ActivitySet
     * @return Added ActivitySetStep
     * @see com.lorvetro.compatibility.client.ActivitySetStep
     */
    public ActivitySetStep addStep(ActivitySet object) {
        ActivitySetStep result = addStep(4);
        if (object != null)
            result.setActivitySet(object);
        return result;
    }
    
    protected ActivitySetStep addStep(int type) {
        ActivitySetStep step = new ActivitySetStep(this, type);
        step.setName(getUniqueName(ClassUtility.getPrefix(step.getClass())));
        stepSupport.addObject(step);
        return step;
    }
    
    /**
     * Adds a ActivitySetTransition to the set.
     *
     * @return Added ActivitySetTransition
     * @see com.lorvetro.compatibility.client.ActivitySetTransition
     */
    public ActivitySetTransition addTransition() {
        ActivitySetTransition trans = new ActivitySetTransition(this);
        trans.setName(getUniqueName(ClassUtility.getPrefix(trans.getClass())));
        transSupport.addObject(trans);
        return trans;
    }
    
    /**
     * Adds a ActivitySetTransition to connect two ActivitySetSteps.
     *
     * @param step1 The auto Linked ActivitySetStep from which the transition should be inserted
     * @param step2 The auto Linked ActivitySetStep to which the transition should be inserted
     * @return Added ActivitySetTransition. 
     * @see com.lorvetro.compatibility.client.ActivitySetTransition
     */
    public ActivitySetTransition addTransition(ActivitySetStep step1, ActivitySetStep step2) {
        // The transition is added even if neither link is allowed.
        ActivitySetTransition trans = addTransition();
        addLink(step1, trans);
        addLink(trans, step2);
        return trans;
    }
    
    /**
     * Determines if a Link can be added between from and to elements
     *
     * @param from The source element
     * @param to The target element
     * @return true if a Link can be added between the two otherwise false
     */
    public boolean canLink(ActivitySetElement from, ActivitySetElement to) {
        // A link is only allowed between a step and a transition that both belong to this set, in
        // either direction. Step to step, transition to transition, and foreign elements are
        // refused.
        boolean isFromStep = stepSupport.contains(from);
        boolean isToStep = stepSupport.contains(to);
        boolean isFromTrans = transSupport.contains(from);
        boolean isToTrans = transSupport.contains(to);
        
        if( (isFromStep && isToTrans) || (isFromTrans && isToStep) ) {
            ActivitySetStep step = isFromStep ? (ActivitySetStep)from : (ActivitySetStep)to;
            ActivitySetTransition trans = isFromTrans ? (ActivitySetTransition)from : (ActivitySetTransition)to;
            
            // Nothing may link into the start step (type 1).
            if( isToStep && step.getType() == 1 ) 
                return false;      
            
            // Nothing may link out of the end step (type 2).
            if( isFromStep && step.getType() == 2 ) 
                return false;
            
            // Refuses a second link with the same source and target.
            for (Iterator iter = getOutgoingLinks(from).iterator(); iter.hasNext(); ) {
                ActivitySetLink doubleLink = (ActivitySetLink)iter.next();
                if (to.equals(doubleLink.getTo()))
                    return false;
            }            
            
            return true;
        }
        
        return false;
    }

    /**
     * Adds a ActivitySetLink between the from and to elements
     *
     * @param from The ActivitySetElement from which the link should be inserted
     * @param to The ActivitySetElement to which the link should be inserted
     * @return Added ActivitySetLink. Return null if from and to are not valid
     * @see com.lorvetro.compatibility.client.ActivitySetLink
     * @see canLink
     */
    public ActivitySetLink addLink(ActivitySetElement from, ActivitySetElement to) {
        // Returns null instead of throwing when canLink refuses, so callers of
        // addTransition(step1, step2) can get a transition with one or no links.
        if (canLink(from, to)) {
            ActivitySetLink link = new ActivitySetLink(from, to);
            link.setName(generateName(link.getClass(), ClassUtility.getPrefix(link.getClass())));
            linkSupport.addObject(link);
            return link;
        }
        return null;
    }
    
    /**
     * Adds an ActivitySetVariable of Class type java.lang.String.
     *
     * @return Added ActivitySetVariable
     * @see com.lorvetro.compatibility.client.ActivitySetVariable
     */
    public ActivitySetVariable addVariable() {
        return addVariable(String.class);
    }
    
    /**
     * Adds an ActivitySetVariable of the specified type.
     *
     * @param type Java type
     * @return Added ActivitySetVariable
     * @see com.lorvetro.compatibility.client.ActivitySetVariable
     */
    public ActivitySetVariable addVariable(Class type) {
        ActivitySetVariable var = new ActivitySetVariable(this);
        type = type != null ? type : String.class;
        // type was already defaulted on the line above, so the second null check always passes.
        var.setDataType(type != null ? type : String.class);
        // The variable name prefix comes from the data type, not from the variable class, while
        // the clash check runs against existing variables.
        var.setName(generateName(ActivitySetVariable.class, ClassUtility.getPrefix(type)));
        
        // The default persistence type depends on the data type, so it is set after the type is
        // fixed.
        var.setPersistenceType(ActivitySetUtility.getDefaultVariablePersistenceType(getServerImpl(), type));
        
        varSupport.addObject(var);
        return var;
    }
    
    /**
     * Removes the specified ActivitySetStep and its associated links.
     *
     * @param step ActivitySetStep to remove from the set
     */
    public void remove(ActivitySetStep step) {
        // Start and end steps can never be removed; the call returns quietly.
        if (1 == step.getType())
        	return; //can't delete start element
        	
        else if (2 == step.getType())
        	return; //can't delete end element
        
       	// Links are removed before the step so that no link points at an element that is gone.
       	remove(getIncomingLinks(step));
       	remove(getOutgoingLinks(step));
        stepSupport.removeObject(step);
        // The name is released from the uniqueness cache so it can be reused before the next save.
        nameValidationSupport.removeStepName(step.getKey(), step.getName());
    }

    /**
     * Removes the specified ActivityTransition and its associated links
     *
     * @param trans ActivityTransition to remove from the set
     */
    public void remove(ActivitySetTransition trans) {
       	remove(getIncomingLinks(trans));
       	remove(getOutgoingLinks(trans));
        transSupport.removeObject(trans);
        nameValidationSupport.removeTransitionName(trans.getKey(), trans.getName());
    }

    /**
     * Removes the specified ActivityLink
     *
     * @param link ActivityLink to remove from the set
     */
    public void remove(ActivitySetLink link) {
        linkSupport.removeObject(link);
    }

    /**
     * Removes the specified ActivityVariable
     *
     * @param var ActivityVariable to remove from the set
     */
    public void remove(ActivitySetVariable var) {
        varSupport.removeObject(var);
        nameValidationSupport.removeVariableName(var.getKey(), var.getName());
    }

    /**
     * Removes specified List of objects from the set pass in the List. Only ActivitySetStep, ActivityTransition, and ActivityLink types are supported.
     *
     * @param list A list of ActivitySetStep, ActivityTransition, and ActivityLink objects to be removed from the ActivitySet
     */
    public void remove(List list) {
        // Elements of other types, such as variables, are skipped quietly.
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object object = iter.next();
            if (object instanceof ActivitySetStep)
                remove((ActivitySetStep)object);
            else if (object instanceof ActivitySetLink)
            	remove((ActivitySetLink)object);
            else if (object instanceof ActivitySetTransition)
            	remove((ActivitySetTransition)object);
        }
    }
    
    /**
     * Returns a List of the links the lead into the specified ActivitySetElement.
     *
     * @param elem ActivitySetElement to check for any incoming links
     * @return Vector list of incoming ActivitySetLinks
     * @see com.lorvetro.compatibility.client.ActivitySetLink
     */
    public Vector getIncomingLinks(ActivitySetElement elem) {
        Vector result = new Vector();
        for (ListIterator iter = getLinks().listIterator(); iter.hasNext(); ) {
            ActivitySetLink link = (ActivitySetLink)iter.next();
            if (link.getTo().equals(elem))
                result.addElement(link);
        }
        return result;
    }

    /**
     * Returns a List of the links the originate from the specified ActivitySetElement
     *
     * @param elem ActivitySetElement to check for any outgoing links
     * @return Vector List of outgoing ActivitySetLinks
     * @see com.lorvetro.compatibility.client.ActivitySetLink
     */
    public Vector getOutgoingLinks(ActivitySetElement elem) {
        Vector result = new Vector();
        for (ListIterator iter = getLinks().listIterator(); iter.hasNext(); ) {
            ActivitySetLink link = (ActivitySetLink)iter.next();
            if (link.getFrom().equals(elem))
                result.addElement(link);
        }
        return result;
    }
    
    /**
     * Returns a List of the Transitions that lead into the specified ActivitySetStep.
     *
     * @param step ActivitySetStep to check for any incoming Transitions
     * @return Vector List of incoming ActivitySetTransitions
     * @see com.lorvetro.compatibility.client.ActivitySetTransition
     */
    public Vector getIncomingTransitions(ActivitySetStep step) {
        Vector result = new Vector();
        for (Iterator iter = getIncomingLinks(step).iterator(); iter.hasNext(); ) {
            ActivitySetLink link = (ActivitySetLink)iter.next();
            result.add(link.getFrom());                
        }        
        return result;
    }

    /**
     * Returns a List of the Transitions the originate from the specified ActivitySetStep
     *
     * @param step ActivitySetStep to check for any outgoing Transitions
     * @return Vector List of outgoing ActivitySetTransitions
     * @see com.lorvetro.compatibility.client.ActivitySetTransition
     */
    public Vector getOutgoingTransitions(ActivitySetStep step) {
        Vector result = new Vector();
        for (Iterator iter = getOutgoingLinks(step).iterator(); iter.hasNext(); ) {
            ActivitySetLink link = (ActivitySetLink)iter.next();
            result.add(link.getTo());                
        }        
        return result;
    }
    
    /**
     * Returns a List of the ActivitySetSteps that lead from the specified ActivitySetTransition
     *
     * @param tran ActivitySetTransition to check for any outgoing ActivitySetSteps
     * @return Vector List of outgoing ActivitySetSteps
     * @see com.lorvetro.compatibility.client.ActivitySetStep
     */
    public Vector getOutgoingSteps(ActivitySetTransition tran) {
        Vector result = new Vector();
        for (Iterator iter = getOutgoingLinks(tran).iterator(); iter.hasNext(); ) {
            ActivitySetLink link = (ActivitySetLink)iter.next();
            result.add(link.getTo());
        }
        return result;
    }
    
    /**
     * Returns a List of the ActivitySetSteps that lead into the specified ActivitySetTransition
     *
     * @param tran ActivitySetTransition to check for any incoming ActivitySetSteps
     * @return Vector List of incoming ActivitySetSteps
     * @see com.lorvetro.compatibility.client.ActivitySetStep
     */
    public Vector getIncomingSteps(ActivitySetTransition tran) {
        Vector result = new Vector();
        for (Iterator iter = getIncomingLinks(tran).iterator(); iter.hasNext(); ) {
            ActivitySetLink link = (ActivitySetLink)iter.next();
            result.add(link.getFrom());
        }
        return result;
    }
    
    /**
     * Returns a List of the ActivitySetSteps that lead from the specified ActivitySetStep
     *
     * @param step ActivitySetStep to check for any outgoing ActivitySetSteps
     * @return Vector List of outgoing ActivitySetSteps
     * @see com.lorvetro.compatibility.client.ActivitySetStep
     */
    public Vector getOutgoingSteps(ActivitySetStep step) {
        // The HashSet drops steps reachable through several transitions, so the order of the
        // result is not defined.
        Set result = new HashSet();
        for (Iterator transIter = getOutgoingTransitions(step).iterator(); transIter.hasNext(); ) {
            ActivitySetTransition trans = (ActivitySetTransition)transIter.next();
            result.addAll(getOutgoingSteps(trans));
        }
        return new Vector(result);
    }
            
    /**
     * Returns the bounding rectangle of the ActivitySet
     * @return Rectangle Bounding box within & all elements fit
     */
    public Rectangle getBounds() {
        Rectangle result = getBounds(getSteps());
        result.add(getBounds(getTransitions()));
        return result;
    }

    /**
     * Returns the bounding rectangle of the list of objects
     * @param objects List of objects
     * @return Rectangle Bounding box within & all objects fit
     */
    public Rectangle getBounds(List objects) {
        // Elements other than steps and transitions are skipped. An empty or null-bounds list
        // gives an empty Rectangle at (0, 0).
        Rectangle result = null;
        for (ListIterator e = objects.listIterator(); e.hasNext(); ) {
            Object object = e.next();
            Rectangle rect = null;
            if (object instanceof ActivitySetStep)
            	rect = ((ActivitySetStep)object).getBounds();
            else if (object instanceof ActivitySetTransition)
            	rect = ((ActivitySetTransition)object).getBounds();
            		
            if (rect != null) {
                if (result == null)
                    result = rect;
                else
                    result.add(rect);
            }
        }
        return result != null ? result : new Rectangle();
    }

    /**
     * Returns the grid size when placing components in the ActivitySet
     * @return Dimension The grid dimension
     */    
    public Dimension getGridSize() {
        // gridSize is transient, so after deserialization it falls back to the 20x20 default.
        if(gridSize == null)
            gridSize = new Dimension(20, 20);
        return gridSize;
    }
    
    /**
     * Set the grid size when placing components in the ActivitySet
     * @param value The Dimension grid paramters
     */
    public void setGridSize(Dimension value) {
        Dimension oldValue = getGridSize();
        gridSize = value;
        // The new value is read back through getGridSize, so setting null fires with the 20x20
        // default and restores it.
        firePropertyChange("gridSize", oldValue, getGridSize());
    }

    /**
     * Returns how variable values are persisted to the persistent store.
     * 
     * @return The persistence type of the variables
     */
    public int getPersistenceType() {
        return dActivitySet.getPersistenceType();
    }

    /**
     * Sets how variable values are persisted to the persistent store.
     * 
     * @param persistenceType must be one value of ActivitySetUtility.PERSIST_XXX or any of ActivitySetUtility.PERSIST_XXX|ActivitySetUtility.PERSIST_XXX|
     *          ...
     */
    public void setPersistenceType(int persistenceType) {
        int old = getPersistenceType();
        dActivitySet.setPersistenceType(persistenceType);
        firePropertyChange("persistenceType", old, getPersistenceType());
    }

    /**
     * Gets Default lz string
     * @return String The default lz string
     */
    public String getText() {
        return dActivitySet.getText();
    }

    /**
     * Sets the lz text
     * @param value The lz string
     */
    public void setText(String value){
        String old = getText();
        dActivitySet.setText(value);
        firePropertyChange("text", old, getText());
    }
    
    public String getTextID() {
        return dActivitySet.getTextID();
    }
    
    /**
     * An empty ID is stored as null. Any other ID needs a message pack that contains it, or
     * IllegalArgumentException is thrown and nothing changes.
     */
    public void setTextID(String value){
        if(value != null){
            if(value.length() == 0)
                value = null;
            else if(getMessagePack() == null)
                throw new IllegalArgumentException("No message pack associated with this object");
           else if(!getMessagePack().getMessageIDs().contains(value))
                throw new IllegalArgumentException("Text ID '" + value + "' not found in '" + getMessagePack().getName() + "'");
        }
        String old = getTextID();
        dActivitySet.setTextID(value);
        firePropertyChange("textID", old, getTextID());
    }
    
    public DsMessages getMessagePack(){
        return (DsMessages)messagesSupport.getObject();
    }
    
    public void setMessagePack(DsMessages object){
        // Only saved message packs (key above 0) may be attached.
        if(object != null && object.getKey() <= 0)
            throw new IllegalArgumentException("Messages '" + object.getName() + "' has not been saved.");
        messagesSupport.setObject(object);
        // Switching or clearing the pack drops the set's text ID and each step's text ID if the
        // new pack does not contain them, which keeps setTextID's rule true.
        if(getTextID() != null && (getMessagePack() == null || !getMessagePack().getMessageIDs().contains(getTextID())))
            setTextID(null);
        for (ListIterator e = getSteps().listIterator(); e.hasNext(); ) {
            ActivitySetStep s = (ActivitySetStep)e.next();
            if(s.getTextID() != null && (getMessagePack() == null || !getMessagePack().getMessageIDs().contains(s.getTextID())))
                s.setTextID(null);
        }
    }
    
    public boolean hasMessagePack(){
        if(getMessagePack() != null)
            return true;
        else
            return false;
    }
    
    public long getMessagePackKey() {
        return messagesSupport.getInnerData();
    }
    
    public void setMessagePackKey(long value){
        try {
            // A key of 0 or less clears the pack. Lookup failures are logged and the pack stays as
            // it was.
            setMessagePack(value > 0 ? _getDsMessages(value) : null);
        } catch (Exception x){
            EventLog.logException(x, this, "setMessagePackKey(" + value + ")" );
        }
    }
    
    public MessageIdHolder getMessageId() {
        DsMessages m = getMessagePack();
        MessageIdHolder result = new MessageIdHolder();
        result.setMessagesName(m != null ? m.getName() : null);
        result.setMessageId(getTextID());
        return result;
    }
    
    public void setMessageId(MessageIdHolder value) {
        setTextID(value != null ? value.getMessageId(): null);
    }
    
    /**
     * Uses the localized message when both pack and ID exist and the pack has a value, otherwise
     * the plain text.
     */
    protected String getDisplayName() {
        String result = null;
        if( getMessagePack() != null && getTextID() != null )
            result = getMessagePack().getValue(getTextID());
        return result != null ? result : getText();
    }
    
    /**
     * Returns the corresponding grid point for the specified pixel location
     * @param x pixel location
     * @param y pixel location
     * @return Point The corresponding grid point
     */    
    public Point snapToGrid(int x, int y){
        
        // Rounds to the nearest grid line, with ties going to the higher line. With a 20 grid, x =
        // 29 gives 20 and x = 30 gives 40. Negative input is clamped to a lower line of 0.
        int x1 = Math.max(x - (x % getGridSize().width), 0);
        int x2 = x1 + getGridSize().width;
        int y1 = Math.max(y - (y % getGridSize().height), 0);
        int y2 = y1 + getGridSize().height;
        
        return new Point((x - x1) < (x2 - x) ? x1 : x2,
        (y - y1) < (y2 - y) ? y1 : y2);
    }

    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    public void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    protected void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getActivitySetManager().delete(this, time, comment, accessPrivilege);
    }

    protected void refresh_() throws MESException {
        getServerImpl().getActivitySetManager().refresh(this);
        // Both refresh and save reload the name cache from the inner data, which drops pending
        // renames and removals.
        nameValidationSupport.reset();
        // A refresh marks the set as fully loaded, which getLinkedObject relies on.
        fullLoaded = true;
    }

    protected void save_(Time time, String comment, AccessPrivilege accessPrivilege ) throws MESException {
        getServerImpl().getActivitySetManager().save(this, time, comment, accessPrivilege);
        nameValidationSupport.reset();
    }
    
    public String getClassType() {
        return "ActivitySet";
    }

    /**
     * The step, transition, link and variable supports are refreshed in place when they already
     * exist, so listeners attached to them survive a reload. Access, UDA, tag set, name validation
     * and message supports are always recreated.
     */
    private void initialize(DActivitySet innerData) {
        accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());

        // Uses the field dActivitySet rather than innerData. The two are the same object from
        // every caller shown, because the constructor and setInnerData assign the field before
        // calling this and readObject passes the field itself.
        tagSetDefinitionSupport = new TagSetDefinitionSupport(this,dActivitySet.getTagSetDefinitionKey());
        rwTagSetDefinitionSupport = new TagSetDefinitionSupport(this,dActivitySet.getRwTagSetDefinitionKey());
        
        if(stepSupport == null)
        	stepSupport = new ActivitySetStepSupport(this, dActivitySet.getSteps());
        else
        	stepSupport.refresh(dActivitySet.getSteps());
        
        if(transSupport == null)
        	transSupport = new ActivitySetTransitionSupport(this, dActivitySet.getTransitions());
        else
        	transSupport.refresh(dActivitySet.getTransitions());
        
        if(linkSupport == null)
        	linkSupport = new ActivitySetLinkSupport(this, dActivitySet.getLinks());
        else
        	linkSupport.refresh(dActivitySet.getLinks());
        
        if(varSupport == null)
        	varSupport = new ActivitySetVariableSupport(this, dActivitySet.getVariables());
        else
        	varSupport.refresh(dActivitySet.getVariables());
        
        nameValidationSupport = new NameValidationSupport(dActivitySet);
        messagesSupport = new DsMessagesSupport(this, innerData.getMessagePackKey());
        
        // Start and end steps are found again by type (1 for start, 2 for end) after every reload.
        // If the data holds no step of a type, the earlier value of initialStep or terminalStep is
        // kept.
        for (Iterator iter = getSteps().iterator(); iter.hasNext(); ) {
            ActivitySetStep step = (ActivitySetStep)iter.next();
            if (1 == step.getType())
            	initialStep = step;
            else if (2 == step.getType())
            	terminalStep = step;      
        }        
    }

    public void checkIn(boolean bRefresh) throws Exception {
        checkIn(bRefresh, null);
    }

    public void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getActivitySetManager().checkIn(this, bRefresh, accessPrivilege);
        // The local checked-out user is cleared only after the server call succeeds; an exception
        // leaves local state unchanged.
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, bRefresh);
    }

    public void checkOut(boolean bRefresh, AccessPrivilege priv) throws Exception {
        getServerImpl().getActivitySetManager().checkOut(this, bRefresh, priv);
        // The checked-out user is set to the logged-in user only after the server accepts the
        // check-out.
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, bRefresh);
    }

    public void checkOut(boolean bRefresh) throws Exception {
        checkOut(bRefresh, null);
    }

    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }

    public void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getActivitySetManager().undoCheckOut(this, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(8);
    }

    public boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
    }

    public void setAccessLevel(short value) throws Exception {
        setAccessLevel(value, null);
    }

    public void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getActivitySetManager().changeAccessLevel(this, value, accessPrivilege);
        // The new level is stored locally only if the server call did not throw.
        accessCtrlSupport.setAccessLevel(value);
        fireAccessChanged(value);
    }

    public User getCheckedOutBy() {
        return accessCtrlSupport.getCheckedOutUser();
    }

    public int getVersion() {
        return accessCtrlSupport.getVersion();
    }

    public void setVersion(int value) {
        accessCtrlSupport.setVersion(value);
    }

    public short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
    }

    public void setUpdatePrivilege(AccessPrivilege privilege) {
        long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = privilege==null?-1:privilege.getKey();
        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    public void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = privilege==null?-1:privilege.getKey();
        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    public AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try{
            // Lookup failures are logged and give null, same as no privilege.
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        }
        catch(MESException e){
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    public AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try{
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        }
        catch(MESException e){
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

    //override Object.equals(Object) method
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof ActivitySet) {
            // Unsaved sets (key 0 or less) are equal only to themselves. Saved sets compare by
            // key. hashCode is not overridden here, so a matching hashCode is not guaranteed.
            if (dActivitySet.getKey() <= 0)
                result =  this == (ActivitySet)obj;
            else
                result = (dActivitySet.getKey() == ((ActivitySet)obj).getKey());
        }

        return result;
    }

    protected UDAInstance getUDA() {
        return udaSupport;
    }

    public Object getUDA(String column) throws MESException {
        return udaSupport.getUDA(column);
    }

    public void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);
    }
    
    /**
     * The old UDA support is cleaned up before it is discarded. A null innerData leaves the object
     * with no supports, and later getters will throw until non-null data is set again.
     */
    protected void setInnerData(DActivitySet innerData) {
        super.setInnerData(innerData);
        // cleanup runs only when inner data was present before, because udaSupport is only created
        // together with it.
        if (dActivitySet != null) {
            udaSupport.cleanup();
            accessCtrlSupport = null;
            udaSupport = null;
        }

        dActivitySet = innerData;
        if (dActivitySet != null) {
            initialize(dActivitySet);
            fireRefreshed();
        }
    }    
   
    /**
     * Unlike getUniqueName, this only checks the toString of elements of the one kind given by
     * type. Any other type leaves the candidate list empty and returns prefix1.
     */
    private String generateName(Class type, String prefix) {
        Vector available = new Vector();

    	if (type == ActivitySetStep.class)
    		available = getSteps();
        else if (type == ActivitySetTransition.class)
            available = getTransitions();
        else if (type == ActivitySetVariable.class)
        	available = getVariables();
        else if (type == ActivitySetLink.class)
        	available = getLinks();
        
        boolean found = false;
        String key;
        int n = 1;
        
        // n starts at 1 and goes up by one per clash, so the first free suffix wins.
        do {
            key = prefix + n++;
            found = false;
            
            for (Enumeration e = available.elements(); e.hasMoreElements(); ) {
                if(key.equals(e.nextElement().toString())) {
                    found = true;
                    break;
                }
            }
        }
        while (found);
        
        return key;
    }
    
    /**
     * Tries prefix1, prefix2 and so on until a name is unused. For a prefix "S" with S1 and S2
     * taken, the result is "S3". The loop has no upper bound.
     */
    public String getUniqueName(String prefix) {
        int idx = 0;
        String uniqueName;
        do {
            uniqueName = prefix + ++idx;
        } while (!nameValidationSupport.isUniqueName(uniqueName)); 
        
        return uniqueName;
    }
    
    protected Object getInnerData() {
        super.getInnerData();
        // Order matters only in that super.getInnerData runs first; the fields below then
        // overwrite whatever the superclass left in dActivitySet.
        dActivitySet.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dActivitySet.setUserDefinedAttributes(udaSupport.getInnerData());
        // The casts require each support's getInnerData to return an array of the matching D type,
        // which getInnerType in the inner support classes declares.
        dActivitySet.setSteps((DActivitySetStep[])stepSupport.getInnerData());
        dActivitySet.setTransitions((DActivitySetTransition[])transSupport.getInnerData());
        dActivitySet.setLinks((DActivitySetLink[])linkSupport.getInnerData());
        dActivitySet.setVariables((DActivitySetVariable[])varSupport.getInnerData());
        dActivitySet.setMessagePackKey(messagesSupport.getInnerData());
        dActivitySet.setTagSetDefinitionKey( tagSetDefinitionSupport.getInnerData() );
        dActivitySet.setRwTagSetDefinitionKey( rwTagSetDefinitionSupport.getInnerData() );
        return dActivitySet;
    }
    
    /**
     * Each child collection is added as one entry, so the result always has seven entries, some of
     * which may be null.
     */
    public List getChildren() {
        List result = new Vector();
        result.add(getSteps());
        result.add(getTransitions());
        result.add(getLinks());
        result.add(getVariables());     
        result.add(getMessagePack());   
        result.add( getTagSetDefinition() );
        result.add( getRwTagSetDefinition() );

        return result;
    }
    
    public void getLinkedObject(List result) {
    	// A partly loaded set is refreshed first so links are gathered from complete data. A
    	// failed refresh is logged and links are collected from whatever is loaded.
    	if (!isFullLoaded()) {
        	try {
				this.refresh();
			} catch (Throwable x) {
				EventLog.logException(x, this, "getLinkedObject" );
			}
        }
        appendLinks(result, getSteps());
        appendLinks(result, getTransitions());
        appendLinks(result, getLinks());
        appendLinks(result, getVariables());        
        appendLinks(result, getCurrentStates());
        appendLinks(result, getMessagePack());
        appendLinks(result, getTagSetDefinition());
        appendLinks(result, getRwTagSetDefinition());
    }
    
    /**
     * see ActivitySetUtility#ACTIVITYTYPE_EDCSRC
     */
    protected int getActivityType(List activities) {
        // Returns 1 as soon as any referenced activity has type 1, otherwise 2. The shared
        // activities list stops the same activity from being checked twice across calls. A step
        // with no referenced activity is skipped.
        for (Iterator iter = getSteps().iterator(); iter.hasNext(); ) {
        	ActivitySetStep step = (ActivitySetStep)iter.next();
        	IActivity activity = step.getRefActivity();
        	if (activity == null)
        		continue;
        	if (activities.contains(activity))
        		continue; //not checking the same activity twice
        	
        	activities.add(activity);
    		if (1 == activity.getActivityType())
    			return 1;
        }

        return 2;
    }
    
    /**
     * see ActivitySetUtility#ACTIVITYTYPE_EDCSRC 
     */
   public int getActivityType() {
       return getActivityType(new ArrayList());
    }


   class ActivitySetStepSupport extends DependentListSupport {
    	protected ActivitySetStepSupport(AbstractClient owner, Object[] objects) {
        	super(owner, objects);
    	}
    	
    	public void propertyChange(PropertyChangeEvent e) {
    	    super.propertyChange(e);
    	    // A step or transition move is re-fired on the set as "bounds", but the values carried
    	    // are the element's old and new locations, not rectangles.
    	    if ("location".equals(e.getPropertyName()))
                ActivitySet.this.firePropertyChange("bounds", e.getOldValue(), e.getNewValue());
    	}
    	
        protected Object toInnerData(Object target) {
            return ((ActivitySetStep)target).getInnerData();
        }
        
        protected Object fromInnerData(Object data) {
            return new ActivitySetStep((DActivitySetStep)data, (ActivitySet)owner);
        }
        
        protected Class getInnerType() {
            return DActivitySetStep.class;
        }    	
    }

    class ActivitySetLinkSupport extends DependentListSupport {
    	protected ActivitySetLinkSupport(AbstractClient owner, Object[] objects) {
        	super(owner, objects);
    	}
    	
        protected Object toInnerData(Object target) {
            return ((ActivitySetLink)target).getInnerData();
        }
        
        protected Object fromInnerData(Object data) {
            return new ActivitySetLink((DActivitySetLink)data, (ActivitySet)owner);
        }
        
        protected Class getInnerType() {
            return DActivitySetLink.class;
        }    	
    }

    class ActivitySetTransitionSupport extends DependentListSupport {
    	protected ActivitySetTransitionSupport(AbstractClient owner, Object[] objects) {
        	super(owner, objects);
    	}
    	
    	public void propertyChange(PropertyChangeEvent e) {
    	    super.propertyChange(e);
    	    if ("location".equals(e.getPropertyName()))
                ActivitySet.this.firePropertyChange("bounds", e.getOldValue(), e.getNewValue());
    	}
    	    	    	
        protected Object toInnerData(Object target) {
            return ((ActivitySetTransition)target).getInnerData();
        }
        
        protected Object fromInnerData(Object data) {
            return new ActivitySetTransition((DActivitySetTransition)data, (ActivitySet)owner);
        }
        
        protected Class getInnerType() {
            return DActivitySetTransition.class;
        }    	
    }

    class ActivitySetVariableSupport extends DependentListSupport {
    	protected ActivitySetVariableSupport(AbstractClient owner, Object[] objects) {
        	super(owner, objects);
    	}
    	
        protected Object toInnerData(Object target) {
            return ((ActivitySetVariable)target).getInnerData();
        }
        
        protected Object fromInnerData(Object data) {
            return new ActivitySetVariable((DActivitySetVariable)data, (ActivitySet)owner);
        }
        
        protected Class getInnerType() {
            return DActivitySetVariable.class;
        }    	
    }
    
    class DsMessagesSupport extends ReferenceObjectSupport {
        protected DsMessagesSupport(AbstractClient owner, long key) {
            super(DsMessages.class, owner, key);
        }
    }
    
    /**
     * The map is built once from the current variables and never rebuilt. Variables added, removed
     * or renamed afterwards are not reflected. Duplicate names keep the last one.
     */
    public synchronized Map getPersistenceClassMap() {
        if(persistenceClassMap == null){
            persistenceClassMap = new HashMap();
            for (Iterator iter = getVariables().iterator(); iter.hasNext(); ) {
                ActivitySetVariable var = (ActivitySetVariable)iter.next();
                persistenceClassMap.put(var.getName(),var.getPersistenceClass());
            }
        }
        return persistenceClassMap;
    }
    
    public NameValidationSupport getNameValidationSupport() {
        return nameValidationSupport;
    }
    
    // caches step, transition and variable names to check their uniqueness
    class NameValidationSupport {
        DActivitySet dActivitySet;

        class NameHolder {
            protected long key;
            protected String newName;
            protected String dbName;
            boolean removed = false;

            NameHolder(long key, String newName, String dbName) {
                this.key = key;
                this.newName = newName;
                this.dbName = dbName;
            }


            public String getDbName() {
                return dbName;
            }

            public void setDbName(String dbName) {
                this.dbName = dbName;
            }

            public String getNewName() {
                return newName;
            }

            public void setNewName(String newName) {
                this.newName = newName;
            }

            public long getKey() {
                return key;
            }

            public boolean isRemoved() {
                return removed;
            }

            public void setRemoved(boolean removed) {
                this.removed = removed;
            }
        }

        protected List stepNames = new Vector();
        protected List transitionNames = new Vector();
        protected List variableNames = new Vector();

        protected NameValidationSupport(DActivitySet dActivitySet) {
            this.dActivitySet = dActivitySet;
            reset();
        }

        protected void resetNameList(DKeyed[] keyed, List lst) {
            lst.clear();
            if(keyed == null)
                return;
            for(int i = 0; i < keyed.length; i++){
                lst.add(new NameHolder(keyed[i].getKey(), keyed[i].getName(), keyed[i].getName()));
            }
        }

        protected void reset() {
            resetNameList(dActivitySet.getSteps(), stepNames);
            resetNameList(dActivitySet.getTransitions(), transitionNames);
            resetNameList(dActivitySet.getVariables(), variableNames);
        }

        /**
         * Returns true when name clashes with an entry other than the one identified by key.
         * Entries marked removed are ignored. A key of 0 or less means an unsaved element, so any
         * entry with that current name counts as a clash, including another unsaved one.
         */
        public boolean hasName(long key, String name, String oldName, List list) {
            // An unchanged name never counts as a clash. isUniqueName passes an empty oldName so
            // that this short cut applies only to an empty name.
            if(name.equals(oldName))
                return false;
            for(int i = 0; i < list.size(); i++){
                NameHolder nameHolder = (NameHolder) list.get(i);
                if(nameHolder.isRemoved())
                    continue;
                // The name as loaded from the database still blocks reuse by a different key, even
                // after that element was renamed in memory, until reset reloads the lists after
                // save or refresh.
                if(nameHolder.getDbName() != null && nameHolder.getDbName().equals(name) && nameHolder.getKey() != key)
                    return true;
                if(key <= 0 && nameHolder.getNewName().equals(name))
                    return true;
                if(key > 0 && nameHolder.getKey() != key && nameHolder.getNewName().equals(name))
                    return true;
            }
            return false;
        }

        /**
         * Saved elements (key above 0) update their existing holder. Unsaved ones get a new holder
         * with no database name, and then the holder with the old name for that key is marked
         * removed.
         */
        public boolean addName(long key, String name, String oldName, List list) {
            if(hasName(key, name, oldName, list))
                return false;
            if(key > 0){
                for(int i = 0; i < list.size(); i++){
                    NameHolder nameHolder = (NameHolder) list.get(i);
                    if(nameHolder.isRemoved())
                        continue;
                    if(nameHolder.getKey() == key){
                        nameHolder.setNewName(name);
                        return true;
                    }
                }
            } else
                list.add(new NameHolder(key, name, null));
            // Only reached for unsaved keys, or for a saved key with no live holder. In both cases
            // the method returns false even though the name was recorded.
            removeName(key, oldName, list);
            return false;
        }

        /**
         * Only the first live holder with this key and current name is marked removed. The entry
         * stays in the list, so indexes never shift.
         */
        public boolean removeName(long key, String oldName, List list) {
            for(int i = 0; i < list.size(); i++){
                NameHolder nameHolder = (NameHolder) list.get(i);
                if(nameHolder.isRemoved())
                    continue;
                if(nameHolder.getKey() == key && nameHolder.getNewName().equals(oldName)){
                    nameHolder.setRemoved(true);
                    return true;
                }
            }
            return false;
        }

        public void addStepName(long key, String name, String oldName) {
            if(name.equals(oldName))
                return;
            addName(key, name, oldName, stepNames);
        }

        public boolean hasStepName(long key, String name, String oldName) {
            return hasName(key, name, oldName, stepNames);
        }

        public boolean removeStepName(long key, String name) {
            return removeName(key, name, stepNames);
        }

        public void addTransitionName(long key, String name, String oldName) {
            if(name.equals(oldName))
                return;
            addName(key, name, oldName, transitionNames);
        }

        public boolean hasTransitionName(long key, String name, String oldName) {
            return hasName(key, name, oldName, transitionNames);
        }

        public boolean removeTransitionName(long key, String name) {
            return removeName(key, name, transitionNames);
        }

        public void addVariableName(long key, String name, String oldName) {
            if(name.equals(oldName))
                return;
            addName(key, name, oldName, variableNames);
        }

        public boolean hasVariableName(long key, String name, String oldName) {
            return hasName(key, name, oldName, variableNames);
        }

        public boolean removeVariableName(long key, String name) {
            return removeName(key, name, variableNames);
        }

        /**
         * Checks against steps, transitions and variables together, so generated names are unique
         * across all three kinds, not only within one.
         */
        public boolean isUniqueName(String name) {
            if(hasName(-1, name, "", transitionNames)) return false;
            if(hasName(-1, name, "", variableNames)) return false;
            if(hasName(-1, name, "", stepNames)) return false;
            return true;
        }
    }

    public void setEffectivityStart(Time sTime){
        Time oldValue = toTime(dActivitySet.getEffectivityStart());
        dActivitySet.setEffectivityStart(toTimestamp(sTime));
        firePropertyChange("effectivityStart", oldValue, dActivitySet.getEffectivityStart());
    }

    public Time getEffectivityStart(){
        Time t = toTime(dActivitySet.getEffectivityStart());
        // An unset start gives a new Time instead of null.
        return t != null ? t : new Time();
    }

    public void setEffectivityEnd(Time eTime){
        Time oldValue = toTime(dActivitySet.getEffectivityEnd());
        dActivitySet.setEffectivityEnd(toTimestamp(eTime));
        // Fires under "effectivityEndTime". The new value is the raw stored timestamp, while the
        // old value is a Time.
        firePropertyChange("effectivityEndTime", oldValue, dActivitySet.getEffectivityEnd());
    }

    public Time getEffectivityEnd(){
        Time t = toTime(dActivitySet.getEffectivityEnd());
        // An unset end is reported as 9999-12-31.
        return t != null ? t : new Time(9999,12,31);
    }

    public String getRevision() {
    	String rValue = dActivitySet.getRevision();
    	// The NOT_VERSIONED marker is shown as an empty revision.
    	if("NOT_VERSIONED".equals(rValue))
    		return "";
    	else
    		return rValue;
    }

    public void setRevision(String revision) {
    	String oldValue = dActivitySet.getRevision();
        dActivitySet.setRevision(revision);
        firePropertyChange("revision", oldValue, revision);
    }

    public void setExtendedRevision(String revisionExt) {
    	String oldValue = dActivitySet.getExtendedRevision();
        dActivitySet.setExtendedRevision(revisionExt);
        // Fires under the property name "firstLevel", so listeners must watch that name, not
        // "extendedRevision".
        firePropertyChange("firstLevel", oldValue, revisionExt);
    }

    public String getExtendedRevision() {
    	String rValue = dActivitySet.getExtendedRevision();
    	if("NOT_VERSIONED".equals(rValue))
    		return "";
    	else if(rValue == null || rValue.trim().length() == 0)
    		return dActivitySet.getRevision();
    	else
    		return rValue;
    }

    public String toString(){
        return Utility.format(getName(), getRevision());
    }
    
    public ObjectState getCurrentVersioningState(){
        return getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME);
    }

    public int getVPVersionRank(){
        return 0;
    }
    
    public Response changeVersioningState(Time trxTime, String stateName, String comment, AccessPrivilege accessPrivilege) {
        return super.changeVersioningState(trxTime, stateName, comment, accessPrivilege);
    }
    
    public Response removeFromVersioningFSM(Time trxTime, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
        return super.removeFromVersioningFSM(trxTime, fsm, comment, accessPrivilege);
    }
    
    public Response addToVersioningFSM(String revision, String revisionExt, Time effectiveStart, Time effectiveEnd, Time trxTime, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
        return super.addToVersioningFSM(revision, revisionExt, effectiveStart, effectiveEnd, trxTime, fsm, comment, accessPrivilege);
    }
    
    public StateChangeResponse applyVersioningTransition(Time trxTime, String transitionName, String comment, String extendedRevision, AccessPrivilege accessPrivilege) throws MESException {
        // Both overloads pass the same short 123 to the superclass; getVPHierarchyTreeInfo uses it
        // too.
        return super.applyVersioningTransition(trxTime, transitionName, null, comment, extendedRevision, accessPrivilege, (short) 123);
    }
    
    public StateChangeResponse applyVersioningTransition(Time trxTime, String transitionName, STAInstance staInstance, String comment, String extendedRevision, AccessPrivilege accessPrivilege) throws MESException {
        return super.applyVersioningTransition(trxTime, transitionName, staInstance, comment, extendedRevision, accessPrivilege, (short) 123);
    }    

    public VersionHierarchyRoot getVPHierarchyTreeInfo() throws MESException {
        return getServerImpl().getActivitySetManager().getVPHierarchy(getKey(), (short) 123);
    }
    
    public FlexibleStateModel getFlexibleStateModel(String relationshipName){
        return super.getFlexibleStateModel(relationshipName);
    }

    public String getUniqueName() {
        return Utility.concat(dActivitySet.getName(), getRevision());
    }
    
    boolean fullLoaded = true;
    public boolean isFullLoaded() {
        return fullLoaded;
    }
    public void setFullLoaded(boolean fullLoaded) {
        this.fullLoaded = fullLoaded;
    }

    public LDTagSetDefinition getTagSetDefinition(){
        return (LDTagSetDefinition)tagSetDefinitionSupport.getObject();
    }

    public void setTagSetDefinition(LDTagSetDefinition tagSetDefinition){
        tagSetDefinitionSupport.setObject(tagSetDefinition);
        // propagate the tag set definition to each variable
        ListIterator iter = getVariables().listIterator();
        while( iter.hasNext() ){
            ActivitySetVariable asVar = (ActivitySetVariable)iter.next();
            asVar.setTagSetDefinition(tagSetDefinition);
        }
    }
    
    public LDTagSetDefinition getRwTagSetDefinition(){
        return (LDTagSetDefinition)rwTagSetDefinitionSupport.getObject();
    }

    public void setRwTagSetDefinition(LDTagSetDefinition rwTagSetDefinition){
        rwTagSetDefinitionSupport.setObject(rwTagSetDefinition);
    }

    public long getTagSetDefinitionKey(){
        return tagSetDefinitionSupport.getInnerData();
    }

    public void setTagSetDefinitionKey(long key){
        try {
            // A key of 0 or less clears the definition. Lookup failures are logged and leave it
            // unchanged.
            setTagSetDefinition(key > 0 ? (LDTagSetDefinition)_getObject(LDTagSetDefinition.class,key) : null);
        } catch (Exception x){
            EventLog.logException(x, this, "setTagSetDefinitionKey(" + key + ")" );
        }
    }
    
    public long getRwTagSetDefinitionKey(){
        return rwTagSetDefinitionSupport.getInnerData();
    }

    public void setRwTagSetDefinitionKey(long key){
        try {
            setRwTagSetDefinition(key > 0 ? (LDTagSetDefinition)_getObject(LDTagSetDefinition.class,key) : null);
        } catch (Exception x){
            EventLog.logException(x, this, "setRwTagSetDefinitionKey(" + key + ")" );
        }
    }    

    public boolean getAutoRestart() {
        return dActivitySet.isAutoRestart();
    }

    public void setAutoRestart(boolean value) {
        boolean oldValue = getAutoRestart();
        dActivitySet.setAutoRestart(value);
        firePropertyChange("autoRestart", oldValue, getAutoRestart());
    }

    class TagSetDefinitionSupport extends ReferenceObjectSupport {
        protected TagSetDefinitionSupport(AbstractClient owner, long key) {
            super(LDTagSetDefinition.class, owner, key);
        }
    }    

}
