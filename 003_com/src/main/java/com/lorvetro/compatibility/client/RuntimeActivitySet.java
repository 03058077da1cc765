package com.lorvetro.compatibility.client;

import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.IActivitySet;
import com.lorvetro.activityset.ActivitySetContainer;
import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.activityset.IParentRuntimeStep;
import com.lorvetro.activityset.Persistence;
import com.lorvetro.activityset.RuntimeStepEvent;
import com.lorvetro.activityset.RuntimeStepEventListener;
import com.lorvetro.activityset.TransitionEvent;
import com.lorvetro.activityset.TransitionEventListener;
import com.lorvetro.activityset.TransitionFunctions;
import com.lorvetro.activityset.TransitionUtility;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySet;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;

/**
 * Instances of this class represents a running activity set and runtime hierarchical structure of
 * its running steps.
 */
public class RuntimeActivitySet extends com.lorvetro.compatibility.client.Keyed implements INamedUDA, java.io.Serializable
{
	/** Represents the event generated prior to activating a step. */
	public static final int ON_BEFORE_STEP_ACTIVATE = 1;
	/** Represents the event generated prior to de-activating a step. */
	public static final int ON_BEFORE_STEP_DEACTIVATE = 2;
	/** Represents the event generated after activating a step. */
	public static final int ON_AFTER_STEP_ACTIVATE = 3;
	/**  Represents the event generated after de-activating a step. */
	public static final int ON_AFTER_STEP_DEACTIVATE = 4;
	/** Represents the event occuring when a step changes its state. */
	public static final int ON_STEP_STATE_CHANGED = 5;

	/** Represents the event generated prior to evaluation of the transition. */
	public static final int ON_TRANSITION_BEGIN_EVALUATION = 11;
	/** Represents the event generated after the transition evaluation. */
	public static final int ON_TRANSITION_END_EVALUATION = 12;
	/** Represents the event generated prior preparation of the transition. */
	public static final int ON_TRANSITION_BEGIN_PREPARATION = 13;
	/** Represents the event generated after the transition preparation. */
	public static final int ON_TRANSITION_END_PREPARATION = 14;
	/** Represents the event generated prior execution of the transition. */
	public static final int ON_TRANSITION_BEGIN_EXECUTE = 15;
	/** Represents the event generated after the transition execution. */
	public static final int ON_TRANSITION_END_EXECUTE = 16;
	/** Represents the event occuring when a transition has changed the state from inactive to active. */
	public static final int ON_TRANSITION_ACTIVATE = 17;
	/** Represents the event occuring when a transition has changed the state from active to inactive. */
	public static final int ON_TRANSITION_DEACTIVATE = 18;

	private boolean isDataContextUpdating = false;

	// Inner data.
	private transient com.lorvetro.compatibility.client.UDAInstance udaSupport;
	private DRuntimeActivitySet dRuntimeActivitySet;

	private transient Map/*<ActivitySetStep, RuntimeActivitySetStep>*/ activeSteps;
	private transient Map/*<ActivitySetStep, ActivitySetTransition>*/ blockedSteps;
	private transient Map/*<ActivitySetTransition, TransitionInstance>*/ transInstanceMap;
	// Maps steps to instances of their activity containers.
	private transient Map/*<ActivitySetStep, IActivity>*/ activityContainerMap;
	private transient ActivitySet activitySet;

	/** Data context contains runtime activity set local variables with their values. */
	private transient Map/*<String, Object>*/ dataContext;
	/** Indicates that the runtime has just started and needs to self-advance the transitions. */
	private transient volatile boolean wakeup = false;
	/** Pnuts environment that contains the context of this runtime activity set. */
	private com.lorvetro.compatibility.pnuts.Environment environment = null;
	/** Queue of StepStateChanged events. */
	private transient java.util.Queue/*<RuntimeStepEvent>*/ stepStateChangeQueue = null;
	/**
	 * Transient object containing all values of the context that accompanies transition functions.
	 */
	private transient TransitionUtility transitionUtility = null;
	/** Persistence shadow of the state. */
	private volatile int persistentState = 0;
	/** Store the hosting container here. (transient) */
	private transient ActivitySetContainer parentContainer = null;

	/**
	 * Inner holder for the execute right specified by the steps of this activity set.
	 * It is used also during persistence.
	 */
	private AccessPrivilege executeAccessPrivilege;

	private Map/*<String, Integer>*/ persistenceTypeMap;

	private transient Map properties;

	/**
	 * This class is used to keep state of a transition in the context of the runtime activity set.
	 */
	public final class TransitionInstance
	{
		/**
		 * Immutable snapshot of how many of a transition's input steps are active, out of how many
		 * incoming links it has.
		 */
		final int maxActiveStepCount;
		final int activeStepCount;

		public TransitionInstance(int maxActiveSteps)
		{
			this.maxActiveStepCount = maxActiveSteps;
			this.activeStepCount = 0;
		}

		public TransitionInstance(int maxActiveSteps, int activeSteps)
		{
			this.maxActiveStepCount = maxActiveSteps;
			this.activeStepCount = activeSteps;
		}

		public int getActiveStepCount() { return activeStepCount; }
		public int getMaxActiveStepCount() { return maxActiveStepCount; }

		/**
		 * Active only when every input step is active, e.g. 2 of 2; 1 of 2 is inactive.
		 */
		public boolean isActive() { return (this.activeStepCount == this.maxActiveStepCount); }

		public TransitionInstance changeActiveSteps(int count)
		{
			// Returns a new instance and leaves this one unchanged, so the caller must store the
			// result back in transInstanceMap.
			return new TransitionInstance(this.maxActiveStepCount, this.activeStepCount + count);
		}
	}

	/**
	 * Creates new runtime activity set, which is a runtime representation of the
	 * activity set passed as the parameter.
	 * <P>
	 * The created runtime activity contains a superset of the variables defined in
	 * the corresponding activity set.
	 *
	 * @param	aSet		Activity set, which defines the behavior of the runtime activity set.
	 */
	protected RuntimeActivitySet(ActivitySet aSet)
	{
		super(new DRuntimeActivitySet(), aSet.getServer());
		this.dRuntimeActivitySet = (DRuntimeActivitySet)getInnerData();
		this.dRuntimeActivitySet.setActivitySetKey(aSet.getKey());
		this.dRuntimeActivitySet.setPersistenceType(aSet.getPersistenceType());
		this.activitySet = aSet;
		this.setName(aSet.getName());
		// initialize() must run before the variable loop, because setValue() writes into
		// dataContext, which initialize() creates.
		initialize(this.dRuntimeActivitySet); // note that this uses substitute of DRuntimeActivitySet.
		for (Iterator iter = aSet.getVariables().iterator(); iter.hasNext();) {
			ActivitySetVariable var = (ActivitySetVariable) iter.next();
			// Each variable starts from its declared default, converted from its string form by
			// data type.
			Object obj = ActivitySetUtility.getValueByString(getServerImpl(), var.getDataType(), var.getDefaultValue(), var.getPersistenceClass());
			this.setValue(var.getName(), obj);
		}
		markNew(); // mark runtime object as new, because it wasn't loaded from the persistent storage.
	}

	/**
	 * Used just by the manager to construct the object from the inner data substitute.
	 *
	 * @param	raSet		Representation of this object that is used to serialize it.
	 */
	protected RuntimeActivitySet(DRuntimeActivitySet raSet, Server server)
	{
		super(raSet, server);
		this.dRuntimeActivitySet = raSet;
		initialize(this.dRuntimeActivitySet);
	}

	/**
	 * Called during deserialization of the object.
	 *
	 * @param	aInputStream			Input stream of the serialized binary data.
	 * @throws		ClassNotFoundException
	 * @throws		IOException
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
		// Transient fields are null after default deserialization, so the runtime structures are
		// rebuilt from the restored inner data.
		initialize(this.dRuntimeActivitySet);
	}

	/**
	 * Called during serialization of the object.
	 *
	 * @param	aOutputStream		Output stream to which the object will be serialized.
	 * @throws	IOException
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Called for its side effect: it copies the current state, the UDAs and the serialized
		// data context into dRuntimeActivitySet before defaultWriteObject() writes that field.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Returns Vector of active steps.
	 *
	 * @return		Vector of active steps
	 */
	public synchronized java.util.Vector getActiveSteps()
	{
		// Returns a copy, so callers can iterate it without seeing later changes.
		return new java.util.Vector(this.activeSteps.values());
	}

	/**
	 * Performs additional initialization of the object during construction or deserialization.
	 *
	 * @param	raSet		Source data for the initialization.
	 */
	private void initialize(DRuntimeActivitySet raSet)
	{
		this.udaSupport = new com.lorvetro.compatibility.client.UDAInstance(this, raSet.getUserDefinedAttributes());
		this.activeSteps = new HashMap();
		// Left null here and built on first use by initializeTransitionInstances(), which every
		// activation, deactivation and evaluation path calls first.
		this.transInstanceMap = null; // deferred loading - this must happen in the runtime.
		this.activityContainerMap = new HashMap();
		this.persistentState = raSet.getState();
		this.properties = new HashMap();

		// process serialized data context
		this.dataContext = null;
		try {
			if (null != raSet.getBlobDataContext()) {
				Map tmp = 
					(Map)com.lorvetro.operationalreporting.ByteArrayUtility.byteArrayToObject(raSet.getBlobDataContext());
				this.dataContext =
					com.lorvetro.activityset.ActivitySetUtility.toTransientValues(getServerImpl(),
						com.lorvetro.activityset.ActivitySetUtility.getDescriptor(getActivitySet(), true, false, false), tmp);
			}
		} catch (Exception exc) {
			com.lorvetro.core.eventlog.EventLog.logException(exc, com.lorvetro.activityset.ActivitySetUtility.class,
				"Serializing data context failed");
		} finally {
			// dataContext is never left null: with no stored blob, or when decoding fails, it
			// starts empty, and the stored values are lost apart from the log entry.
			this.dataContext = (null == this.dataContext) ? new HashMap() : this.dataContext;
		}

		this.blockedSteps = new HashMap();
		this.stepStateChangeQueue = new java.util.concurrent.ConcurrentLinkedQueue();
		this.stepStateChangeQueue.clear();

		this.transitionUtility = TransitionUtility.newInstance();
	}

	/**
	 * Initializes transition instances from activity set.
	 */
	protected void initializeTransitionInstances()
	{
		// Built only once. After that, counts change only through changeActiveStepCount(), so
		// rebuilding would recount and could disagree with events already fired.
		if (null != this.transInstanceMap)
			return;
		this.transInstanceMap = new HashMap();
		for (Iterator transIter = getActivitySet().getTransitions().iterator();
			transIter.hasNext(); ) {
			ActivitySetTransition trans = (ActivitySetTransition)transIter.next();
			Iterator linkIter = getActivitySet().getIncomingLinks(trans).iterator();
			int max = 0; int active = 0;
			while (linkIter.hasNext()) {
				ActivitySetLink link = (ActivitySetLink)linkIter.next();
				ActivitySetStep step = (ActivitySetStep)link.getFrom();
				max++;
				// Counts input steps that are already active when the map is built. restoreSteps()
				// builds the map before adding any step, so there every count starts at 0 and
				// grows through changeActiveStepCount().
				if (this.activeSteps.containsKey(step))
					active++;
			}
			// A transition with no incoming links gets max 0 and active 0, so it is active from
			// the start.
			this.transInstanceMap.put(trans, new TransitionInstance(max, active));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized Object getUDA(String column) throws MESException
	{
		return this.udaSupport.getUDA(column);
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized void setUDA(Object value, String key) throws MESException
	{
		this.udaSupport.setUDA(value, key);
	}

	/**
	 * Gets canonical name of the class.
	 *
	 * @return		String containing the name of the class.
	 */
	public String getClassType()
	{
		return "RuntimeActivitySet";
	}

	/**
	 * Gets activity set instance defining this runtime activity set.
	 *
	 * @return		Returns activity set instance.
	 */
	public synchronized ActivitySet getActivitySet()
	{
		if (null == activitySet) {
			try {
				this.activitySet = (ActivitySet)getServerImpl().getActivitySetManager().getObject(
					this.dRuntimeActivitySet.getActivitySetKey());
			} catch (MESException exc) {
				com.lorvetro.core.eventlog.EventLog.logException(exc, this, "getActivitySet()");
			}
		}
		return this.activitySet;
	}

	/**
	 * Gets serializable version of this object suitable for serialization.
	 *
	 * @return		Object being serializable representation of the runtime activity set.
	 * @see			#setInnerData(DRuntimeActivitySet)
	 */
	protected Object getInnerData()
	{
		// dRuntimeActivitySet is still null while the constructor obtains the inner data
		// from the base class.
		if (null == this.dRuntimeActivitySet)
			return super.getInnerData();
		super.getInnerData();
		this.dRuntimeActivitySet.setState(getPersistentState());
		this.dRuntimeActivitySet.setUserDefinedAttributes(this.udaSupport.getInnerData());

		// process data context and serialize it
		Map tmp = com.lorvetro.activityset.ActivitySetUtility.toPersistentValues(this.dataContext,
			getActivitySet().getPersistenceClassMap());
		// If serialization fails, the previously stored blob is kept.
		byte[] pers = this.dRuntimeActivitySet.getBlobDataContext();

		try {
			pers = com.lorvetro.operationalreporting.ByteArrayUtility.objectToByteArray(tmp);
		} catch (Exception exc) {
			com.lorvetro.core.eventlog.EventLog.logException(exc, this,
				"Error during serialization of the data context.");
		}

		this.dRuntimeActivitySet.setBlobDataContext(pers);
		if (null != this.environment && null != this.environment.getStation())
			this.dRuntimeActivitySet.setStationKey(this.environment.getStation().getKey());

		// Only data that already has a nonzero key gets modification flag 2; unsaved data keeps
		// its flag.
		if (0 != this.dRuntimeActivitySet.getKey())
			this.dRuntimeActivitySet.setModificationFlag((short) 2);
		return this.dRuntimeActivitySet;
	}

	/**
	 * Updates inner data to new value.
	 *
	 * @param	innerData	Object containing inner data of this object.
	 * @see			#getInnerData()
	 */
	protected void setInnerData(DRuntimeActivitySet innerData)
	{
		super.setInnerData(innerData);
		// The old UDA support, data context and properties are torn down only when replacing
		// existing inner data. On the first call they are not touched.
		if (null != this.dRuntimeActivitySet) {
			this.udaSupport.cleanup();
			this.dataContext.clear();
			this.properties.clear();
			this.udaSupport = null;
			this.dataContext = null;
			this.properties = null;
		}
		this.dRuntimeActivitySet = innerData;

		// Passing null leaves the object without inner data and without reinitialized runtime
		// structures.
		if (null != this.dRuntimeActivitySet) {
			initialize(this.dRuntimeActivitySet);
			fireRefreshed();
		}
	}

	/**
	 * Gets boolean indicating that the runtime activity set has started.
	 * <P>
	 * Started runtime activity set has at least one active step.
	 *
	 * @return		Boolean indicating if transition has started.
	 */
	public synchronized boolean isStarted()
	{
		return (null != this.activeSteps && this.activeSteps.size() > 0);
	}

	/**
	 * Gets boolean indicating that the runtime activity set has finished.
	 * <P>
	 * Finished runtime activity set contains single active step, which is terminal step.
	 *
	 * @return		Boolean indicating if transition has already finished.
	 */
	public synchronized boolean isFinished()
	{
		boolean ended = (null != this.activeSteps);
		ended = ended && (1 == this.activeSteps.size());
		// Finished means exactly one active step, and that step is the terminal step.
		ended = ended && (this.activeSteps.containsKey(getActivitySet().getTerminalStep()));
		return ended;
	}

	/**
	 * Starts the runtime activity set instance.
	 * <P>
	 * Runtime activity set can be started only once - subsequent calls of start() methods have no effect.
	 *
	 * @param		utx		Represents the ongoing transaction this steps activate method is called in
	 * @return		Returns a boolean value indicating the result of the start operation.
	 */
	public synchronized boolean start(UserTransaction utx)
	{
		return start(utx, true);
	}

	public synchronized boolean startWithoutValidation(UserTransaction utx)
	{
		return start(utx, false);
	}

	public synchronized boolean startWithoutValidation()
	{
		return start(null, false);
	}

	private synchronized boolean start(UserTransaction utx, boolean validate)
	{
		// A set with any active step cannot be started again.
		if (isStarted()) {
			com.lorvetro.core.eventlog.EventLog.Write("Cannot start already started runtime activity set "
				+ getName());
			return false;
		}

		ActivitySet set = getActivitySet();
		if (validate && !set.isValid()) {
			com.lorvetro.core.eventlog.EventLog.Write("Cannot start invalid runtime activity set "
				+ getName());
			return false;
		}

		// get access to the initial step
		ActivitySetStep initStep = set.getInitialStep();

		// activate the initial step
		if (activateStep(initStep, utx)) {
			// save the step
			this.dRuntimeActivitySet.setStartTime(toTimestamp(new Time()));
			getPersistence().startActivitySet(this, getActiveRuntimeStep(initStep),
				getExecuteAccessPrivilege());
			// process the event queue.
			processStepStateChanges();
			return true;
		} else {
			// activation failed - return false
			com.lorvetro.core.eventlog.EventLog.writeError("Cannot activate initial step of runtime activity set "
				+ getName());
			return false;
		}
	}

	/**
	 * Starts the runtime activity set instance, without transaction flow.
	 * <P>
	 * Runtime activity set can be started only once - subsequent calls of start() methods have no effect.
	 *
	 * @return		Returns a boolean value indicating the result of the start operation.
	 */
	public synchronized boolean start()
	{
		return start((UserTransaction)null);
	}

	/**
	 * Gets the access level necessary for executing the runtime activity set.
	 *
	 * @return		The access level of this runtime activity set
	 */
	public AccessPrivilege getExecuteAccessPrivilege()
	{
		return this.executeAccessPrivilege;
	}

	/**
	 * Sets the access level necessary for executing the runtime activity set.
	 *
	 * @param	executeAccessPrivilege	The access level of this runtime activity set
	 */
	public void setExecuteAccessPrivilege(AccessPrivilege executeAccessPrivilege)
	{
		this.executeAccessPrivilege = executeAccessPrivilege;
	}

	/**
	 * Restores active steps from the runtime set. The tree of the activities is reinitialized.
	 *
	 * @param	rSteps	Collection of RuntimeActivitySetStep objects, which are restored in steps 
	 *							member of the runtime activity set.
	 * @return	If the runtime activity set has not been started, it returns a true value, which indicates successful
	 *	restore of the runtime activity set. Otherwise, it returns false.
	 */
	public synchronized boolean restoreSteps(java.util.List rSteps)
	{
		// Steps can be restored only into a set that has not started.
		if (isStarted())
			return false;
		initializeTransitionInstances();

		for (Iterator iter = rSteps.iterator(); iter.hasNext(); ) {
			RuntimeActivitySetStep rStep = (RuntimeActivitySetStep)iter.next();
			ActivitySetStep step = rStep.getActivitySetStep();
			// Duplicate entries for the same step are skipped, so counters are incremented once
			// per step.
			if (this.activeSteps.containsKey(step))
				continue;
			rStep.setInputItems();
			IActivity cont = rStep.getActivityContainer();
			// The parent link is restored before the listener is registered and the step becomes
			// active.
			if (cont instanceof IParentRuntimeStep)
				((IParentRuntimeStep)cont).setParentRuntimeStep(rStep);
			rStep.registerActivityStateChangeEventListener();
			this.activeSteps.put(step, rStep);
			// A persisted blocking transition restores the prepared state of that step.
			if (null != rStep.getBlockingTransition()) {
				this.blockedSteps.put(step, rStep.getBlockingTransition());
			}
			changeActiveStepCount(step, 1);
		}

		getPersistence().restore(this);

		return true;
	}

	/**
	 * Scans the transitions defined in the activity set to check, which of them can be moved forward.
	 * @param		utx		Represents the ongoing transaction this steps activate method is called in
	 * @return		A boolean value, which in case of returned true, should stop iterating transitions and
	 *	call this method again (in order to update internal structures). This may be a result of the transition
	 *	that altered the topology of the activity set or all transitions have been evaluated and executed.
	 */
	public synchronized boolean evaluateTransitions(UserTransaction utx) throws Exception
	{
		// true asks the caller to call again once the data-context update has ended. The flag is
		// checked again after each step that can take time.
		if (isUpdating()) {	// update transition routines before continuing.
			return true;
		}
		// perform deferred loading of transition instances. This MUST HAPPEN HERE.
		initializeTransitionInstances();

		// double check if updating in case of simultanouls updating process.
		if (isUpdating()) {	// update transitions routines before continuing.
			return true;
		}
		// process step state changed events.
		processStepStateChanges();

		// iterate transitions. If any transition is executed - stop iterating.
		for (Iterator transIter = getActivitySet().getTransitions().iterator();
			transIter.hasNext(); ) {

			if (isUpdating()) {	// update transitions routines before continuing.
				return true;
			}

			ActivitySetTransition trans = (ActivitySetTransition)transIter.next();
			TransitionInstance ti = (TransitionInstance)this.transInstanceMap.get(trans);

			// A transition is considered only when all its input steps are active.
			if (!ti.isActive()) // skip inactive transitions
				continue;

			// if transition is not blocked then block it.
			if (!isTransitionPrepared(trans)) {
				// evaluate transition's condition to check if it's possible to block it
				if (evaluateTransitionCondition(trans))
				prepareTransition(trans);
			}

			// if transition is blocked then execute it.
			if (isTransitionPrepared(trans)) {
				// Stop after the first executed transition, because it changed the active steps
				// and counters the rest of the loop would rely on.
				if (executeTransition(trans, utx)) // in case of "true", recalculate execution list.
					return true;
			}
		}
		return false;
	}

	/**
	 * Scans the transitions defined in the activity set to check, which of them can be moved forward.
	 * @return		A boolean value, which in case of returned true, should stop iterating transitions and
	 *	call this method again (in order to update internal structures). This may be a result of the transition
	 *	that altered the topology of the activity set or all transitions have been evaluated and executed.
	 */
	public synchronized boolean evaluateTransitions() throws Exception
	{
		return evaluateTransitions((UserTransaction)null);
	}

	/**
	 * Forces activity set to prepare given transition.
	 *
	 * @param		trans	The representation of the transition to be prepared.
	 * @return		True if the preparation performed without errors and false if transition was already prepared.
	 */
	public synchronized boolean forcePreparation(ActivitySetTransition trans)
	{
		// Forcing skips condition evaluation but still needs every input step to be active and
		// none blocked.
		if (!isTransitionActive(trans))
			return false;
		if (isTransitionPrepared(trans))
			return false;
		if (prepareTransition(trans)) {
			// Wakes the runtime so the next pass tries to execute the newly prepared transition.
			setWakeup(true);
			return true;
		}
		return false;
	}

	/**
	 * Performs transition evaluation for specified time. This is just sequential call of evaluateTransitions() routine.
	 *
	 * @param	millis		Duratio time during which the activity set executes the transitions.
	 * @return boolean		True - when at least one transition has performed.
	 *							False - when, there were no transitions to execute or all blocking transitions are not ready to fire yet.
	 *							In this case, it is recommended to wait for some time and spin it again.
	 */
	public boolean evaluateTransitions(long millis) throws Exception
	{
		// Unlike the other overloads, this one holds no lock between passes, so other threads can
		// work on the set while it sleeps.
		long start = System.currentTimeMillis();
		boolean return_val = false;
		while ((System.currentTimeMillis() - start) < millis) {
			return_val = evaluateTransitions();
			if(return_val)
				return true;
			// Polls every 10 ms until the time budget runs out; an interrupt is swallowed and the
			// loop keeps going.
			try { Thread.sleep(10); } catch (InterruptedException exc) {}
		}
		return false;
	}

	/**
	 * Test if given transition is prepared for execution.
	 *
	 * @param		trans	The representation of the transition.
	 * @return		true - when given transition has been blocked.
	 *							false - when given transition has NOT been blocked yet.
	 */
	public synchronized boolean isTransitionPrepared(ActivitySetTransition trans)
	{
		// blockedSteps maps step to blocking transition, so a transition is prepared when any step
		// is blocked by it.
		if (this.blockedSteps.containsValue(trans))
			return true;
		return false;
	}

	/**
	 * Test if given transition is active, which means that all input steps are active.
	 *
	 * @param		trans	The representation of the transition.
	 * @return		Returns true, if all input steps of the transition are active.
	 */
	public synchronized boolean isTransitionActive(ActivitySetTransition trans)
	{
		// get instance of transition and use its 'active' attribute
		initializeTransitionInstances();
		TransitionInstance ti = (TransitionInstance)this.transInstanceMap.get(trans);
		return ti.isActive();
	}

	/**
	 * Test if any transition is prepared for execution.
	 *
	 * @return		True - when any transition has been blocked.
	 *							False - when no transition has been blocked.
	 */
	public synchronized boolean isAnyTransitionPrepared()
	{
		if (this.blockedSteps.size() > 0)
			return true;
		return false;
	}

	/**
	 * Blocks the input steps of the transition. If any input step is already blocked,
	 * the preparation fails and no step is blocked.
	 *
	 * @param		trans		Instance of the transition to be blocked.
	 * @return		A boolean value indicating success of the blocking operation.
	 */
	protected boolean prepareTransition(ActivitySetTransition trans)
	{
		// FIRE BEFORE PREPARATION.
		fireTransitionEvent(ON_TRANSITION_BEGIN_PREPARATION, trans, null, true);

		Map toBlock = new HashMap();
		for (Iterator iter = getActivitySet().getIncomingLinks(trans).iterator();
			iter.hasNext(); ) {

			ActivitySetLink link = (ActivitySetLink)iter.next();
			ActivitySetStep step = (ActivitySetStep)link.getFrom();

			// All or nothing: if any input step is already blocked, preparation fails before
			// anything is added to blockedSteps.
			if (this.blockedSteps.containsKey(step)) {
				// FIRE AFTER PREPARATION. PREPARATION FAILED.
				fireTransitionEvent(ON_TRANSITION_END_PREPARATION, trans, null, false);
				return false;
			}
			toBlock.put(step, trans);
		}
		// block all input steps at the same time.
		this.blockedSteps.putAll(toBlock);

		List toPersist = new ArrayList();
		for (Iterator iter = toBlock.keySet().iterator(); iter.hasNext(); ) {
			ActivitySetStep step = (ActivitySetStep)iter.next();
			RuntimeActivitySetStep rStep = getActiveRuntimeStep(step);
			toPersist.add(rStep);
			// Blocked input steps are stopped and kept in active steps until the transition
			// executes.
			rStep.stop();
		}

		getPersistence().prepareTransition(this, trans, toPersist, getExecuteAccessPrivilege());

		// FIRE AFTER PREPARATION. PREPARATION SUCCESSFUL.
		fireTransitionEvent(ON_TRANSITION_END_PREPARATION, trans, null, true);
		return true;
	}

	/**
	 * Evaluates transition condition. Condition is built using Pnuts syntax.
	 *
	 * @param		trans		Representation of the transition
	 * @return		A boolean value indicating success in transition evaluation.
	 */
	protected boolean evaluateTransitionCondition(ActivitySetTransition trans) throws Exception
	{
		// FIRE BEFORE EVALUATION.
		fireTransitionEvent(ON_TRANSITION_BEGIN_EVALUATION, trans, null, true);

		boolean retValue = false;
		Object result = null;

		try {
			// get condition code
			String condition = trans.getCondition();
			Context cont = null;

			// register transition function package.
			try {
				this.transitionUtility.setActivitySet(getActivitySet());
				this.transitionUtility.setTransition(trans);
				this.transitionUtility.setRuntimeActivitySet(this);
				cont = ActivitySetUtility.getPnutsContext(this.transitionUtility);
				TransitionFunctions.register(getEnvironment(), cont, cont.getCurrentPackage());
			} catch (ClassNotFoundException exc) {
				com.lorvetro.core.eventlog.EventLog.logException(exc, this, "evaluateTransitionCondition()");
				return false;
			}

			// evaluate condition through eval function of Pnuts
			try {
				// The exception is rethrown unchanged. The finally block still fires the
				// end-evaluation event, with retValue false.
				result = Pnuts.eval(condition, cont);
			} catch (Exception exc) {
				throw exc;
			}

			// parse results
			if (result instanceof Boolean)
				retValue = ((Boolean)result).booleanValue();

			return retValue;
		} finally {
			// FIRE AFTER EVALUATION. EVALUATION RESULT RETURNED.
			fireTransitionEvent(ON_TRANSITION_END_EVALUATION, trans, result, retValue);
		}
	}

	/**
	 * Executes transition, locking blocking transitions in prepared state.
	 *
	 * @param		trans		Representation of the transition
	 * @param		utx		Represents the ongoing transaction this steps activate method is called in
	 * @return		A boolean value indicating success of transition execution. False is returned when
	 *					any input step is not in a terminal state.
	 */
	protected boolean executeTransition(ActivitySetTransition trans, UserTransaction utx)
		throws Exception
	{
		// FIRE BEFORE EXECUTE.
		fireTransitionEvent(ON_TRANSITION_BEGIN_EXECUTE, trans, null, true);

		// process step state changed events.
		processStepStateChanges();

		// check if all input links contain steps in terminal state.
		for (Iterator iter = getActivitySet().getIncomingLinks(trans).iterator();
			iter.hasNext(); ) {

			ActivitySetLink link = (ActivitySetLink)iter.next();
			ActivitySetStep step = (ActivitySetStep)link.getFrom();
			int state = getActiveRuntimeStep(step).getPersistentState();
			// Every input step must be in a terminal state. Otherwise execution returns false, and
			// the transition stays prepared to be tried again on a later pass.
			if (!ActivitySetUtility.isTerminalState(state)) {
				// FIRE AFTER EXECUTE. TRANSITION FAILED. 'FALSE' RETURNED.
				fireTransitionEvent(ON_TRANSITION_END_EXECUTE, trans, null, false);
				return false;
			}
		}

		List inSteps = new ArrayList();
		List outSteps = new ArrayList();

		// deactivate input steps, clear blocked steps, update counters, activate output steps
		for (Iterator iter = getActivitySet().getIncomingLinks(trans).iterator(); iter.hasNext(); ) {
			ActivitySetLink link = (ActivitySetLink)iter.next();
			ActivitySetStep step = (ActivitySetStep)link.getFrom();
			// The runtime step is captured before deactivation, because getActiveRuntimeStep()
			// returns null for it afterwards.
			inSteps.add(getActiveRuntimeStep(step));
			if (!deactivateStep(step)) {
				// Steps deactivated earlier in this loop stay deactivated when the exception
				// propagates.
				throw new Exception("Deactivation of a step failed");
			}
		}
		for (Iterator iter = getActivitySet().getOutgoingLinks(trans).iterator(); iter.hasNext(); ) {
			ActivitySetLink link = (ActivitySetLink)iter.next();
			ActivitySetStep step = (ActivitySetStep)link.getTo();
			if (!activateStep(step, utx)) {
				throw new Exception("Activation of a step failed");
			}
			// Output steps are recorded only after activation succeeds, since only then are they
			// in activeSteps.
			outSteps.add(getActiveRuntimeStep(step));
		}
		// The end time is set before the persistence call, so it is saved together with the
		// transition.
		if (isFinished()) {
			// set and persist the finish time if the activity set is finished.
			this.dRuntimeActivitySet.setEndTime(toTimestamp(new Time()));
		}
		// save transition, input steps and output steps
		getPersistence().executeTransition(this, trans, inSteps, outSteps, getExecuteAccessPrivilege());

		// process step state changed events.
		processStepStateChanges();
		// FIRE AFTER EXECUTE. TRANSITION SUCCEEDED. 'TRUE' RETURNED.
		fireTransitionEvent(ON_TRANSITION_END_EXECUTE, trans, null, true);
		return true;
	}

	/**
	 * Executes transition, locking blocking transitions in prepared state, without transaction flow.
	 *
	 * @param		trans		Representation of the transition
	 * @return		A boolean value indicating success of transition execution. False is returned when
	 *					any input step is not in a terminal state.
	 */
	protected boolean executeTransition(ActivitySetTransition trans) throws Exception
	{
		return executeTransition(trans, null);
	}

	/**
	 * Activates given step.
	 *
	 * @param		step		Representation of the step to be activated.
	 * @param		utx		Represents the ongoing transaction this steps activate method is called in
	 * @return		A boolean value indicating success in activation of the step.
	 */
	protected boolean activateStep(ActivitySetStep step, UserTransaction utx)
	{
		// A step that is already active is not activated twice; the call returns false.
		if (this.activeSteps.containsKey(step))
			return false;

		// perform deferred loading of transition instances. This must happen in transition execution
		// and step activation/de-activation.
		initializeTransitionInstances();

		// create new runtime step.
		RuntimeActivitySetStep rStep = null;
		try {
			IActivity activity = getActivityContainer(step);

			// process step state changed events.
			processStepStateChanges();

			rStep = new RuntimeActivitySetStep(this, step, activity, getInputContext(step));
			if (activity instanceof IParentRuntimeStep)
				((IParentRuntimeStep)activity).setParentRuntimeStep(rStep);
			// FIRE BEFORE ACTIVATE.
			fireRuntimeStepEvent(ON_BEFORE_STEP_ACTIVATE, rStep);
		} catch (ClassNotFoundException e) {
			return false;
		}

		// activate, set input items and start.
		rStep.activate();
		rStep.setInputItems();
		if (rStep.getActivityContainer() instanceof ActivitySetContainer) {
			ActivitySetContainer cont = (ActivitySetContainer)rStep.getActivityContainer();
			cont.setPersistenceType(getPersistenceType());
			cont.setExecuteAccessPrivilege(getExecuteAccessPrivilege());
		}
		// If start fails, the step is not registered and no counters change, but the
		// before-activate event has already fired.
		if (!rStep.start(utx))
			return false;

		// save the step
		this.activeSteps.put(step, rStep);

		// update active step counters of the outgoing transitions.
		changeActiveStepCount(step, 1);

		// FIRE AFTER ACTIVATE.
		fireRuntimeStepEvent(ON_AFTER_STEP_ACTIVATE, rStep);
		return true;
	}

	/**
	 * Activates given step without transaction flow.
	 *
	 * @param		step		Representation of the step to be activated.
	 * @return		A boolean value indicating success in activation of the step.
	 */
	protected boolean activateStep(ActivitySetStep step)
	{
		return activateStep(step, null);
	}

	/**
	 * Deactivates previously activated step.
	 *
	 * @param		step		Representation of the step to be deactivated.
	 * @return		A boolean value indicating success of deactivation.
	 */
	protected boolean deactivateStep(ActivitySetStep step)
	{
		if (!this.activeSteps.containsKey(step))
			return false;

		// perform deferred loading of transition instances. This must happen in transition execution
		// and step activation/de-activation.
		initializeTransitionInstances();

		// get runtime instance of the step.
		RuntimeActivitySetStep rStep = getActiveRuntimeStep(step);

		// FIRE BEFORE DEACTIVATE.
		fireRuntimeStepEvent(ON_BEFORE_STEP_DEACTIVATE, rStep);

		// remove step from active steps collection.
		rStep.deactivate();
		this.activeSteps.remove(step);
		this.blockedSteps.remove(step);

		// The step has already been removed from the active and blocked maps here. A failed reset
		// returns false without decrementing the transition counters.
		if (!rStep.reset())
			return false;

		// update input counters and remove transitions which are not active anymore.
		changeActiveStepCount(step, -1);

		// FIRE AFTER DEACTIVATE.
		fireRuntimeStepEvent(ON_AFTER_STEP_DEACTIVATE, rStep);
		return true;
	}

	/**
	 * Gets runtime step object for active step by its corresponding StepActivity instance.
	 *
	 * @param		step		Definition of the step to match.
	 * @return		Runtime representation of the step or null if there is no such active step.
	 */
	public synchronized RuntimeActivitySetStep getActiveRuntimeStep(ActivitySetStep step)
	{
		return (RuntimeActivitySetStep)this.activeSteps.get(step);
	}

	/**
	 * Creates input context for given step. The input context is a map each key of which matches one of the
	 * steps' input items.
	 *
	 * @param		step			Representation of the step to get input context for.
	 * @return		Map, where keys are names of steps' input items.
	 */
	protected Map getInputContext(ActivitySetStep step)
	{
		// maps input items of the step to the values of the variables they are linked to.
		HashMap result = new HashMap();

		// gather items
		for (Iterator iter = step.getInputMapping().entrySet().iterator(); iter.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
			Object value = getValue((String)entry.getValue());
			result.put(entry.getKey(), value);
		}
		return result;
	}

	/**
	 * Updates runtime activity set variables by the output of just finished step. Variables are connected to step
	 * inputs and outputs with special links, which describe how the content of output items should be saved to
	 * variables.
	 *
	 * @param		rStep		Reference to the runtime representation of the step which just finished activity
	 *							and needs to export its output values.
	 * @param		state	The state of the step (must be terminal - returned from {@link RuntimeActivitySetStep#getState()})
	 *							tested for an arbitrary terminal state.
	 */
	protected void updateDataContext(RuntimeActivitySetStep rStep, int state)
	{
		Response resp = rStep.getActivityContainer().getLastError();
		// The data context is updated for state 7 only when the container's last response exists
		// and is OK, and for state 2 always. Any other state leaves the variables unchanged.
		boolean update = 7 == state;
		update = update && (null != resp) && resp.isOk();
		update = update || 2 == state;
		if (!update)
			return;

		Map output = rStep.getOutputItemsMap();
		// export ouput items to the variables
		for (Iterator iter = rStep.getActivitySetStep().getOutputMapping().entrySet().iterator();
			iter.hasNext(); ) {
			java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
			// Output items the step did not produce leave their mapped variables unchanged.
			if (output.containsKey(entry.getValue())) {
				Object value = output.get(entry.getValue()); 
				setValue((String)entry.getKey(), value);
			}
		}

		// update context and save
		rStep.setDataContextUpdated();
		// The set is saved after every successful export of outputs.
		getPersistence().saveRuntimeSet(this, getExecuteAccessPrivilege());
	}

	/**
	 * Gets a container of an activity matching given ActivitySetStep instance.
	 *
	 * @param		step		Step of which container should be returned.
	 * @return		Object being a container of activity, which should be executed within the step.
	 * @throws ClassNotFoundException		An exception associated with the effort to load the class
	 *							representing an instance of the step.
	 */
	public IActivity getActivityContainer(ActivitySetStep step) throws ClassNotFoundException
	{
		return getActivityContainer(step, 0);
	}

	/**
	 * Gets a container of an activity matching given ActivitySetStep instance in given state. State is used to mark that this step
	 * was for example fullfilled or failed. This allows to execute some specific actions which are associated with
	 * activity.
	 *
	 * @param		step		Step of which container should be returned.
	 * @param		state		The state of the step - used by activity to apply changes on switching from one state
	 *							to another.
	 * @return		Object being a container of activity, which should be executed within the step.
	 * @throws ClassNotFoundException	Constructing ActivityContainer class failed.
	 */
	public IActivity getActivityContainer(ActivitySetStep step, int state) throws ClassNotFoundException
	{
		// get data from map (specific for the step)
		synchronized(this.activityContainerMap) {
			// The lock is on the cache map, not on this object, so lookups can run alongside the
			// synchronized methods. There is one container per step.
			IActivity result = (IActivity)this.activityContainerMap.get(step);

			// create and cache object if we get null from the map
			try {
				if (null == result) {
					// state matters only when the container is first created. Later calls return
					// the cached container whatever state they pass.
					result = ActivitySetUtility.createContainer(step, true, state);

					// set environment
					if (null != this.environment)
						result.setEnvironment(this.environment);
					// set configuration through parent activity.
					result.setConfiguration(step.getRefActivity().getConfiguration());

					// set ActivitySetContainer's listeners.
					if (result instanceof ActivitySetContainer) {
						RuntimeStepEventListener[] lsnrArray =
							(RuntimeStepEventListener[])getListeners(RuntimeStepEventListener.class);
						for (int i = 0; i < lsnrArray.length; i++)
							((ActivitySetContainer)result).addRuntimeStepEventListener(lsnrArray[i]);

						TransitionEventListener[] lsnrTransitionArray =
							(TransitionEventListener[])getListeners(TransitionEventListener.class);
						for (int i = 0; i < lsnrTransitionArray.length; i++)
							((ActivitySetContainer)result).addTransitionEventListener(lsnrTransitionArray[i]);
					}

					if (null != this.environment && null != result.getEnvironmentGeneral()) {
						if (result instanceof IActivitySet)
							((IActivitySet)result).activitySetStart_();
					}

					// add to the cache
					this.activityContainerMap.put(step, result);

				}

				// Handles a container cached before an environment was set: it is attached and
				// started on the first call after the environment is present.
				if (null != this.environment && null == result.getEnvironmentGeneral()) {
					result.setEnvironment(this.environment);
					if (result instanceof IActivitySet)
						((IActivitySet)result).activitySetStart_();
				}

			} catch (Exception e) {
				// A failure is only logged. The result may be null or partly configured, and a
				// container that was not put into the cache is created again on the next call.
				com.lorvetro.core.eventlog.EventLog.logException(e, this, "getActivityContainer()");
			}

			return result;
		}
	}

	/**
	 * Increases or decreases number of active steps feeding input of the transition. This routine is in
	 * pair with activateStep() and deactivateStep().
	 *
	 * @param		step		The reference to the step, which fed one of the transitions.
	 * @param		increment	The factor which indicates if the active steps counter of the transition will
	 *							be increased or decreased and in which step.
	 */
	protected void changeActiveStepCount(ActivitySetStep step, int increment)
	{
		// update step count attached to every output transitions
		for (Iterator linkIter = getActivitySet().getOutgoingLinks(step).iterator();
			linkIter.hasNext(); ) {
			ActivitySetLink link = (ActivitySetLink)linkIter.next();
			ActivitySetTransition trans = (ActivitySetTransition)link.getTo();
			TransitionInstance ti = (TransitionInstance)this.transInstanceMap.get(trans);
			boolean active = ti.isActive();
			ti = ti.changeActiveSteps(increment);
			// put instance in map
			this.transInstanceMap.put(trans, ti);
			// Events fire only when the active edge is crossed. With max 2, going 1 to 2 fires
			// activate, 2 to 1 fires deactivate, and 0 to 1 fires nothing.
			if (active != ti.isActive()) {
				if (ti.isActive()) {
					// FIRE ACTIVATE.
					fireTransitionEvent(ON_TRANSITION_ACTIVATE, trans, null, true);
				} else {
					// FIRE DEACTIVATE.
					fireTransitionEvent(ON_TRANSITION_DEACTIVATE, trans, null, true);
				}
			}
		}
	}

	/**
	 * Sets the variable data context variable with given name to given internal (transient) value.
	 * <P>
	 * This is a routine provided for pnuts
	 *
	 * @param		varName		Name of the context property.
	 * @param		obj			Object of appropraite type, which is the value of the variable.
	 */
	public void setValue(String varName, Object obj)
	{
		Object old = this.dataContext.get(varName);
		this.dataContext.put(varName, obj);
		firePropertyChange("dataContext." + varName, old, obj);
		// Every variable write wakes the runtime so transitions depending on it are evaluated
		// again.
		setWakeup(true); // wake up the runtime activity set
	}

	/**
	 * Gets value of the specified variable.
	 * <P>
	 * This method is provided for Pnuts.
	 *
	 * @param		varName		Name of the variable to be queried.
	 */
	public Object getValue(String varName)
	{
		return this.dataContext.get(varName);
	}

	/**
	 * Adds runtime step event listener to the activity set.
	 *
	 * @param		listener		A reference to the listener
	 */
	public void addRuntimeStepEventListener(RuntimeStepEventListener listener)
	{
		addEventListener(RuntimeStepEventListener.class, listener);
	}

	/**
	 * Removes RuntimeStepEventListener previously added.
	 *
	 * @param		listener		A reference to the listener  instance being removed.
	 */
	public void removeRuntimeStepEventListener(RuntimeStepEventListener listener)
	{
		removeEventListener(RuntimeStepEventListener.class, listener);
	}

	/**
	 * Adds transition event listener to the activity set.
	 *
	 * @param		listener		A reference to the transition event listener.
	 */
	public void addTransitionEventListener(TransitionEventListener listener)
	{
		addEventListener(TransitionEventListener.class, listener);
	}

	/**
	 * Removes previously added transition event listener from this set.
	 *
	 * @param		listener		A reference to TransitionEventListener being removed from this activity set.
	 */
	public void removeTransitionEventListener(TransitionEventListener listener)
	{
		removeEventListener(TransitionEventListener.class, listener);
	}

	/**
	 * Test if given step is already active.
	 *
	 * @param		step		Representation of the step to test.
	 * @return		Returns TRUE if this step is already active, otherwise - in other cases - returns false.
	 */
	public synchronized boolean isStepActive(ActivitySetStep step)
	{
		return this.activeSteps.containsKey(step);
	}

	/**
	 * Processes state changes of steps, transitions, processes enqueued state change messages sent synchronously
	 * by steps.
	 */
	public synchronized void processStepStateChanges()
	{
		// perform deferred loading of transition instances. This must happen in transition execution
		// and step activation/de-activation and the processStepStateChange method.
		initializeTransitionInstances();

		// process messages
		RuntimeStepEvent stChange;
		// Drains the queue until it is empty, including events that steps enqueue while earlier
		// ones are being processed.
		for (stChange = pollRuntimeStepChangedEvent();
			null != stChange; stChange = pollRuntimeStepChangedEvent()) {

			// get data referenced by status message
			RuntimeActivitySetStep rStep = stChange.getRuntimeStep();
			int state = stChange.getState();

			// Outputs are exported before the state is persisted, so the saved state follows the
			// updated variables.
			if (ActivitySetUtility.isTerminalState(state)) {
				// update context if necessary
				updateDataContext(rStep, state);
			}
			// set the persistent state and save
			rStep.setPersistentState(state);
			// save data
			getPersistence().setStepState(this, rStep, state, getExecuteAccessPrivilege());
			// fire runtime step event. FIRE STEP CHANGED.
			fireRuntimeStepEvent(ON_STEP_STATE_CHANGED, stChange.getRuntimeStep(), stChange.getState());
		}
	}

	/**
	 * Queries current state of given step.
	 *
	 * @param		step		Representation of the step to be queried.
	 * @return		An integer value corresponding to the state of the step.
	 */
	public synchronized int getStepState(ActivitySetStep step)
	{
		// Inactive or unknown steps report state 0.
		if (!this.activeSteps.containsKey(step))
			return 0;

		RuntimeActivitySetStep rStep = (RuntimeActivitySetStep)this.activeSteps.get(step);
		return rStep.getState();
	}

	/**
	 * Fires event for RuntimeStepEventListeners.
	 *
	 * @param		methodId		A numeric identifier of RuntimeStepEventListener interface method.
	 * @param		rStep		Reference to the step sending FireEvent call.
	 */
	protected void fireRuntimeStepEvent(int methodId, RuntimeActivitySetStep rStep)
	{
		// Uses the step's current state. The three-argument form lets queued events carry the
		// state they were enqueued with.
		fireRuntimeStepEvent(methodId, rStep, rStep.getState());
	}

	/**
	 * Fires event for RuntimeStepEventListeners. This method is used to pass a custom state change to receivers.
	 *
	 * @param		methodId		A numeric identifier of RuntimeStepEventListener interface method.
	 * @param		rStep		Reference to the step sending FireEvent call.
	 * @param		state		State of the step passed to RuntimeStepEvent object.
	 */
	protected void fireRuntimeStepEvent(int methodId, RuntimeActivitySetStep rStep, int state)
	{
		RuntimeStepEventListener[] lsnrArray =
			(RuntimeStepEventListener[])getListeners(RuntimeStepEventListener.class);

		// No event object is created when nobody listens.
		if (lsnrArray.length == 0)
			return;

		RuntimeStepEvent stepEvnt = new RuntimeStepEvent(this, rStep, state);
		//... iterating listeners
		for (int idx = 0; idx < lsnrArray.length; ++idx) {
			//... obtaining current listener
			RuntimeStepEventListener stepLsnr = lsnrArray[idx];
			switch (methodId) {
				case ON_BEFORE_STEP_ACTIVATE:
					stepLsnr.onBeforeStepActivated(stepEvnt); break;
				case ON_BEFORE_STEP_DEACTIVATE:
					stepLsnr.onBeforeStepDeactivated(stepEvnt); break;
				case ON_AFTER_STEP_ACTIVATE:
					stepLsnr.onAfterStepActivated(stepEvnt); break;
				case ON_AFTER_STEP_DEACTIVATE:
					stepLsnr.onAfterStepDeactivated(stepEvnt); break;
				case ON_STEP_STATE_CHANGED:
					stepLsnr.onStepStateChanged(stepEvnt); break;
				default:
					break;
			}
		}
	}

	/**
	 * Fires event for TransitionEventListeners.
	 *
	 * @param		methodId		A numeric identifier of TransitionEventListener interface method.
	 * @param		trans		Reference to the transition sending FireEvent call.
	 * @param		evalResult	Result of transition evaluation.
	 * @param		executed		A boolean flag indicating that the transition has finished execution. If set to true: means, that
	 *							transition finished its execution.
	 */
	protected void fireTransitionEvent(int methodId, ActivitySetTransition trans, Object evalResult, boolean executed)
	{
		TransitionEventListener[] lsnrArray =
			(TransitionEventListener[])getListeners(TransitionEventListener.class);

		if (lsnrArray.length == 0)
			return;

		TransitionEvent event = new TransitionEvent(this, trans, evalResult, executed);
		for (int idx = 0; idx < lsnrArray.length; ++idx) {
			TransitionEventListener lsnr = lsnrArray[idx];
			switch (methodId) {
				case ON_TRANSITION_BEGIN_EVALUATION:
					lsnr.onBeginEvaluation(event); break;
				case ON_TRANSITION_END_EVALUATION:
					lsnr.onEndEvaluation(event); break;
				case ON_TRANSITION_BEGIN_PREPARATION:
					lsnr.onBeginPreparation(event); break;
				case ON_TRANSITION_END_PREPARATION:
					lsnr.onEndPreparation(event); break;
				case ON_TRANSITION_BEGIN_EXECUTE:
					lsnr.onBeginExecute(event); break;
				case ON_TRANSITION_END_EXECUTE:
					lsnr.onEndExecute(event); break;
				case ON_TRANSITION_ACTIVATE:
					lsnr.onActivate(event); break;
				case ON_TRANSITION_DEACTIVATE:
					lsnr.onDeactivate(event); break;
				default:
					break;
			}
		}
	}

	/**
	 * Tests if this runtime activity set has been just started and should perform transition execution.
	 *
	 * @return	Boolean value indicating that the runtime activity set has just started.
	 */
	public boolean isWakeup()
	{
		return this.wakeup;
	}

	/**
	 * Sets flag to start in next simulation tick or stop the execution of activity set
	 *
	 * @param	wakeup			When set to true, the runtime activity set will execute in the next simulation iteration
	 */
	public void setWakeup(boolean wakeup)
	{
		boolean old = isWakeup();
		this.wakeup = wakeup;
		firePropertyChange("wakeup", old, isWakeup());
	}

	/**
	 * Gets string description of the instance.
	 *
	 * @return		String corresponding to the instance.
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * Gets execution environment performing the execution of pnuts scripts on Activities running in this set.
	 *
	 * @return	A reference to the instance of environment object
	 */
	public com.lorvetro.compatibility.pnuts.Environment getEnvironment()
	{
		return this.environment;
	}

	/**
	 * Sets the environment of the runtime activity set.
	 * <P>
	 * The environment is passed to the activity containers and to the transition functions.
	 *
	 * @param		environment		A reference to the instance of environment, which should perform the execution.
	 */
	public void setEnvironment(com.lorvetro.compatibility.pnuts.Environment environment)
	{
		Environment old = getEnvironment();
		this.environment = environment;
		firePropertyChange("environment", old, getEnvironment());
	}

	/**
	 * Gets persistence associated with the activity set.
	 *
	 * @return		A reference to activity set's persistence.
	 */
	public Persistence getPersistence()
	{
		return com.lorvetro.activityset.ActivitySetUtility.getPersistence(getPersistenceType());
	}

	/**
	 * Sets the persistence for activity set based on its type.
	 *
	 * @param		persistenceType	Type of persistence to be associated with the activity set.
	 */
	public void setPersistenceType(int persistenceType)
	{
		// The persistence type is fixed once the set has been saved.
		if (!isNew())
			throw new IllegalStateException("Cannot change persistence type, when it was saved once.");
		int old = getPersistenceType();
		this.dRuntimeActivitySet.setPersistenceType(persistenceType);
		firePropertyChange("persistenceType", old, getPersistenceType());
	}

	/**
	 * Gets type of persistence used by this runtime activity set.
	 *
	 * @return		Persistence type set for a runtime activity set.
	 */
	public int getPersistenceType()
	{
		return this.dRuntimeActivitySet.getPersistenceType();
	}

	/**
	 * Gets utility object associated with the transition function and used to
	 * pass context when pnuts scripts are being processed.
	 *
	 * @return		Valid reference to TransitionUtility instance
	 */
	public TransitionUtility getTransitionUtility()
	{
		return this.transitionUtility;
	}

	/**
	 * Sets the transition functions utility object to use instead of default
	 *
	 * @param		transitionUtility		Custom implementation of TransitionUtility class
	 */
	public void setTransitionUtility(TransitionUtility transitionUtility)
	{
		this.transitionUtility = transitionUtility;
	}

	/**
	 * Enqueues step state change event for processing in the main thread of the runtime activity set.
	 *
	 * @param		rStep		Reference to the runtime activity set step, which changes its state.
	 * @param		state		Step's state transition to be queued.
	 */
	public void queueRuntimeStepChangedEvent(RuntimeActivitySetStep rStep, int state)
	{
		// Not synchronized, and the queue is concurrent, so steps can enqueue from other threads
		// while this object's lock is held.
		this.stepStateChangeQueue.add(new RuntimeStepEvent(this, rStep, state));
	}

	/**
	 * Dequeues event of RuntimeActivitySetStep changed state.
	 *
	 * @return		Next event in the queue
	 */
	protected RuntimeStepEvent pollRuntimeStepChangedEvent()
	{
		return (RuntimeStepEvent)this.stepStateChangeQueue.poll();
	}

	/**
	 * This method saves the runtime activity set to the persistent storage.
	 *
	 * @param		time				Indicates time of transaction.
	 * @param		comment			Contains comment of the performed transaction.
	 * @param		accessPrivilege	Contains access privilege associated with the executed transaction. 
	 *
	 * @pnuts.func
	 */
	public void save(com.lorvetro.compatibility.ui.Time time, String comment,
		com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege)
	{
		getPersistence().saveRuntimeSet(this, getExecuteAccessPrivilege());
	}

	/**
	 * This method saves the runtime activity set to the persistent storage.
	 *
	 * @pnuts.func
	 */
	public void save()
	{
		getPersistence().saveRuntimeSet(this, getExecuteAccessPrivilege());
	}

	/**
	 * This method saves the runtime activity set to the persistence storage, returning the
	 * result instead of throwing an exception.
	 * @return		Response instance with the result of the operation.
	 *
	 * @di.ignore
	 */
	public Response saveWithResponse()
	{
		Response r = new Response();
		try {
			save();
		} catch (Exception e) {
			Error error = new Error(e, getServerImpl());
			r.addError(error);
		}
		return r;
	}

	/**
	 * This method returns the state value which is used to save state in the persistent
	 * storage.
	 *
	 * @return		An integer value corresponding to the persistent state of the runtime activity set.
	 * @see			#setPersistentState(int)
	 */
	public int getPersistentState()
	{
		return this.persistentState;
	}

	/**
	 * This method sets new persistent state of the runtime activity set and saves it to the persistent storage
	 * when the state has changed.
	 *
	 * @param	persistentState		State value, which will be associated with the runtime
	 *								activity set.
	 * @see			#getPersistentState()
	 */
	public void setPersistentState(int persistentState)
	{
		int old = getPersistentState();
		this.persistentState = persistentState;
		firePersistentStateChanged("persistentState", old, getPersistentState());
	}

	/**
	 * Fires property change event indicating change in the persistent state. This method calls the {@link #save()}
	 * function.
	 *
	 * @param	propertyName		Name of the property - persistentState
	 * @param	oldValue		Old state (integer)
	 * @param	newValue	New state (integer)
	 */
	protected void firePersistentStateChanged(String propertyName, int oldValue, int newValue)
	{
		// Saves and notifies only on an actual change; setting the same state does nothing.
		if (oldValue != newValue) {
			save();
			firePropertyChange(propertyName, new Integer(oldValue), new Integer(newValue));
		}
	}

	/**
	 * Fires property change event indicating change in the persistent state.
	 *
	 * @param	propertyName		Name of the property.
	 * @param	oldValue		Old state (integer)
	 * @param	newValue	New state (integer)
	 */
	protected void firePersistenceChanged(String propertyName, int oldValue, int newValue)
	{
		if (oldValue != newValue) {
			firePropertyChange(propertyName, new Integer(oldValue), new Integer(newValue));
		}
	}

	/**
	 * Invokes the {@link IActivitySet#activitySetStop_()} function on all activity set containers.
	 */
	public void shutdown()
	{
		for (Iterator it = this.activityContainerMap.entrySet().iterator();
			it.hasNext(); ) {
			Map.Entry me = (Map.Entry)it.next();
			if (me.getValue() instanceof IActivitySet)
				((IActivitySet)me.getValue()).activitySetStop_();
		}
	}

	/**
	 * Sets the container hosting this runtime activity set.
	 *
	 * @param	container		The container hosting this runtime activity set.
	 * @pnuts.func
	 */
	public void setParentContainer(ActivitySetContainer container)
	{
		// Setting the same container again is allowed; only a switch to a different one is
		// refused.
		if (null != this.parentContainer && this.parentContainer != container)
			throw new IllegalArgumentException("Cannot change the hosting container");
		this.parentContainer = container;
	}

	/**
	 * Gets the container hosting this runtime activity set.
	 *
	 * @return		The container hosting this runtime activity set.
	 */
	public ActivitySetContainer getParentContainer()
	{
		return this.parentContainer;
	}

	/**
	 * Gets finish time of the activity set. The time is set once when the terminal step is activated.
	 *
	 * @return		Time object, which represents end time or null, if the activity set hasn't finished yet.
	 */
	public com.lorvetro.compatibility.ui.Time getEndTime()
	{
		return toTime(this.dRuntimeActivitySet.getEndTime());
	}

	/**
	 * Gets startup time of the activity set. The time is set once when the initial step is activated.
	 *
	 * @return		Time object, which represents start time or null, if the activity set hasn't started yet.
	 */
	public com.lorvetro.compatibility.ui.Time getStartTime()
	{
		return toTime(this.dRuntimeActivitySet.getStartTime());
	}

	/**
	 * Gets property with the supplied name.
	 *
	 * @param		name		Name of the property.
	 * @return		Object representing user property.
	 */
	public Object getProperty(String name)
	{
		return this.properties.get(name);
	}

	/**
	 * Sets property with the supplied name to the supplied value.
	 *
	 * @param		name			Name of the property.
	 * @param		value			Object representing user property.
	 */
	public void setProperty(String name, Object value)
	{
		this.properties.put(name, value);
	}

	/**
	 * Deletes this RuntimeActivitySet.
	 *
	 * @param trxTime
	 * @param comment
	 * @param accessPrivilege
	 * @throws MESException
	 */
	public void Delete(com.lorvetro.compatibility.ui.Time trxTime, String comment,
		com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege) throws MESException
	{
		delete_(trxTime, comment, accessPrivilege);
	}

	/**
	 * Deletes this RuntimeActivitySet.
	 *
	 * @param time
	 * @param comment
	 * @param accessPrivilege
	 * @throws MESException
	 */
	protected void delete_(com.lorvetro.compatibility.ui.Time time, String comment,
		AccessPrivilege accessPrivilege) throws MESException
	{
		getServerImpl().getRuntimeActivitySetManager().delete(this, time, comment, accessPrivilege);
	}

	/**
	 * Delete returning response object.
	 * @param trxTime
	 * @param comment
	 * @param accessPrivilege
	 * @return
	 * @di.ignore
	 */
	public Response delete(com.lorvetro.compatibility.ui.Time trxTime, String comment,
		AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try {
			Delete(trxTime, comment, accessPrivilege);
		} catch (MESException e) {
			// The response carried by the exception replaces the empty one.
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Indicate that the underlying data-context is now updating.
	 *
	 * @return boolean
	 */
	public boolean isUpdating()
	{
		return this.isDataContextUpdating;
	}

	/**
	 * Notify that the data-context will be updated.
	 */
	public void beginUpdate()
	{
		// Checked by evaluateTransitions(), which returns early while this is set.
		this.isDataContextUpdating = true;
	}

	/**
	 * Notify that the data-context has been updated.
	 */
	public void endUpdate()
	{
		this.isDataContextUpdating = false;
	}
}
