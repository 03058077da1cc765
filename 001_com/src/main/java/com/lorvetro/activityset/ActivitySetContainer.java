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
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.ui.ActivityControl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

/**
 * Runs an activity set as a state machine on its own thread. The public activity calls change the
 * state, and the thread loop in runStateChanges acts on it. Most model and runtime queries are
 * passed straight through to the ActivitySet or the RuntimeActivitySet.
 */
public class ActivitySetContainer extends NullContainer implements Runnable, IActivity, IActivityRecover, IParentRuntimeStep {

	/**
	 * Replaced by activityReset and read from other threads, so it is volatile. Take a local copy
	 * before making several calls on it.
	 */
	private volatile RuntimeActivitySet runtimeActivitySet = null;
	private ActivitySet activitySet = null;
	/**
	 * A non-null value keeps the run loop going. Setting it to null from inside the loop ends the
	 * thread after the current pass.
	 */
	private volatile Thread thread = null;
	private UserTransaction userTrx = null;
	// the length of time an activity set thread should sleep before checking
	// for a wakeup or timeout. A wakeup will notify the thread immediately.
	protected static final long MAX_INTERVAL = 10; //milliseconds
	
	/**
	 * Only the recovery constructor sets this. activityRecover clears it once recovery has
	 * succeeded, so later calls return true right away.
	 */
	private boolean needsRecovery = false;
	private RuntimeActivitySetStep parentRuntimeStep;
	private boolean isThreadCompleted = false;
	
	public ActivitySetContainer(ActivitySet activitySet) {
		super(0);
		this.activitySet = activitySet;
		runtimeActivitySet = ManagerSupport.createRuntimeActivitySet(activitySet);
		runtimeActivitySet.setParentContainer(this);
	}

	/**
	 * Rebuilds a container around a persisted runtime set. The saved state becomes the current
	 * state, and activityRecover must be called before the container runs again.
	 */
	public ActivitySetContainer(RuntimeActivitySet runtimeActivitySet) {
		super(runtimeActivitySet.getPersistentState());
		currentState = runtimeActivitySet.getPersistentState();
		this.activitySet = runtimeActivitySet.getActivitySet();
		this.runtimeActivitySet = runtimeActivitySet;
		runtimeActivitySet.setParentContainer(this);
		needsRecovery = true;
	}

	/**
	 * Returns the first non-null result from runActivityExecute. If the state leaves 1 or the
	 * runtime set stops, it returns an empty Response instead.
	 */
	public synchronized Response activityExecute() {
		// loop while executing and the runtime activity set is started
		while ( ((1 == getState()) && runtimeActivitySet.isStarted()) ) {
			Response result = runActivityExecute();
			if (null != result) {
				return result;
			}
		}
		return new Response();
	}
	
	
	/**
	 * Evaluates transitions once. It returns a Response when the set has finished or failed, and
	 * null when the caller should loop again.
	 */
	protected synchronized Response runActivityExecute() {
		long waitPeriod = 0;
		boolean result;
		try {
			result = runtimeActivitySet.evaluateTransitions(userTrx);
		} catch (Exception e) {
			EventLog.logException(e, runtimeActivitySet, "Exception occured during execution of a runtime activity set");
			return new Response(new com.lorvetro.compatibility.client.Error(runtimeActivitySet, e));
		}
			
		// The sleep depends on what happened. If a transition fired, it sleeps 1 ms. If none fired
		// but one is prepared, it sleeps 100 ms. Otherwise the timeout is 0, which waitForWakeup
		// treats as one MAX_INTERVAL poll.
		if (result) {
			// Sleep for 1 ms because at least one transition fired and more might be able to
			waitPeriod = 1;
		} else {
			// wait longer while a transition is prepared
			if (runtimeActivitySet.isAnyTransitionPrepared()) {
				waitPeriod = 100;
			}
		}
		
		// Finishing does not change the state here. runStateChanges sees state 1 with an OK
		// response and moves to 2.
		if (runtimeActivitySet.isFinished()) {
			// That's it from our side. Someone has to go
			// and stop the container
			Response response = new Response();
			return response;
		} else {
			waitForWakeup(waitPeriod);
			return null;
		}

	}

	/**
	 * Replaces the runtime set with a fresh one, but only if the superclass reset succeeds.
	 * Environment, persistence type and every registered listener carry over, so observers keep
	 * their events after a reset.
	 */
	public boolean activityReset() {
		synchronized(this) {
			if (super.activityReset()) {
				// The old runtime set is kept only to copy its persistence type and to unhook
				// listeners from it.
				RuntimeActivitySet ras = runtimeActivitySet;
	
				runtimeActivitySet = ManagerSupport.createRuntimeActivitySet(getActivitySet());
				runtimeActivitySet.setEnvironment(environment);
				runtimeActivitySet.setParentContainer(this);
				runtimeActivitySet.setPersistenceType(ras.getPersistenceType());
				
				// migrate the listeners to the new runtime activity set
				RuntimeStepEventListener[] rslel = (RuntimeStepEventListener[])
					getListeners(RuntimeStepEventListener.class);
				
	            for (int i = 0; i < rslel.length; ++i) {
	                Object lsnr = rslel[i];
	                ras.removeRuntimeStepEventListener((RuntimeStepEventListener) lsnr);
	                runtimeActivitySet.addRuntimeStepEventListener((RuntimeStepEventListener) lsnr);
	            }
	            
				PropertyChangeListener[] pcl = (PropertyChangeListener[])
					getListeners(PropertyChangeListener.class);
								
	            for (int i = 0; i < pcl.length; ++i) {
	                Object lsnr = pcl[i];
	                ras.removePropertyChangeListener((PropertyChangeListener) lsnr);
	                runtimeActivitySet.addPropertyChangeListener((PropertyChangeListener) lsnr);
	            }

	            TransitionEventListener[] tel = (TransitionEventListener[])
	            	getListeners(TransitionEventListener.class);
	            
	            for (int i = 0; i < tel.length; ++i) {
	                Object lsnr = tel[i];
	                ras.removeTransitionEventListener((TransitionEventListener) lsnr);
	                runtimeActivitySet.addTransitionEventListener((TransitionEventListener) lsnr);
	            }
	            return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * If abort moves a container that was already terminal into 8, the thread may no longer be
	 * running to finish the abort, so 9 is set here directly.
	 */
	public boolean activityAbort() {
		boolean result;
		synchronized(this) {
			boolean isTerminal = ActivitySetUtility.isTerminalState(getState());
			result = super.activityAbort();
			if ( (isTerminal) && (8 == getState()) ) {
				stateChanged(9, null);
			}
		}
		return result;
	}
	
	/**
	 * Uses the user transaction only when isUserTransactionAllowed accepts it; otherwise userTrx
	 * is cleared. If the runtime set fails to start, the state becomes 10. A new thread is created
	 * only when none is running, so a restart reuses the live thread.
	 */
	public boolean activityStart(UserTransaction utx) {
		synchronized(this) {
			if (!super.activityStart(utx)) {
				return false;
			}
			if ((utx != null) && (isUserTransactionAllowed())) {
				userTrx = utx;
			} else {
				userTrx = null;
			}
			if (!runtimeActivitySet.start(userTrx)) {
				Response resp = new Response(new com.lorvetro.compatibility.client.Error(runtimeActivitySet,
					new Exception("Could not start the runtime activity set.") ));
				stateChanged(10, resp);
				return false;
			}
			if (null == thread) {
				thread = new Thread(this, "ActivitySet="+ activitySet.getName());
				thread.start();
			} 
			return true;
		}
	}

	/**
	 * Same as activityStart, except the runtime set is started through startWithoutValidation.
	 */
	public boolean activityStartWithoutValidation(UserTransaction utx) {
		synchronized(this) {
			if (!super.activityStart(utx)) {
				return false;
			}
			if ((utx != null) && (isUserTransactionAllowed())) {
				userTrx = utx;
			} else {
				userTrx = null;
			}
			if (!runtimeActivitySet.startWithoutValidation(userTrx)) {
				Response resp = new Response(new com.lorvetro.compatibility.client.Error(runtimeActivitySet,
					new Exception("Could not start the runtime activity set.") ));
				stateChanged(10, resp);
				return false;
			}
			if (null == thread) {
				thread = new Thread(this, "ActivitySet="+ activitySet.getName());
				thread.start();
			} 
			return true;
		}
	}	
	
	public ItemDescriptor[] configurationDescriptors() {
		// empty
		return null;
	}

	public ConfigurationItem[] getConfiguration() {
		// empty
		return null;
	}

	public Object getConfigurationItem(String itemName) {
		// empty
		return null;
	}

	public Object getOutputItem(String item) {
		return runtimeActivitySet.getValue(item);
	}

	public ItemDescriptor[] inputDescriptors() {
		return getDescriptor(true, false);
	}

	public ItemDescriptor[] outputDescriptors() {
		return getDescriptor(false, true);
	}

	/**
	 * The false argument is passed through unchanged to ActivitySetUtility.getDescriptor.
	 */
	protected ItemDescriptor[] getDescriptor(boolean inItems, boolean outItems) {
		return ActivitySetUtility.getDescriptor(activitySet, false, inItems, outItems);
	}
	
	public void setConfiguration(ConfigurationItem[] ci) {
		// empty
	}

	public void setConfigurationItem(String key, Object value) {
		// empty
	}

	public void setInputItem(String key, Object value) {
		runtimeActivitySet.setValue(key, value);
	}
	
	public String getActivityDescription() {
		return this.getActivitySet().getDescription();
	}

	public ActivitySet getActivitySet() {
		return activitySet;
	}

	public RuntimeActivitySet getRuntimeActivitySet() {
		return runtimeActivitySet;
	}

	protected boolean changeState(int newState) {
		return changeState(newState, false);
	}
	
	/**
	 * Calls stop on each active step in the children of the runtimeActivitySet.
	 * Only called during a shutdown.
	 */
	protected boolean stopActiveSteps() {
		boolean result = true;
		Iterator stepIter = runtimeActivitySet.getActiveSteps().iterator();
		while(stepIter.hasNext()) {
			RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) stepIter.next();
			if (!runtimeStep.isTerminalState()) {
				runtimeStep.stop();
				result = false;
			}
		}
		runtimeActivitySet.processStepStateChanges();
		return result;
	}

	/**
	 * Calls hold on each subActivity in the activeSteps of the runtimeActivitySet.
	 * An active sub activity set is held directly, any other activity
	 * control is held when it waits for input.
	 */
	private boolean holdActiveSteps() {
		boolean result = true;
		Iterator stepIter = runtimeActivitySet.getActiveSteps().iterator();
		while (stepIter.hasNext()) {
			RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) stepIter.next();
			if (!runtimeStep.isTerminalState() && runtimeStep.getState() != 4) {
				IActivity subActivity = runtimeStep.getActivityContainer();
				if (4 == runtimeStep.getType() && runtimeStep.getState() == 1) {
					result = subActivity.activityHold() && result;
				} else if (subActivity instanceof ActivityControl) {
					ActivityControl control = (ActivityControl) subActivity;
					result = control.activityHoldWhenWaitingForInput() && result;	// When the step waits for input, it holds the step.
				}
			}
		}
		runtimeActivitySet.processStepStateChanges();
		return result;
	}

	/**
	 * For each step in a runtimeActivitySet's activeSteps list call on its
	 * activityContainer to restart the activity if its state is HELD.
	 */
	private boolean restartActiveSteps() {
		boolean result = true;
		Iterator stepIter = runtimeActivitySet.getActiveSteps().iterator();
		while (stepIter.hasNext()) {
			RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) stepIter.next();
			IActivity subActivity = runtimeStep.getActivityContainer();
			int subContGetState = subActivity.getState();
			
			switch (subContGetState) {
				case 4:
					subActivity.activityRestart();
					result = false;
					break;
				case 0:
				case 3:
				case 5:
					result = false;
					break;
			}
		}

		runtimeActivitySet.processStepStateChanges();
		
		return result;
	}

	/**
	 * Calls abort on each active step in the children of the runtimeActivitySet.
	 * Only called during a shutdown.
	 */
	private boolean abortActiveSteps() {
		boolean result = true;
		Iterator stepIter = runtimeActivitySet.getActiveSteps().iterator();
		while(stepIter.hasNext()) {
			RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) stepIter.next();
			if (!runtimeStep.isTerminalState()) {
				if (4 == runtimeStep.getType()) {
					runtimeStep.getActivityContainer().activityAbort();
				}
				else {
					runtimeStep.getActivityContainer().activityStop();
				}
			result = false;
			}
		}
		runtimeActivitySet.processStepStateChanges();
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public synchronized void run() {
		try {
			while (isThreadAvailable()) {
				runStateChanges();
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "run()");
		} finally {
			mutex.release();
		}
	}
	
	protected boolean isThreadAvailable() {
		if (null != thread) {
			return true;
		}
		else{
		return false;
		}
	}

	/**
	 * Performs one state-machine step. Transitional states (3, 5, 6, 8) retry until their step
	 * helper reports completion, with a wait between attempts. Final states (2, 7, 9, 10) shut
	 * down the runtime set and end the thread.
	 */
	protected synchronized void runStateChanges() {
		
		boolean continueImmediately = true;
		
		switch (getState()) {
			case 1:
				Response resp = activityExecute();
				// The state may have been changed from outside during execution, for example by a
				// hold or stop. In that case the result is ignored.
				if (1 == getState()) {
					// if we are still executing then we must have finished
					if (resp.isOk()) {
						stateChanged(2, resp);
					} else {
						stateChanged(10, resp);
					}
				}
				break;
			case 2:
				 //fall through
			case 7:
				 //fall through
			case 9:
				 //fall through
			case 10:
				runtimeActivitySet.shutdown();
				thread = null;
				break;
			case 3: {
				if (holdActiveSteps()) {
				stateChanged(4, null);
					isThreadCompleted = true;
				} else {
				continueImmediately = false;	
				}
					// The mutex is released only once the hold has been reached. It is released
					// again on every later pass while the state stays 4.
					if (getState() == 4) {		// Release the mutex once held.
					mutex.release();
				}
				}
				break;
			case 4: {					// Waits until a restart wakes up this activity set.
				continueImmediately = false;
				mutex.release();			// Releases mutex. Meanwhile the thread will stay alive.
				}
				break;
			case 5:
				if (restartActiveSteps()) {
					stateChanged(1, null);
				} else {
					continueImmediately = false;
				}
				break;
			case 6:
				if (stopActiveSteps()) {
					stateChanged(7, null);
				} else {
					continueImmediately = false;
				}
				break;
			case 8:
				if (abortActiveSteps()) {
					stateChanged(9, null);
				} else {
					continueImmediately = false;
				}
				break;
			default:
				// something wrong with the state machine
				thread = null; // terminate the thread
				EventLog.logException(
						new Exception("This thread is an invalid state. " +
								"It is terminated. " +
								"state=" + getState()),
						    this,
							"dispatch()");
				break;
		}	
	
		if (!continueImmediately) {
			waitForWakeup(0); // poll every MAX_INTERVAL until woken up
		}
	}
	
	/**
	 * Calls notifyAll first so that threads waiting on this container can check the state again. A
	 * timeout of 0 polls one MAX_INTERVAL at a time until the wakeup flag is set. A positive
	 * timeout is counted down in steps of at most MAX_INTERVAL; a timeout of 25, for example,
	 * takes at most 3 waits. Must be called while holding this object's monitor.
	 */
	protected void waitForWakeup(long timeout) {
		notifyAll(); // wake up threads waiting on this container
		// a timeout of 0 keeps polling every MAX_INTERVAL until woken up
		long remaining = (0 == timeout) ? MAX_INTERVAL : timeout;
		try {
			while (!runtimeActivitySet.isWakeup() && remaining > 0) {
			//FIXME: This is a polling interval, we should be using condition objects
			//       here. Threads are not guaranteed to wake up when they should be
			//       to check conditions that might have changed (according to the java.lang.Object
			//       javadoc)
				long interval = (remaining < MAX_INTERVAL) ? remaining : MAX_INTERVAL; 
				wait(remaining);
				remaining = (0 == timeout) ? MAX_INTERVAL : remaining - interval;
			}
		} catch (InterruptedException ex) {
			EventLog.logException(ex, this, "run()");
		} finally {
			// flag to not wakeup unless flagged
			runtimeActivitySet.setWakeup(false);
		}
	}
	
	/**
	 * Setting the wakeup flag lets the worker thread in waitForWakeup return and act on the new
	 * state at once. The state is also stored in the runtime set so that it survives for recovery.
	 */
	public void stateChanged(int newState, Response activityResponse) {
		super.stateChanged(newState, activityResponse);
		runtimeActivitySet.setPersistentState(newState);
		runtimeActivitySet.setWakeup(true);
	}

	public Environment getEnvironment() {
		return environment;
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;
		if (runtimeActivitySet != null) {
			runtimeActivitySet.setEnvironment(getEnvironment());
		}
	}

	public ActivitySetElement getElementByGuid(String guid) {
		return activitySet.getElementByGuid(guid);
	}
	
	public Vector getIncomingLinks(ActivitySetElement element) {
		return activitySet.getIncomingLinks(element);
	}
	
	public Vector getIncomingSteps(ActivitySetTransition transition) {
		return activitySet.getIncomingSteps(transition);
	}
	
	public ActivitySetStep getInitialStep() {
		return activitySet.getInitialStep();
	}
	
	public Vector getOutgoingLinks(ActivitySetElement element) {
		return activitySet.getOutgoingLinks(element);
	}
	
	public Vector getOutgoingSteps(ActivitySetStep step) {
		return activitySet.getOutgoingSteps(step);
	}
	
	public Vector getOutgoingSteps(ActivitySetTransition transition) {
		return activitySet.getOutgoingSteps(transition);
	}
	
	public Vector getOutgoingTransitions(ActivitySetStep step) {
		return activitySet.getOutgoingTransitions(step);
	}
	
	public ActivitySetStep getStepByGuid(String guid) {
		return activitySet.getStepByGuid(guid);
	}
	
	public ActivitySetStep getStepByName(String name) {
		return activitySet.getStepByName(name);
	}
	
	public Vector getSteps() {
		return activitySet.getSteps();
	}
	
	public ActivitySetStep getTerminalStep() {
		return activitySet.getTerminalStep();
	}
	
	public ActivitySetTransition getTransitionByGuid(String guid) {
		return activitySet.getTransitionByGuid(guid);
	}
	
	public ActivitySetTransition getTransitionByName(String name) {
		return activitySet.getTransitionByName(name);
	}
	
	public Vector getTransitions() {
		return activitySet.getTransitions();
	}
	
	public ActivitySetVariable getVariableByName(String name) {
		return activitySet.getVariableByName(name);
	}
	
	public Vector getVariables() {
		return activitySet.getVariables();
	}

	/**
	 * Each listener is recorded both here and on the runtime set, so that activityReset can move
	 * it to a new runtime set.
	 */
	public final void addPropertyChangeListener(PropertyChangeListener listener) {
		addEventListener(PropertyChangeListener.class, listener);
		runtimeActivitySet.addPropertyChangeListener(listener);
	}
	
	public final void addRuntimeStepEventListener(RuntimeStepEventListener listener) {
		addEventListener(RuntimeStepEventListener.class, listener);
		runtimeActivitySet.addRuntimeStepEventListener(listener);
	}
	
	public final void addTransitionEventListener(TransitionEventListener listener) {
		addEventListener(TransitionEventListener.class, listener);
		runtimeActivitySet.addTransitionEventListener(listener);
	}

	public final void removePropertyChangeListener(PropertyChangeListener listener) {
		removeEventListener(PropertyChangeListener.class, listener);
		runtimeActivitySet.removePropertyChangeListener(listener);
	}
	
	public final void removeRuntimeStepEventListener(RuntimeStepEventListener listener) {
		removeEventListener(RuntimeStepEventListener.class, listener);
		runtimeActivitySet.removeRuntimeStepEventListener(listener);
	}
	
	public final void removeTransitionEventListener(TransitionEventListener listener) {
		removeEventListener(TransitionEventListener.class, listener);
		runtimeActivitySet.removeTransitionEventListener(listener);
	}



	public RuntimeActivitySetStep getActiveRuntimeStep(ActivitySetStep step) {
		return runtimeActivitySet.getActiveRuntimeStep(step);
	}
	
	public Vector getActiveSteps() {
		return runtimeActivitySet.getActiveSteps();
	}
	
	public IActivity getActivityContainer(ActivitySetStep step) throws ClassNotFoundException {
		return runtimeActivitySet.getActivityContainer(step);
	}
	
	public Persistence getPersistence() {
		return runtimeActivitySet.getPersistence();
	}
	
	public int getStepState(ActivitySetStep step) {
		return runtimeActivitySet.getStepState(step);
	}
	
	public Object getValue(String variableName) {
		return runtimeActivitySet.getValue(variableName);
	}
	
	public boolean isAnyTransitionPrepared() {
		return runtimeActivitySet.isAnyTransitionPrepared();
	}
	
	public boolean isStepActive(ActivitySetStep step) {
		return runtimeActivitySet.isStepActive(step);
	}
	
	public boolean isTransitionActive(ActivitySetTransition transition) {
		return runtimeActivitySet.isTransitionActive(transition);
	}
	
	public boolean isTransitionPrepared(ActivitySetTransition transition) {
		return runtimeActivitySet.isTransitionPrepared(transition);
	}
	
	public boolean isWakeup() {
		return runtimeActivitySet.isWakeup();
	}

	/**
	 * A user transaction is allowed only with persistence type 1, and only when every active step
	 * that has a referenced activity references an activity of type 2.
	 */
	private boolean isUserTransactionAllowed() {
		if (1 != getPersistenceType()) {
			return false;
		}
		
		// check the activity container of each runtime activity and if its not
		// an activitySet then return false
		Iterator stepIter = runtimeActivitySet.getActiveSteps().iterator();
		while(stepIter.hasNext()) {
			RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) stepIter.next();
			ActivitySetStep step = runtimeStep.getActivitySetStep();
			IActivity refActivity = step.getRefActivity();
			if ((null != refActivity) && 
				(refActivity.getActivityType() != 2)) {
				return false;
			}
		}
		
		return true;
	}
	
	public boolean forcePreparation(ActivitySetTransition transition) {
		return runtimeActivitySet.forcePreparation(transition);
	}
	
	public void setPersistenceType(int persistenceType) {
		runtimeActivitySet.setPersistenceType(persistenceType);
	}
	
	public int getPersistenceType() {
		return runtimeActivitySet.getPersistenceType();
	}
	
	public void setValue(String variableName, Object value) {
		runtimeActivitySet.setValue(variableName, value);
	}

	public int getActivityType() {
		
		return activitySet.getActivityType();
	}
	
	/**
	 * Returns false if recovery is not possible. Steps are recovered before the new thread starts,
	 * so that the thread never sees step containers that are half built.
	 */
	public boolean activityRecover(Environment environment, int persistentState) {
		synchronized (this) {
			
			if (!needsRecovery) {
				return true;
			}

		
			if (isThreadAvailable()) {
				return false;
			}	
		
			setEnvironment(environment);
		
			/*
			* Recover the subactivities first because the thread we start might
			* notify our state change before all subcontainers have been
			* constructed and also there may be event listeners (like in the
			* memory-based object factory) that need to be set up.
			*/
			Iterator stepIter = runtimeActivitySet.getActiveSteps().iterator();
		
			while (stepIter.hasNext()) {
			
				RuntimeActivitySetStep runtimeStep = (RuntimeActivitySetStep) stepIter.next();
				int stepState = runtimeStep.getPersistentState();			
			
				// A running step that has a blocking transition is stopped first, and is recovered
				// as state 6.
				if (null != runtimeStep.getBlockingTransition()) {
					if (1 == stepState) {
						if (!runtimeStep.stop()) {
							return false;
						}
						stepState = 6;
					}
				}
			
				IActivity activityContainer = runtimeStep.getActivityContainer();
			
				/*
				* Activities that are not recoverable are skipped.
				*/
				if (activityContainer instanceof IActivityRecover) {
					IActivityRecover recoverableActivity = (IActivityRecover) activityContainer;
			
					if (!recoverableActivity.activityRecover(environment, stepState)) {
						return false;
					}
				}
				/*
				* If the step was saved in and created state then start it up here.
				*/
				if (0 == activityContainer.getState()) {
					activityContainer.activityStart();
				}
			}
		
			/*
			* Bring our own state in line with the recovered subactivities
			* and start a new thread where needed.
			*/
			switch (getState()) {
			
				// A saved 1 or 5 means a thread was in the middle of work when the state was
				// saved. The container is moved to hold (3) before a new thread takes over.
				case 1:
				case 5:
					/*
					* We were in the middle of executing or restarting and the
					* thread that was running us is now dead. Hold first.
					*/
					stateChanged(3, null);
					// fall through
				case 3:
				case 4:
				case 6:
				case 8:
			
					/*
				 	* Start the runtime activity set if needed and a new thread.
				 	*/
					 if (!runtimeActivitySet.isStarted()) {
						 if (!runtimeActivitySet.start()) {
							 return false;
						 }
					 }
					
					 thread = new Thread(this, "ActivitySet=" + activitySet.getName());					
					 try {
					 	
						// The mutex is taken before the thread starts. run or a hold releases it
						// later.
						mutex.acquire();		// Acquire the mutex before the thread starts
					 } catch(InterruptedException e) {
						EventLog.logException(e, this, "mutex failed");
					 }

					 thread.start();
				
					 break;
			}
		
			// Recovery is marked done only on the success path. Early returns leave needsRecovery
			// set.
			needsRecovery = false;
		
			return true;
		
		}
		
	}

	public void setExecuteAccessPrivilege(AccessPrivilege accessPrivilege) {
		runtimeActivitySet.setExecuteAccessPrivilege(accessPrivilege);
		
	}

	public AccessPrivilege getExecuteAccessPrivilege() {
		return runtimeActivitySet.getExecuteAccessPrivilege();
	}

	public RuntimeActivitySetStep getParentRuntimeStep() {
		return parentRuntimeStep;
	}

	public void setParentRuntimeStep(RuntimeActivitySetStep runtimeStep) {
		parentRuntimeStep = runtimeStep;
	}

	public boolean isUpdating() {
		return runtimeActivitySet.isUpdating();
	}
	
	public void beginUpdate() {
		runtimeActivitySet.beginUpdate();
	}
	
	public void endUpdate() {
		runtimeActivitySet.endUpdate();
	}
	
}
