package com.lorvetro.activityset;

import com.lorvetro.activity.ConfigurationItem;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.IActivityRecover;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetElement;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.ActivitySetVariable;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.ui.ActivityControl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

/**
 * Runs a runtime activity set on its own thread and drives it through numeric states; state codes
 * come from the parent container and the runtime set's persistent state is kept equal to this
 * container's state on every change.
 */
public class ActivitySetContainer extends NullContainer implements Runnable, com.lorvetro.activity.IActivity, com.lorvetro.activity.IActivityRecover, IParentRuntimeStep
{
	/**
	 * Replaced on reset, so callers must not cache it across activityReset(); volatile because the
	 * worker thread reads it.
	 */
	private volatile RuntimeActivitySet runtimeActivitySet = null;
	private ActivitySet activitySet = null;
	/**
	 * Non-null while a worker thread owns the state loop; the loop ends when it is set back to
	 * null.
	 */
	private volatile Thread thread = null;
	private UserTransaction userTrx = null;
	protected static final long MAX_INTERVAL = 10; //msec
	private boolean needsRecovery = false;
	private RuntimeActivitySetStep parentRuntimeStep;
    private boolean isThreadCompleted = false;

	public ActivitySetContainer(ActivitySet aSet)
	{
		super(STATE_IDLE);
		activitySet = aSet;
		runtimeActivitySet = ManagerSupport.createRuntimeActivitySet(aSet);
		runtimeActivitySet.setParentContainer(this);
	}
	
	/**
	 * Rebuilds a container for a set that was persisted, so it starts in the stored state and must
	 * go through activityRecover() before running.
	 */
	public ActivitySetContainer(RuntimeActivitySet rSet)
	{
		super(rSet.getPersistentState());
		currentState = rSet.getPersistentState();
		activitySet = rSet.getActivitySet();
		runtimeActivitySet = rSet;
		rSet.setParentContainer(this);
		needsRecovery = true;
	}
	
	/**
	 * Keeps evaluating while the state stays 1 and the set is started; a non-null result means the
	 * set finished or failed. If the state leaves 1 or the set was never started, an empty
	 * Response comes back, which callers treat as OK.
	 */
	public synchronized Response activityExecute()
	{
		while	((STATE_RUNNING == this.getState())	&& 
						this.runtimeActivitySet.isStarted()		)
		{
			Response result = runActivityExecute();
            if (result != null) return result;
		}

		return new Response();
	}

	/**
	 * Returns null while the set is still running, so the caller loops; a non-null Response ends
	 * execution, with an Error inside if evaluation threw.
	 */
	protected synchronized Response runActivityExecute()
	{
		long waitPeriod = 0;
		boolean result;
		try {
			// Evaluate the transitions of the runtime activity set and execute those that are triggered.
			result = this.runtimeActivitySet.evaluateTransitions(this.userTrx);
		}

		catch (Exception exc) {
			EventLog.logException(exc, this.runtimeActivitySet, "Exception occured during execution of a runtime activity set");
			return new Response(new com.lorvetro.compatibility.client.Error(this.runtimeActivitySet, exc));
		}	

		// The wait period picks how soon evaluation repeats: 1 ms after a trigger to catch
		// cascades, 100 ms while transitions are prepared, and 0 otherwise, which waits until
		// woken.
		if (result) {
			// Some transitions were triggered.
			// We will wait for possible cascaded triggering.
			waitPeriod = 1;
		}

		else if (this.runtimeActivitySet.isAnyTransitionPrepared()) {
			// There are transition waiting for activation.
			// We won't wait very long.
			waitPeriod = 100;
		}

		if (this.runtimeActivitySet.isFinished()) {
			return new Response();
		}
		else {
			// Activity still executing: let's wait a moment before we
			// evaluate again and execute again.
			this.waitForWakeup(waitPeriod);
		}
        
        return null;
	}

	/**
	 * Swaps in a fresh runtime set after a successful reset and moves every registered listener
	 * across, so the listeners keep getting events and the old set stops sending them.
	 */
	public boolean activityReset()
	{
		synchronized (this) {
			if (super.activityReset()) {
				RuntimeActivitySet oldSet = this.runtimeActivitySet;
				this.runtimeActivitySet = ManagerSupport.createRuntimeActivitySet(this.getActivitySet());
				this.runtimeActivitySet.setEnvironment(this.environment);
				this.runtimeActivitySet.setParentContainer(this);
				RuntimeActivitySet newSet = this.runtimeActivitySet;
				// The new set takes the old persistence type; otherwise a reset would drop back to
				// the default.
				newSet.setPersistenceType(oldSet.getPersistenceType());

				// Map old event listeners to the new runtimeActivitySet.
				Object listeners[] = getListeners(RuntimeStepEventListener.class);
				for (int idx = 0; idx < listeners.length; ++idx) {
					Object lsnr = listeners[idx];
					oldSet.removeRuntimeStepEventListener((RuntimeStepEventListener)lsnr);
					newSet.addRuntimeStepEventListener((RuntimeStepEventListener)lsnr);
				}

				listeners = getListeners(PropertyChangeListener.class);
				for (int idx = 0; idx < listeners.length; ++idx) {
					Object lsnr = listeners[idx];
					oldSet.removePropertyChangeListener((PropertyChangeListener)lsnr);
					newSet.addPropertyChangeListener((PropertyChangeListener)lsnr);
				}

				listeners = getListeners(TransitionEventListener.class);
				for (int idx = 0; idx < listeners.length; ++idx) {
					Object lsnr = listeners[idx];
					oldSet.removeTransitionEventListener((TransitionEventListener)lsnr);
					newSet.addTransitionEventListener((TransitionEventListener)lsnr);
				}

				return true;
			}

			else return false;
		}
	}

	/**
	 * A set that was already terminal gets no abort work from the worker thread, so the move from
	 * 8 to 9 is done here by hand.
	 */
	public boolean activityAbort()
	{
		boolean result;
	
		synchronized (this) {
			// Do the tasks in order to transit the state.
			boolean isTerminal = ActivitySetUtility.isTerminalState(this.getState());
			result = super.activityAbort();
			// If the activity set has finished its execution,
			// we need to change the state manually.
			if ((isTerminal) && (STATE_ABORTING == this.getState())) {
				this.stateChanged (STATE_ABORTED, null);	
			}
		}

		return (result);
	}

	/**
	 * The user transaction is kept only when the set and all its active steps allow it; otherwise
	 * the set runs without one. A failed start moves the state to 10 and returns false.
	 */
	public boolean activityStart(UserTransaction utx)
	{
		// Do the tasks in order to transit the state.
		synchronized (this) {
			if (!super.activityStart (utx)) return false;
			if (utx == null || !isUserTransactionAllowed()) {
				this.userTrx = null;
			}
			else {
				this.userTrx = utx;
			}
			if (!this.runtimeActivitySet.start (userTrx)) {
				Response resp = new Response(new com.lorvetro.compatibility.client.Error(this.runtimeActivitySet, new Exception("Could not start the runtime activity set."))) ;
				this.stateChanged (STATE_ERROR, resp);
				return false;
			}
			// Now start the thread.
			if (null == this.thread) {
				this.thread = new Thread (this, "ActivitySet=" + this.activitySet.getName());
				this.thread.start();
			}
	
			return (true);
		}
	}

	// Start the activity set without validating it first.
	public boolean activityStartWithoutValidation(UserTransaction utx)
	{
		// Do the tasks in order to transit the state.
		synchronized (this) {
			if (!super.activityStart(utx)) return false;
			if (utx == null || !isUserTransactionAllowed()) {
				this.userTrx = null;
			}
			else {
				this.userTrx = utx;
			}
			if (!this.runtimeActivitySet.startWithoutValidation(userTrx)) {
				Response resp = new Response(new com.lorvetro.compatibility.client.Error(this.runtimeActivitySet, new Exception("Could not start the runtime activity set."))) ;
				this.stateChanged (STATE_ERROR, resp);
				return false;
			}

			// now start the thread.
			if (null == this.thread) {
				this.thread = new Thread (this, "ActivitySet=" + this.activitySet.getName());
				this.thread.start();
			}
	
			return (true);
		}
	}

	public ItemDescriptor[] configurationDescriptors ()
	{
		// RuntimeActivitySet has no configuration information.
		return null;
	}

	public ConfigurationItem[] getConfiguration()
	{
		// RuntimeActivitySet has no configuration information.
		return null;
	}

	public Object getConfigurationItem(String strDomain)
	{
		// RuntimeActivitySet has no configuration information.
		return null;
	}

	public Object getOutputItem(String strDomain)
	{
		return this.runtimeActivitySet.getValue(strDomain);
	}

	public ItemDescriptor[] inputDescriptors()
	{
		return this.getDescriptor (true, false);
	}

	public ItemDescriptor[] outputDescriptors()
	{
		return this.getDescriptor (false, true);
	}

	/**
	 * The false argument is passed through unchanged for both the input and the output
	 * descriptors.
	 */
	protected ItemDescriptor[] getDescriptor(boolean bInput, boolean bOutput)
	{
		return ActivitySetUtility.getDescriptor (this.activitySet, false, bInput, bOutput);
	}

	public void setConfiguration(ConfigurationItem[] ciArray)
	{
		// RuntimeActivitySet has no configuration information.
	}

	public void setConfigurationItem(String strDomain, Object oValue)
	{
		// RuntimeActivitySet has no configuration information.
	}

	public void setInputItem(String strDomain, Object oValue)
	{
		this.runtimeActivitySet.setValue (strDomain, oValue);
	}


	public String getActivityDescription()
	{
		return this.getActivitySet().getDescription();
	}


	public ActivitySet getActivitySet()
	{
		return this.activitySet;
	}


	public RuntimeActivitySet getRuntimeActivitySet()
	{
		return this.runtimeActivitySet;
	}

	protected boolean changeState(int cmdState)
	{
		return this.changeState(cmdState, false);
	}

	/**
	 * Returns true only when no step still had to be stopped; false makes the worker wait and
	 * check again later.
	 */
	protected boolean stopActiveSteps()
	{
		boolean result = true;
		
		// go through the active steps and stop every one of them which is not finished.
		Iterator stepIter = this.runtimeActivitySet.getActiveSteps().iterator();
		while (stepIter.hasNext()) {
			RuntimeActivitySetStep	rStep = (RuntimeActivitySetStep) stepIter.next();
			if (rStep.isTerminalState()) continue;
			rStep.stop();
			result = false;
		}

		// Create events for stop the activity set
		this.runtimeActivitySet.processStepStateChanges();
		
		return result;
	}

	/**
	 * Returns true only when every step it tried to hold was held, or when none needed holding.
	 */
	private boolean holdActiveSteps()
	{
		boolean result = true;
		
        /*
          go through the active steps that are neither terminal nor already held.
          Executing steps of type 4 are put on hold with activityHold(); for the other steps that are
          ActivityControls, we use activityHoldWhenWaitingForInput(), which is a special hold for
          activities waiting for input.
          */
		Iterator stepIter = this.runtimeActivitySet.getActiveSteps().iterator();
		while (stepIter.hasNext()) {
			RuntimeActivitySetStep	rStep = (RuntimeActivitySetStep) stepIter.next();
			// State 4 is held; held and terminal steps are skipped, so repeated passes are
			// idempotent.
			if (rStep.isTerminalState() || STATE_HELD == rStep.getState()) continue;		// step is terminal or already held
            com.lorvetro.activity.IActivity cont = rStep.getActivityContainer();
			if (4 == rStep.getType() && rStep.getState() == STATE_RUNNING) {
                result = cont.activityHold() && result;
            } else if (cont instanceof ActivityControl) {
                result = ((ActivityControl)cont).activityHoldWhenWaitingForInput() && result;
            }
		}

		// Create events for stop the activity set
		this.runtimeActivitySet.processStepStateChanges();
	
		return result;
	}

	/**
	 * States 0, 3 and 5 cannot be restarted and 4 is restarted now; either case returns false so
	 * the worker waits for the step events before the set goes back to running.
	 */
	private boolean restartActiveSteps()
	{
		boolean result = true;
	
		Iterator stepIter = this.runtimeActivitySet.getActiveSteps().iterator();
		while (stepIter.hasNext()) {
			RuntimeActivitySetStep	rStep = (RuntimeActivitySetStep) stepIter.next();
            com.lorvetro.activity.IActivity cont = rStep.getActivityContainer();
			int state = cont.getState ();
			
			switch (state) {
				case STATE_IDLE:	// no break
				case STATE_HOLDING:	// no break
				case STATE_RESTARTING:
					// Can't restart
					result = false;
					continue;
					
				case STATE_HELD:
					cont.activityRestart();		
					result = false;
					continue;
				
				default:
					// do nothing.
			}
		}

		// Create events for stop the activity set
		this.runtimeActivitySet.processStepStateChanges();
	
		return result;
	}


	/**
	 * Type 4 steps are aborted and all other steps are stopped; any step not yet terminal makes
	 * the result false.
	 */
	private boolean abortActiveSteps()
	{
		boolean result = true;
		
		// go through the active steps and abort or stop every one of them which is not finished.
		Iterator stepIter = this.runtimeActivitySet.getActiveSteps().iterator();
		while (stepIter.hasNext()) {
			RuntimeActivitySetStep	rStep = (RuntimeActivitySetStep) stepIter.next();
			if (rStep.isTerminalState()) continue;
			if (4 == rStep.getType()) 
				rStep.getActivityContainer().activityAbort();
			else rStep.getActivityContainer().activityStop();
			result = false;
		}

		// Create events for stop the activity set
		this.runtimeActivitySet.processStepStateChanges();
		
		return result;
	}

	/**
	 * The worker loop holds this monitor, but the waits inside wait() release it, so other callers
	 * can still get in. The mutex is released both after the loop and in finally, so it is always
	 * freed even when the loop throws.
	 */
	public synchronized void run()
	{
		try {
			while (this.isThreadAvailable()) {
				this.runStateChanges();
			}
			this.mutex.release();
		}
		catch (Exception e)
		{
		EventLog.logException(e, this, "run()");
		}
		finally
		{
			this.mutex.release();
		}
	}
	
	protected boolean isThreadAvailable()
	{
		return null != this.thread;
	}
	
	/**
	 * One pass of the state machine. Every case that cannot finish yet clears continueImmediately,
	 * and the pass then blocks until stateChanged() sets the wakeup flag.
	 */
	protected synchronized void runStateChanges() 
	{
		boolean continueImmediately = true;
		switch (this.getState()) {
		case STATE_RUNNING:			
			{
				Response resp = this.activityExecute();	
				// The state is checked again because a hold or abort may have come in during
				// execution; only a set still running moves to 2 on success or to 10 on error.
				if (STATE_RUNNING == this.getState ()) {
					if (resp.isOk()) this.stateChanged(STATE_COMPLETE, resp);
					else this.stateChanged (STATE_ERROR, resp);
				}
			}
			break;
			
		case STATE_HOLDING:
            // Go through all active steps and set them to the "held" state.  Once they are held,
            // they will create events that will cause us to move to Held.
			if (this.holdActiveSteps()) {
				this.stateChanged (STATE_HELD, null);
				// mark true so we know thread is completed in a hold state
				this.isThreadCompleted = true;
			} else {
                // not all active steps are held. Let us keep this thread alive and notify it when we get something
				continueImmediately = false;
			}
            // Lets wake up anything that is waiting for hold to complete...
			if (this.getState () == STATE_HELD) this.mutex.release();
			break;
			
		case STATE_HELD:
			// it is held, don't do anything
			continueImmediately = false;
			this.mutex.release();
			break;
			
		case STATE_STOPPING:
			{
				// Go through all active steps and stop them. Once they are stopped, they will
				// create events that will cause us to move to Stopped.
				if (this.stopActiveSteps()) this.stateChanged (STATE_STOPPED, null);
				else continueImmediately = false;
			}
			break;
		
		case STATE_ABORTING:
			{
				if (this.abortActiveSteps()) this.stateChanged (STATE_ABORTED, null);
				else continueImmediately = false;
			}
			break;
			
		case STATE_RESTARTING:
			if (this.restartActiveSteps()) this.stateChanged (STATE_RUNNING, null);
			else continueImmediately = false;
			break;
            
		case STATE_COMPLETE:				// no break
		case STATE_STOPPED:				// no break
		case STATE_ABORTED:				// no break
        // States 2, 7, 9 and 10 are final: the runtime set is shut down and clearing thread ends
        // the run() loop.
        case STATE_ERROR:
			// nothing to do here, activity is over...
			this.runtimeActivitySet.shutdown();
			this.thread = null;
			break;
				
		default:
			this.thread = null;
   			EventLog.logException(new Exception("This thread is an invalid state. It is terminated. state=" + this.getState()), this, "dispatch()");
		}
        if (!continueImmediately) this.waitForWakeup(0);
	}

	/**
	 * Wakes any waiter, then waits until the runtime set's wakeup flag is set or the time runs
	 * out; the flag is always cleared at the end. With millis 0 the remaining time is reset each
	 * round, so only a wakeup ends the wait. With millis 100 the loop counts down 100, 90, and so
	 * on in 10 ms steps.
	 */
	protected void waitForWakeup(long millis)
	{
        notifyAll();
        // a period of 0 keeps waiting until a wakeup arrives
        long remaining = (millis == 0) ? MAX_INTERVAL : millis;
		long interval;
		try {
			while (!this.runtimeActivitySet.isWakeup() && remaining > 0) {
				interval = (remaining < MAX_INTERVAL) ? remaining : MAX_INTERVAL;
				wait(remaining);
				remaining = (millis == 0) ? MAX_INTERVAL : remaining - interval;
			}
		}
		catch (InterruptedException exc) {
            EventLog.logException(exc, this, "run()");
		}
		finally
		{
			this.runtimeActivitySet.setWakeup(false);
		}
	}

	/**
	 * Every state change is written into the runtime set and sets the wakeup flag, which is what
	 * ends a waiting waitForWakeup().
	 */
	public void stateChanged(int iState, com.lorvetro.compatibility.client.Response objValue)
	{
		super.stateChanged(iState, objValue);
		
		this.runtimeActivitySet.setPersistentState(iState);

		this.runtimeActivitySet.setWakeup(true);
	}

	public Environment getEnvironment()
	{
		return this.environment;
	}

	public void setEnvironment(Environment _environment)
	{
		this.environment = _environment;
		if (this.runtimeActivitySet != null) this.runtimeActivitySet.setEnvironment(this.getEnvironment());
	}

	// Delegate all objects to the parent activity set.
	public ActivitySetElement getElementByGuid(String _guid)
	{
		return this.activitySet.getElementByGuid(_guid);
	}

	public java.util.Vector getIncomingLinks(ActivitySetElement _element)
	{
		return this.activitySet.getIncomingLinks(_element);
	}

	public java.util.Vector getIncomingSteps(ActivitySetTransition _transition)
	{
		return this.activitySet.getIncomingSteps(_transition);
	}

	public ActivitySetStep getInitialStep()
	{
		return this.activitySet.getInitialStep();
	}

	public java.util.Vector getOutgoingLinks(ActivitySetElement _element)
	{
		return this.activitySet.getOutgoingLinks(_element);
	}

	public java.util.Vector getOutgoingSteps(ActivitySetStep _step)
	{
		return this.activitySet.getOutgoingSteps(_step);
	}

	public java.util.Vector getOutgoingSteps(ActivitySetTransition _transition)
	{
		return this.activitySet.getOutgoingSteps(_transition);
	}

	public java.util.Vector getOutgoingTransitions(ActivitySetStep step)
	{
		return this.activitySet.getOutgoingTransitions(step);
	}

	public ActivitySetStep getStepByGuid(String _guid)
	{
		return this.activitySet.getStepByGuid(_guid);
	}

	public ActivitySetStep getStepByName(String _name)
	{
		return this.activitySet.getStepByName(_name);
	}

	public java.util.Vector getSteps()
	{
		return this.activitySet.getSteps();
	}

	public ActivitySetStep getTerminalStep()
	{
		return this.activitySet.getTerminalStep();
	}

	public ActivitySetTransition getTransitionByGuid(String _guid)
	{
		return this.activitySet.getTransitionByGuid(_guid);
	}

	public ActivitySetTransition getTransitionByName(String _name)
	{
		return this.activitySet.getTransitionByName(_name);
	}

	public java.util.Vector getTransitions()
	{
		return this.activitySet.getTransitions();
	}

	public ActivitySetVariable getVariableByName(String _name)
	{
		return this.activitySet.getVariableByName(_name);
	}

	public java.util.Vector getVariables()
	{
		return this.activitySet.getVariables();
	}

	/**
	 * Listeners are kept both here and on the runtime set so activityReset() can move them to a
	 * new set.
	 */
	public final void addPropertyChangeListener(PropertyChangeListener listener)
	{
		this.addEventListener(PropertyChangeListener.class, listener);
		this.runtimeActivitySet.addPropertyChangeListener(listener);
	}
	
	public final void addRuntimeStepEventListener(RuntimeStepEventListener listener)
	{
		this.addEventListener(RuntimeStepEventListener.class, listener);
		this.runtimeActivitySet.addRuntimeStepEventListener(listener);
	}

	public final void addTransitionEventListener(TransitionEventListener listener)
	{
		this.addEventListener(TransitionEventListener.class, listener);
		this.runtimeActivitySet.addTransitionEventListener(listener);
	}

	public final void removePropertyChangeListener(PropertyChangeListener listener)
	{
		this.removeEventListener(PropertyChangeListener.class, listener);
		this.runtimeActivitySet.removePropertyChangeListener(listener);
	}
	
	public final void removeRuntimeStepEventListener(RuntimeStepEventListener listener)
	{
		this.removeEventListener(RuntimeStepEventListener.class, listener);
		this.runtimeActivitySet.removeRuntimeStepEventListener(listener);
	}

	public final void removeTransitionEventListener(TransitionEventListener listener)
	{
		this.removeEventListener(TransitionEventListener.class, listener);
		this.runtimeActivitySet.removeTransitionEventListener(listener);
	}

	public RuntimeActivitySetStep getActiveRuntimeStep(ActivitySetStep step)
	{
		return this.runtimeActivitySet.getActiveRuntimeStep(step);
	}

	public java.util.Vector getActiveSteps()
	{
		return this.runtimeActivitySet.getActiveSteps();
	}

	public com.lorvetro.activity.IActivity getActivityContainer(ActivitySetStep step)
	throws java.lang.ClassNotFoundException
	{
		return this.runtimeActivitySet.getActivityContainer(step);
	}

	public Persistence getPersistence()
	{
		return this.runtimeActivitySet.getPersistence();
	}

	public int getStepState(ActivitySetStep step)
	{
		return this.runtimeActivitySet.getStepState(step);
	}

	public Object getValue(String varName)
	{
		return this.runtimeActivitySet.getValue(varName);
	}

	public boolean isAnyTransitionPrepared()
	{
		return this.runtimeActivitySet.isAnyTransitionPrepared();
	}

	public boolean isStepActive(ActivitySetStep step)
	{
		return this.runtimeActivitySet.isStepActive(step);
	}

	public boolean isTransitionActive(ActivitySetTransition trans)
	{
		return this.runtimeActivitySet.isTransitionActive(trans);
	}
	
	public boolean isTransitionPrepared(ActivitySetTransition trans)
	{
		return this.runtimeActivitySet.isTransitionPrepared(trans);
	}
	
	public boolean isWakeup()
	{
		return this.runtimeActivitySet.isWakeup();
	}

	/**
	 * Allowed only with persistence type 1 and when every active step whose activity is referenced
	 * has activity type 2; steps without one are not checked.
	 */
	private boolean isUserTransactionAllowed()
	{
		// Check the persistency type of the set itself.
		if (this.getPersistenceType() != 1) return false;

		// Go through the active step and check them.
		Iterator stepIter = this.runtimeActivitySet.getActiveSteps().iterator();
		while (stepIter.hasNext()) {
			RuntimeActivitySetStep	rStep = (RuntimeActivitySetStep) stepIter.next();
			IActivity refActivity = rStep.getActivitySetStep().getRefActivity();
			if (refActivity != null && refActivity.getActivityType() != 2) return false;
		}

		// OK, this set can run in a UserTransaction!
		return true;
	}

	// Force the preparation of the given transition.
	public boolean forcePreparation(ActivitySetTransition trans)
	{
		return this.runtimeActivitySet.forcePreparation(trans);
	}

	public void setPersistenceType(int persistenceType)
	{
		this.runtimeActivitySet.setPersistenceType(persistenceType);
	}

	public int getPersistenceType()
	{
		return this.runtimeActivitySet.getPersistenceType();
	}

	public void setValue(String varName, Object obj)
	{
		this.runtimeActivitySet.setValue(varName, obj);
	}

	public int getActivityType()
	{
		return this.activitySet.getActivityType();
	}

	/**
	 * Recovers only once per container and fails if a worker thread already exists. It recovers
	 * each step first and returns false at the first step that fails, leaving needsRecovery set so
	 * recovery can be tried again.
	 */
	public boolean activityRecover(Environment env, int recState)
	{
		synchronized (this) {		// can do only one at a time
			if (!this.needsRecovery) return true;
			if (this.isThreadAvailable()) return false;

			this.setEnvironment(env);
			
			// recover all the active steps
			Iterator iter = this.runtimeActivitySet.getActiveSteps().iterator();
			while (iter.hasNext()) {
				RuntimeActivitySetStep rStep = (RuntimeActivitySetStep) iter.next();
				int stepState = rStep.getPersistentState();
				
                // if there was a blocking flow pending when we failed go ahead and stop the crashed activity
				if (null != rStep.getBlockingTransition() && (stepState == STATE_RUNNING)) {
					if (!rStep.stop()) return false;
					stepState = STATE_STOPPING;
				}
                
				IActivity cont = rStep.getActivityContainer();
				if (cont instanceof IActivityRecover) {
					IActivityRecover rec = (IActivityRecover)cont;
					if (!rec.activityRecover(env, stepState)) return false;
				}
				//start the activity
				if (cont.getState() == STATE_IDLE) cont.activityStart();
			}
			
			switch (this.getState())
			{
            // Running and restarting sets are moved to held (3) on recovery, then fall through to
            // start a new worker like the other active states.
            case STATE_RUNNING:
			case STATE_RESTARTING:
				this.stateChanged (STATE_HOLDING, null);			// no break
			case STATE_HOLDING:		// no break
			case STATE_HELD: 		// no break
			case STATE_STOPPING:		// no break
			case STATE_ABORTING:
				// if the runtimeactivityset has not been started, lets do that now
                if (!this.runtimeActivitySet.isStarted()) {
                    if (!this.runtimeActivitySet.start()) return false;	
                }
                
				// Now start the thread.
				this.thread = new Thread (this, "ActivitySet=" + this.activitySet.getName());
				try
				{
					// The mutex is taken before the thread starts; the worker releases it once it
					// reaches a held or final state.
					this.mutex.acquire();
				}catch(InterruptedException e)
				{
					EventLog.logException(e, this, "mutex failed");
				}
				this.thread.start(); // run it again!!!
				break;
			}
	
			this.needsRecovery = false;
			return true;
		}
	}
	
	// Sets the privilege required to execute this activity set.
	public void setExecuteAccessPrivilege(AccessPrivilege executeAccessPrivilege)
	{
		runtimeActivitySet.setExecuteAccessPrivilege(executeAccessPrivilege);
	}

	// Returns the privilege required to execute this activity set.
	public AccessPrivilege getExecuteAccessPrivilege()
	{
		return runtimeActivitySet.getExecuteAccessPrivilege();
	}

	public RuntimeActivitySetStep getParentRuntimeStep()
	{
		return parentRuntimeStep;
	}

	public void setParentRuntimeStep(RuntimeActivitySetStep rStep)
	{
		parentRuntimeStep = rStep;
	}
	
	public boolean isUpdating()
	{
		return this.runtimeActivitySet.isUpdating();
	}

	public void beginUpdate()
	{
		this.runtimeActivitySet.beginUpdate();
	}

	public void endUpdate()
	{
		this.runtimeActivitySet.endUpdate();
	}    
}
