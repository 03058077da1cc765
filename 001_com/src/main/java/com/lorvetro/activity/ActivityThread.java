/*
 * Runs one IActivity on its own daemon worker thread and drives it through the IActivity state
 * codes. The control methods (start, stop, hold, restart, abort and reset) each check the current
 * state under this object's monitor, move to the next state, report it through
 * activity.stateChanged and call notifyAll. The worker, in run, first waits while a GUI activity
 * set step has no user input sign. It then executes the activity and hands the result to
 * runAfterActivityExecute, which picks the final state and clears the thread reference. recover
 * builds a new worker after a restore when the instance was built with needsRecovery set.
 */
package com.lorvetro.activity;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

public class ActivityThread implements Runnable 
{
	//Runtime transient values...
	protected volatile Thread thread = null;
	protected IActivity activity = null;
	protected String thread_name = "ActivityThread";
	
	/**
	 * Current IActivity state code, starting at STATE_IDLE; it is changed only inside synchronized
	 * blocks, and volatile so the unsynchronized read in getState sees the latest value.
	 */
	protected volatile int state = 0;
		
	// grouping related
	protected Thread parentThread = null;
	/**
	 * Transaction the worker joins at the start of run and then suspends and drops in
	 * runAfterActivityExecute.
	 */
	protected UserTransaction utx = null;

	// Set to true if the activity has to be brought back to its last known state through recover()
	private volatile boolean needsRecovery = false;

	public ActivityThread(IActivity activity) {
		this.parentThread = Thread.currentThread();		
		this.activity = activity;
	}
	
	public ActivityThread(IActivity activity, String thread_name) {
		this(activity);
		this.thread_name = thread_name;
	}
	
	/**
	 * Lets a restored instance begin in an earlier state; recover then acts on that state.
	 */
	public ActivityThread(IActivity activity, String thread_name, int state, boolean needsRecovery) {
		this(activity, thread_name);
		this.state = state;
		this.needsRecovery = needsRecovery;
	}
	
	public void setUserTransaction(UserTransaction inUtx)
	{
		this.utx = inUtx;
	}
	
	/**
	 * Only an idle activity with no worker can start; in every other case this returns false.
	 */
	public boolean start() {
		boolean result = false;

		if(thread != null) {		// activity thread is already created
			return result;
		}
		synchronized(this) {
			switch(state) {
			case IActivity.STATE_IDLE:
				// The worker starts while this monitor is held, so its wait loop in run cannot
				// check the state until STATE_RUNNING is set below; if it saw any other state it
				// would skip activityExecute.
				startThread();
				state = IActivity.STATE_RUNNING;
				activity.stateChanged(state, null);
				notifyAll();
				result = true;
				break;
			default:
				result = false;
			}
		}
		return result;
	}

	public boolean stop() {	
		boolean result = false;

		synchronized(this) {
			switch(state) {
				case IActivity.STATE_RUNNING:
					// A worker waiting for user input is woken by notifyAll, leaves its loop and
					// skips execution, and runAfterActivityExecute turns STATE_STOPPING into
					// STATE_STOPPED with a "Stopping" error response; a worker already executing
					// finishes, and its result is reported with STATE_STOPPED.
					state = IActivity.STATE_STOPPING;
					activity.stateChanged(state, null);
					notifyAll();
					result = true;
					break;
				case IActivity.STATE_RESTARTING:
					state = IActivity.STATE_STOPPING;

					activity.stateChanged(state, null);
					notifyAll();
					result = true;
					break;
				case IActivity.STATE_HELD:
					state = IActivity.STATE_STOPPING;
					if(thread != null) {
						// A suspended worker must resume to reach runAfterActivityExecute and
						// report STATE_STOPPED.
						thread.resume();
					}
					
					activity.stateChanged(state, null);
					notifyAll();					
					result = true;
					break;
				case IActivity.STATE_HOLDING:
					state = IActivity.STATE_STOPPING;
					if(thread != null) {
						thread.resume();
					}
					activity.stateChanged(state, null);
					notifyAll();
					result = true;
					break;
				default:
					result = false;
			}
		}
		return result;
	}
	public boolean hold() {		
		boolean result = false;
		
		if(thread == null) {		// no activity thread to hold
			return result;
		}
		synchronized(this) {
			switch(state) {
				case IActivity.STATE_RUNNING:
				case IActivity.STATE_RESTARTING:
					// A worker waiting for user input is not suspended: notifyAll wakes it, its
					// loop ends because the state is no longer running, and
					// runAfterActivityExecute sets STATE_HELD and clears the thread, so a later
					// restart starts a new worker.
					state = IActivity.STATE_HOLDING;
					activity.stateChanged(state, null);
					// a thread still waiting for user input stays in the holding state
					if(isWaitingForUserInput() == false)
					{
						thread.suspend();
						state = IActivity.STATE_HELD;
						activity.stateChanged(state, null);
					}
					notifyAll();
					result = true;
					break;
				default:
					result = false;
			}
		}
		return result;		
	}		

	public boolean restart() {
		boolean result = false;
		
		synchronized(this) {
			switch(state) {
				case IActivity.STATE_HELD:
					state = IActivity.STATE_RESTARTING;
					activity.stateChanged(state, null);
					// thread is null when the worker already finished, for example after a hold
					// during user input, so restart builds a new worker instead of resuming one.
					if(thread != null)
					{
						thread.resume();
					}
					else
					{
						startThread();
					}
					state = IActivity.STATE_RUNNING;
					activity.stateChanged(state, null);
					notifyAll();
					result = true;
					break;
				default:
					result = false;
			}
		}
		return result;		
	}


	public boolean abort() {
		boolean result = false;
		
		if(thread == null) {		// no activity thread to abort
			return result;
		}
		synchronized(this) {
			// Idle, complete, error, aborting and aborted activities cannot be aborted and return
			// false.
			switch(state) {
				case IActivity.STATE_RUNNING:
				case IActivity.STATE_RESTARTING:
				case IActivity.STATE_STOPPING:
				case IActivity.STATE_STOPPED:
				case IActivity.STATE_HELD:
				case IActivity.STATE_HOLDING:
					state = IActivity.STATE_ABORTING;	//to indicate current running procedure needs to be stopped
					activity.stateChanged(state, null);
					// The worker is stopped forcibly, so the final state and the cleared thread
					// reference are set here rather than by runAfterActivityExecute.
					thread.stop();
					state = IActivity.STATE_ABORTED;
					thread = null;						// cleaned up the activity thread, it can start again.
					activity.stateChanged(state, null);
					notifyAll();
					result = true;
					break;
				default:
					result = false;
			}
		}
		return result;		
	}

	public boolean reset() {
		boolean result = false;
	
		synchronized(this) {
			switch(state) {
				case IActivity.STATE_ERROR:
				case IActivity.STATE_ABORTED:
				case IActivity.STATE_COMPLETE: 	
				case IActivity.STATE_STOPPED: 			// only these states can reset back to idle.
					state = IActivity.STATE_IDLE; 
					// Clearing the sign makes the next run of a GUI activity set wait for user
					// input again.
					activitySetGUISign = IActivity.ACTIVITYSET_GUI_NO_SIGN;
					activity.stateChanged(state, null);
					notifyAll();
					result = true;
					break;
				default:
					result = false;
				}
		}
		return result;		
	}
	
	/**
	 * User input sign of a GUI activity set step, one of the ACTIVITYSET_GUI constants; the worker
	 * reads it in run.
	 */
	protected int activitySetGUISign = IActivity.ACTIVITYSET_GUI_NO_SIGN;
	
	public int getActivitySetGUISign() {
		return activitySetGUISign;
	}

	public void setActivitySetGUISign(int activitySetGUISign) {
		synchronized(this) {
			this.activitySetGUISign = activitySetGUISign;
			// Wakes a worker blocked in the wait loop of run so that it checks the sign again.
			notifyAll();
		}
	}
	
	public void cancel() {
	}
	
	public int getState() {
		return state;
	}
	
	public boolean isAlive() {
		synchronized(this) {
			return (thread != null && thread.isAlive()); 
		}
	}

	/**
	 * Clearing thread first makes the wait loop condition in run false; interrupt wakes a waiting
	 * worker, join waits up to one second, and a worker still alive after that is stopped
	 * forcibly. Any Throwable is ignored.
	 */
	public void shutdown() {
		if(thread != null) {
			try {
				Thread tmp = thread;
				thread = null;
				tmp.interrupt();
				tmp.join(1000);
				if(tmp.isAlive()) {
					tmp.stop();
				}
			} catch(Throwable t) {
			}
		}
	}
	
	private boolean isGUIActivitySet() {
		// A GUI activity set needs activity type 1 and a non-null activity set step.
		if(activity!=null && 1 == activity.getActivityType() && activity.getActivitySetStep() != null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
	private boolean isWaitingForUserInput() {
		if(isGUIActivitySet() && this.activitySetGUISign == IActivity.ACTIVITYSET_GUI_NO_SIGN)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void run() {
		try {
			// join the current UserTransaction
			if(utx != null) {
				utx.resume();
			}
			
			// wait for user input before going on
			synchronized(this) {
				// The loop keeps waiting after a notifyAll that leaves the sign unset, such as
				// setActivitySetGUISign with ACTIVITYSET_GUI_NO_SIGN; it ends on a sign, on a
				// state other than running, or on a cleared thread.
				while(isWaitingForUserInput() && state == IActivity.STATE_RUNNING && thread != null)
				{
					this.wait();
				}
			}
			
			Response response = null;
			
			// A cancel sign gives an error response without executing; from STATE_RUNNING that
			// response leads to STATE_ERROR.
			if(isGUIActivitySet() && this.activitySetGUISign == IActivity.ACTIVITYSET_GUI_CANCEL_SIGN)
			{
				response = ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(), new Exception("Canceled"));
			}
			else
			{
				// After a stop or hold during the wait the state is no longer running, so
				// execution is skipped.
				if(state == IActivity.STATE_RUNNING) {
					try {
						response = activity.activityExecute();
					} catch(Exception ex) {
						EventLog.logException(ex, this, "run()");
						// A failed execution becomes an error response; when the environment is
						// null createErrorResponse returns null, and the outcome is still
						// STATE_ERROR.
						response = ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(), ex);
					}
				}
			}
			
			runAfterActivityExecute(response);
			
		} catch(Throwable ex) {
			EventLog.logException(ex, this, "run()");
		}
	}

	/**
	 * Called at the end of each worker run to settle the final state; states not listed, such as
	 * STATE_HELD, are left unchanged, but the thread is still cleared.
	 */
	protected void runAfterActivityExecute(Response response)
	{
		if(utx != null) {
			utx.suspend();
			utx = null;
		}
		
		synchronized(this) {
			switch(state) {
			case IActivity.STATE_RUNNING:
				state = IActivity.STATE_COMPLETE;
				if(response == null || response.isError()) {
					state = IActivity.STATE_ERROR;
				} 
				activity.stateChanged(state, response);
				notifyAll();
				break;
			case IActivity.STATE_HOLDING:
				state = IActivity.STATE_HELD;
				activity.stateChanged(state, null);
				notifyAll();
				break;
			case IActivity.STATE_STOPPING:  //when stopping without a response, report a stopping error.
				if(response==null) {
					response = ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(), new Exception("Stopping"));
				}
				state = IActivity.STATE_STOPPED;
				activity.stateChanged(state, response);
				notifyAll();
				break;
			default:	
			}
			
			thread = null;			// the thread is done, a new one can be started.
		}
		
	}
	
	// Brings the activity back to the given state (or its current one) after recovery
	public boolean recover(Environment env, int recState) {
		synchronized(this) {			
			// Returns true without changes when no recovery is pending, and false while a worker
			// exists, so a second worker is not started.
			if(false == needsRecovery) {
				return true;
			}
			if(thread != null) {
				return false;                                        
			}
			activity.setEnvironment(env);
			// Passing STATE_IDLE as recState keeps the state given at construction.
			if(recState != IActivity.STATE_IDLE) {
				state = recState;
			}
			switch(state) {
				case IActivity.STATE_RUNNING:
				case IActivity.STATE_STOPPING:
					// No state event is sent here; the new worker executes when the state is
					// running, and when it is stopping it skips execution and ends in
					// STATE_STOPPED.
					startThread();
					break;
				case IActivity.STATE_HOLDING:
					// No worker is started; a later restart from STATE_HELD starts one.
					state = IActivity.STATE_HELD;
					activity.stateChanged(state, null);
					notifyAll();
					break;
				case IActivity.STATE_RESTARTING:
					state = IActivity.STATE_RUNNING;
					activity.stateChanged(state, null);
					notifyAll();
					startThread();
					break;	
				case IActivity.STATE_ABORTING:
					state = IActivity.STATE_ABORTED;
					activity.stateChanged(state, null);
					notifyAll();
					break;					
				default:
					break;
			}
			// The flag is cleared only after the state has been applied, so an early false return
			// leaves recovery pending.
			needsRecovery = false;
			return true;
		}
	}
	
	private void startThread() {
		// Create thread for execute
		thread = new Thread(this, thread_name);
		// As a daemon, the worker does not keep the JVM running; every caller invokes this while
		// holding this monitor.
		thread.setDaemon(true);
		thread.start();
	}
	
}
