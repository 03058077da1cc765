package com.lorvetro.activity;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

/**
 * This thread class incorporates thread management and
 * activity state management under the activity interface.
 */
public class ActivityThread implements Runnable {

    //////////////////////////////////////////////////
    // Instance variables                           //
    //////////////////////////////////////////////////

    /** The worker thread */
    protected volatile Thread thread = null;

    /** The activity object that stores the activity execution result. */
    protected IActivity activity = null;

    /** The thread name. */
    protected String thread_name = "ActivityThread";

    /** The thread state */
    protected volatile int state = IActivity.STATE_IDLE;

    /** The thread that created this object */
    protected Thread parentThread = null;

    /** The user transaction associated with this thread */
    protected UserTransaction utx = null;

    /** activity set gui sign  */
    protected int activitySetGUISign = IActivity.ACTIVITYSET_GUI_NO_SIGN;

    /** whether this is to be recovered  */
    private volatile boolean needsRecovery = false;


    //////////////////////////////////////////////////
    // Constructor                                  //
    //////////////////////////////////////////////////

    /**
     * ActivityThread Constructor.
     */
    public ActivityThread(IActivity activity) {
        // The creating thread is recorded before any worker exists; the worker itself is created
        // only by startThread.
        this.parentThread = Thread.currentThread();
        this.activity = activity;
    }

    /**
     * ActivityThread Constructor.
     */
    public ActivityThread(IActivity activity, String threadName) {
        this(activity);
        this.thread_name = threadName;
    }

    /**
     * ActivityThread Constructor.
     */
    public ActivityThread(IActivity activity, String threadName, int state, boolean needsRecovery) {
        this(activity, threadName);
        this.state = state;
        this.needsRecovery = needsRecovery;
    }

    /**
     * Sets the user transaction.
     */
    public void setUserTransaction(UserTransaction inUtx)   {
        this.utx = inUtx;
    }


    //////////////////////////////////////////////////
    // Thread Management Methods                    //
    //////////////////////////////////////////////////

    /**
     * Start thread.
     */
    public boolean start() {
        // Unsynchronized fast path: a worker already exists, so the state cannot be 0 in the
        // normal flow and start is refused.
        if (thread != null) {
            return false;
        }
        synchronized(this){
            switch(state) {
            case IActivity.STATE_IDLE:
                // The worker is started before state becomes 1 while this monitor is held, so run
                // blocks at its synchronized block until state is 1 and the change is published.
                startThread();
                state = IActivity.STATE_RUNNING;
                activity.stateChanged(state, null);
                notifyAll();

                return true;
            default:
                break;
            }
            return false;
        }
    }

    /**
     * Stop thread.
     */
    public boolean stop() {
        synchronized(this){
            switch(state) {
            case IActivity.STATE_HOLDING :
            case IActivity.STATE_HELD :
                // States 3 and 4 mean held; a suspended worker must be resumed or it would never
                // reach runAfterActivityExecute to move 6 to 7.
                state = IActivity.STATE_STOPPING;
                if (thread != null) {
                    thread.resume();
                }
                activity.stateChanged(state, null);
                notifyAll();
                return true;
            case IActivity.STATE_RUNNING :
            case IActivity.STATE_RESTARTING :
                // States 1 and 5 only need the flag; the running worker sees 6 when it finishes
                // and reports 7.
                state = IActivity.STATE_STOPPING;
                activity.stateChanged(state, null);
                notifyAll();
                return true;
            default:
                break;
            }
        }
        return false;
    }

    /**
     * Halt thread.
     */
    public boolean hold() {
        if (thread == null) {
            return false;
        }
        synchronized(this){
            switch(state) {
            case IActivity.STATE_RUNNING :
            case IActivity.STATE_RESTARTING :
                // State 3 is published first so listeners see the hold request even when the
                // worker is not suspended.
                state = IActivity.STATE_HOLDING;
                activity.stateChanged(state, null);
                // A GUI step waiting for input is parked in wait() inside run; suspending it there
                // would keep this monitor locked, so it stays at 3 and moves to 4 later in
                // runAfterActivityExecute.
                if(!isWaitingForUserInput()) {
                    // Suspension happens while this monitor is held, so the worker must not need
                    // the monitor to get past this point.
                    thread.suspend();
                    state = IActivity.STATE_HELD;
                    activity.stateChanged(state, null);
                }
                notifyAll();
                return true;
            default:
                break;
            }
        }
        return false;
    }

    /**
     * Restart this thread.
     */
    public boolean restart() {
        synchronized(this) {
            switch(state) {
            case IActivity.STATE_HELD:
                // State 5 is a short step announced to listeners before the state returns to 1.
                state = IActivity.STATE_RESTARTING;
                activity.stateChanged(state, null);
                // After recover moves 3 to 4, no worker exists, so a new one is started instead of
                // resuming.
                if (thread != null)
                    thread.resume();
                else
                    startThread();

                state = IActivity.STATE_RUNNING;
                activity.stateChanged(state, null);
                notifyAll();
                return true;
            default:
                break;
            }
            return false;
        }
    }

    /**
     * Abort the activity.
     */
    public boolean abort() {
        // Without a worker there is nothing to stop, even if the state lists abort as allowed.
        if (thread  == null) {
            return false;
        }
        synchronized(this) {
            switch (state) {
            case IActivity.STATE_RUNNING :
            case IActivity.STATE_HOLDING :
            case IActivity.STATE_HELD :
            case IActivity.STATE_RESTARTING :
            case IActivity.STATE_STOPPING :
            case IActivity.STATE_STOPPED :
                this.state = IActivity.STATE_ABORTING;
                activity.stateChanged(state, null);
                // Stop is called while this monitor is held; the worker's own finish path needs
                // the same monitor, so it cannot overwrite 9 and clear the field first.
                thread.stop();
                state = IActivity.STATE_ABORTED;
                // Cleared so that isAlive reports false and start, hold and abort refuse until
                // reset.
                thread = null;
                activity.stateChanged(state, null);
                notifyAll();
                return true;

            default:
                break;
            }
            return false;
        }
    }

    /**
     * Resets the thread, clearing all state information.
     * <b>Called by the controller of this subthread only</b>.
     * When the thread is reset, it is <code>NOT_STARTED</code>
     * and is not associated to any physical Java thread.
     */
    public boolean reset() {
        synchronized(this) {
            switch (state) {
            // Only end states (2, 7, 9, 10) can be reset; the GUI sign returns to 1, which means
            // waiting for input again.
            case IActivity.STATE_COMPLETE :
            case IActivity.STATE_STOPPED :
            case IActivity.STATE_ABORTED :
            case IActivity.STATE_ERROR :
                state = IActivity.STATE_IDLE;
                activitySetGUISign=IActivity.ACTIVITYSET_GUI_NO_SIGN;
                activity.stateChanged(state, null);
                notifyAll();
                return true;

            default:
                break;
            }
            return false;
        }
    }

    /**
     * Returns activity set gui sign.
     */
    public int getActivitySetGUISign(){
        return activitySetGUISign;
    }

    /**
     * Sets activity set gui sign and wakes up waiting threads.
     */
    public void setActivitySetGUISign(int activitySetGUISign){
        synchronized(this){
            this.activitySetGUISign = activitySetGUISign;
            // Wakes the worker waiting in run so it checks the sign again; any value other than 1
            // ends the wait.
            notifyAll();
        }
    }

    /**
     * cancel the activity.
     */
    public void cancel() {
        // canceling is not supported
    }

    //////////////////////////////////////////////////
    // State Management Methods                     //
    //////////////////////////////////////////////////

    /**
     * Gets the thread state.
     * @return The thread state defined in {@link IActivity}.
     */
    public int getState() {
        return state;
    }


    /**
     * Whether this thread is alive or not.
     * <code>True</code> is returned when this thread is not <code>null</code>
     * and the corresponding physical java thread is alive.
     */
    public boolean isAlive() {
        synchronized(this) {
            return (thread != null && thread.isAlive());
        }
    }

    //////////////////////////////////////////////////
    // Shutting down                                //
    //////////////////////////////////////////////////

    /**
     * Interrupts the worker thread, waits up to a second for it to end
     * and stops it if it is still alive.
     */
    public void shutdown() {
        // The field is read outside the monitor, so a worker that finishes at the same time may
        // already have set it to null.
        if (thread != null){
            try {
                Thread tmp = thread;
                // Cleared before interrupting so the wait loop in run sees null and leaves when it
                // wakes.
                thread = null; //stop misbehaving child
                tmp.interrupt();
                // Waits at most 1000 ms before forcing the stop.
                tmp.join(1000);
                if (tmp.isAlive())
                    tmp.stop();
            } catch( Throwable ignore ){}
        }
    }

    //////////////////////////////////////////////////
    // Private methods                              //
    //////////////////////////////////////////////////
    /**
     * Whether this is gui activity.
     */
    private boolean isGUIActivitySet(){
        // Only activity type 1 that has a set step counts as a GUI activity set.
        if(activity!=null&&1==activity.getActivityType()
                &&null!=activity.getActivitySetStep()){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Whether this is GUI activity and waiting for the user input
     *
     */
    private boolean isWaitingForUserInput(){
        // A sign of 1 means waiting for input; 3 means the user canceled, and run checks for that.
        return isGUIActivitySet()&&activitySetGUISign==IActivity.ACTIVITYSET_GUI_NO_SIGN;
    }

    //////////////////////////////////////////////////
    // Worker thread                                //
    //////////////////////////////////////////////////

    /**
     * Worker thread run method. When this thread is associated with a
     * physical java thread, the thread is running the activity.
     */
    public void run()  {
        try {

            // The user transaction is bound to the worker for the length of the execution and
            // suspended again in runAfterActivityExecute.
            if(utx!=null)   utx.resume();

            synchronized(this){
                // The loop ends when input arrives (the sign changes), when the state leaves 1
                // (stop or hold), or when shutdown clears the worker.
                while(isWaitingForUserInput()
                        && state == IActivity.STATE_RUNNING
                        && this.thread != null){
                    wait();
                }
            }
            Response response = null;
            // Sign 3 creates a cancel error without executing, so the run ends as state 10. That
            // holds only if the environment is not null; a null response also gives 10.
            if(isGUIActivitySet()&&activitySetGUISign==IActivity.ACTIVITYSET_GUI_CANCEL_SIGN){
                // activity canceled
                response = ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(),new Exception( "Canceled"));
            }else{
                // After a stop or hold during the wait, nothing is executed and a null response
                // goes to the finish step.
                if (state == IActivity.STATE_RUNNING){
                    try {
                        response = activity.activityExecute();
                    } catch (Exception ex) {
                        EventLog.logException(ex,this,"run()");
                        response = ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(),ex);
                    }
                }

            }
            runAfterActivityExecute(response);
        } catch( Throwable ex){
            EventLog.logException(ex,this,"run()");
        }
    }

    /**
     * Shared finish step for both thread models; it detaches the transaction first, then sets the
     * end state under the monitor.
     */
    protected void runAfterActivityExecute(Response response){

        if(utx!=null)   {
            utx.suspend();
            utx = null;
        }
        synchronized(this){
            switch(state) {
            case IActivity.STATE_RUNNING :
                state = IActivity.STATE_COMPLETE;
                // A missing or error response ends as 10 instead of 2; both states are accepted by
                // reset.
                if(null==response||response.isError())state = IActivity.STATE_ERROR;
                activity.stateChanged(state, response);
                notifyAll();
                break;
            case IActivity.STATE_HOLDING :
                // A hold request that was not yet suspended (GUI wait) ends the run as held.
                state = IActivity.STATE_HELD;
                activity.stateChanged(state, null);
                notifyAll();
                break;
            case IActivity.STATE_STOPPING :
                if (null == response){
                    // A stop always reports a response. It can still be null when
                    // createErrorResponse gets no environment.
                    response = ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(),new Exception( "Stopping"));
                }
                state = IActivity.STATE_STOPPED;
                activity.stateChanged(state, response);
                notifyAll();
                break;
            default:
                break;
            }
            // Always cleared here, so recover and restart can start a new worker later.
            thread = null;
        }
    }

    /**
     * Recover the state into the specified environment.
     * @param  recState Restore activity state to a specified state.
     *         If this parameter is <code>0</code>, it performs according to its current state.
     * @return <code>true</code> if the recovery is successful, <code>false</code> otherwise.
     */
    public boolean recover(Environment env, int recState) {
        synchronized(this) {
            // Returns true when there is nothing to recover, so the call can be repeated.
            if (!needsRecovery) return true;
            if (thread != null) return false;

            activity.setEnvironment(env);
            // A recState of 0 keeps the state given to the constructor.
            if (0 != recState) this.state = recState;

            switch(state) {
            case IActivity.STATE_RUNNING :
            case IActivity.STATE_STOPPING :
                // In states 1 and 6 the work starts again in a new worker; in state 6 it can
                // finish as 7.
                startThread();
                break;
            case IActivity.STATE_HOLDING :
                // A held activity stays held without a worker, and restart starts one later.
                state = IActivity.STATE_HELD;
                activity.stateChanged(state, null);
                notifyAll();
                break;
            case IActivity.STATE_RESTARTING :
                state = IActivity.STATE_RUNNING;
                activity.stateChanged(state, null);
                notifyAll();
                startThread();
                break;
            case IActivity.STATE_ABORTING :
                // An abort that stopped partway is completed as aborted.
                state = IActivity.STATE_ABORTED;
                activity.stateChanged(state, null);
                notifyAll();
                break;
            default:
                break;
            }
            needsRecovery = false;
            return true;
        }
    }

    private void startThread() {
        this.thread = new Thread(this, thread_name);
        // A daemon worker does not keep the JVM alive.
        this.thread.setDaemon(true);
        this.thread.start();
    }
}
