package com.lorvetro.activity;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

/**
 * The ActivityThread is the superclass for an object which executes an Activity
 *
 * @see com.lorvetro.activity.IActivity
 * @see com.lorvetro.activity.Activity
 */

public class ActivityThread implements Runnable
{
  /**
   * The Thread executing the activity
   */
  protected volatile Thread thread = null;
  /**
   * The activity executing in this thread
   */
  protected IActivity activity = null;
  /**
   * The name of the Thread executing the activity
   */
  protected String thread_name = "ActivityThread";
  /**
   * The current state of the thread
   */
  protected volatile int state = 0;

  /**
   * The thread that built this object, which is not necessarily the one that runs the activity.
   */
  protected Thread parentThread = null;

  protected UserTransaction utx = null;

  /**
   * Value 1 means a GUI activity set is still waiting for user input; run() treats 3 as a cancel.
   */
  protected int activitySetGUISign = 1;

  /**
   * Set only through the four-argument constructor; recover() does nothing while it is false and
   * clears it after one pass.
   */
  private volatile boolean needsRecovery = false;

  /**
   * Create an ActivityThread
   * @param act the IActivity to be executed
   */
  public ActivityThread( IActivity act ) {
    super();
    parentThread = Thread.currentThread();
    activity = act;
  }
  /**
   * Create an ActivityThread
   * @param act the IActivity to be executed
   * @param tname the name for this thread
   */
  public ActivityThread( IActivity act, String tname ) {
    this( act );
    thread_name = tname;
  }

  public ActivityThread(IActivity act, String tname, int st, boolean nr) {
    this(act, tname);
    state = st;
    needsRecovery = nr;
  }

  /**
   * set a UserTransaction for this activity
   * @param inUtx the UserTransaction
   */
  public void setUserTransaction( UserTransaction inUtx )
  {
    utx = inUtx;
  }

  /**
   * begin execution of the activity
   * @return true for success
   */
  public boolean start() {
    boolean result = false;
    // Read outside the lock, so two concurrent callers can both pass it; the state check under the
    // lock is what lets only one of them start the thread.
    if( thread != null ) {return result;}
    synchronized( this ) {
      switch( state ) {
        case 0:
          startThread();
          // Set after startThread, but the new thread needs this lock before run() can test state,
          // so it sees 1.
          state = 1;
          activity.stateChanged( state, null );
          this.notifyAll();
          result = true;
          break;
        default:
          result = false;
          break;
      }
    }
    return result;
  }
  /**
   * stop execution of the activity.
   * @return true for success
   */
  public boolean stop() {
    boolean result = false;
    synchronized( this ) {
      switch( state ) {
        case 1:
        case 5:
          state = 6;
          activity.stateChanged( state, null );
          this.notifyAll();
          result = true;
          break;
        case 3:
        case 4:
          state = 6;
          // In states 3 and 4 a recovered thread may not have been started yet, so thread can be
          // null.
          if( thread != null ) //thread can be null here
            thread.resume();
          activity.stateChanged( state, null );
          this.notifyAll();
          result = true;
          break;
        default:
          result = false;
          break;
      }
    }
    return result;
  }
  /**
   * hold execution of the activity
   * @return true for success
   */
  public boolean hold() {
    boolean result = false;
    if( thread == null ) {return result;}
    synchronized( this ) {
      switch( state ) {
        case 1:
        case 5:
          state = 3;
          activity.stateChanged( state, null );
          // A GUI set waiting for input is already blocked in wait(), so it stays in 3 and is not
          // suspended.
          if( !isWaitingForUserInput() ) {
            thread.suspend();
            state = 4;
            activity.stateChanged( state, null );
          }
          this.notifyAll();
          result = true;
          break;
        default:
          result = false;
          break;
      }
    }
    return result;
  }
  /**
   * restart execution of the activity
   * @return true for success
   */
  public boolean restart() {
    boolean result = false;
    synchronized( this ) {
      switch( state ) {
        case 4:
          state = 5;
          activity.stateChanged( state, null );
          if( thread != null ) {
            thread.resume();
          }
          else { // needsRecovery and waiting for user input case
            // With no thread, for example after recovery, a fresh thread is started instead of
            // resuming one.
            startThread();
          }
          state = 1;
          activity.stateChanged( state, null );
          this.notifyAll();
          result = true;
          break;
        default:
          result = false;
          break;
      }
    }
    return result;
  }
  /**
   * abort an executing activity
   * @return true for success
   */
  public boolean abort() {
    boolean result = false;
    if( thread == null ) {return result;}
    synchronized( this ) {
      switch( state ) {
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
          state = 8;
          activity.stateChanged( state, null );
          // Thread.stop ends the thread without running its remaining work; the state then moves
          // from 8 to 9 and the thread reference is cleared.
          thread.stop();
          state = 9;
          thread = null;
          activity.stateChanged( state, null );
          this.notifyAll();
          result = true;
          break;
        default:
          result = false;
          break;
      }
    }
    return result;
  }
  /**
   * Reset the activity
   * @return true for success
   */
  public boolean reset() {
    boolean result = false;
    synchronized( this ) {
      switch( state ) {
        case 9:
        case 7:
        case 2:
        case 10:
          // Allowed only from finished states (2, 7, 9, 10); the GUI sign goes back to 1, so a GUI
          // set waits for input again.
          state = 0;
          this.activitySetGUISign = 1;
          activity.stateChanged( state, null );
          this.notifyAll();
          result = true;
          break;
        default:
          result = false;
          break;
      }
    }
    return result;
  }

  public int getActivitySetGUISign() {
    return activitySetGUISign;
  }

  public void setActivitySetGUISign(int in_guiValue) {
    synchronized( this ) {
      activitySetGUISign = in_guiValue;
      // Wakes run() so it checks the new sign against the wait condition again.
      this.notifyAll();
    }
  }

  public void cancel() {
  }
  /**
   * Get the state of the activity
   * @return the current state
   */
  public int getState() {
    return state;
  }
  /**
   * indicate if the activity thread is still alive
   * @return true if running
   */
  public boolean isAlive() {
    boolean b = false;
    synchronized( this ) {
      if( ( thread != null ) && ( thread.isAlive() ) ) {
        b = true;
      }
    }
    return b;
  }
  /**
   * shutdown the activity thread
   */
  public void shutdown() {
    if( thread != null ) {
      try {
        Thread tmp = thread;
        // Clearing the field first lets the wait loop in run() exit; if the thread is still alive
        // after one second, it is stopped.
        thread = null;
        tmp.interrupt();
        tmp.join( 1000L );
        if( tmp.isAlive() ) {
          tmp.stop();
        }
      }
      catch( Throwable t ) {
        ;
      }
    }
  }

  private boolean isGUIActivitySet() {
    // Activity type 1 with an activity set step is treated as a GUI activity set.
    if (activity != null && 1 == activity.getActivityType() &&
        null != activity.getActivitySetStep())
      return true;
    else
      return false;
  }

  private boolean isWaitingForUserInput() {
    if (isGUIActivitySet() && this.activitySetGUISign == 1)
      return true;
    else
      return false;
  }

  public void run() {
    try {
      Response response = null;

      // The activity's transaction is resumed on this worker thread and released in
      // runAfterActivityExecute.
      if (this.utx != null)
        utx.resume();

      //in case of GUI activityset (ACTIVITYSET created via create form screen),
      // we need to be blocked by the server till the ACTIVITYSET.start(), or ACTIVITYSET.cancel() or ACTIVITYSET.exit() is called.
      synchronized (this) {
        // Leaves the loop when input arrives, when the state leaves 1 (stop, hold), or when
        // shutdown clears the thread.
        while ((isWaitingForUserInput() && this.state == 1) && this.thread != null)
          this.wait();
      }

      // Sign 3 skips execution and finishes with a "Canceled" error response.
      if (isGUIActivitySet() && this.activitySetGUISign == 3)  {
        response = ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(), new Exception("Canceled"));
      }
      else {

        //execute the activity only if the GUI activityset is not waiting for user input at this time;
        // in the case of GUI activityset, unless ACTIVITYSET.cancel(),
        //   the ACTIVITYSET.start() is just to get the data into the ACTIVITYSET (servers method execution is not done)
        if(this.state == 1) {
            // Runs only in state 1; a stop during the wait leaves the response null, and the
            // finishing code then builds an error for it. A failing activity ends with an error
            // response, so the finishing step still runs.
            try {
              response = activity.activityExecute();
            }
            catch( Exception ex ) {
              EventLog.logException( ex, this, "run()" );
              response = ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(), ex);
            }
        }
      }

      runAfterActivityExecute(response);

    }
    catch( Throwable ex ) {
      EventLog.logException( ex, this, "run()" );
    }
  }

  /**
   * finishes a run: releases the transaction and moves the thread
   * to the state following execution.
   **/
  protected void runAfterActivityExecute(Response response)
  {
    //  release the utx used by the activity
    if( utx != null ) {
      utx.suspend();
      utx = null;
    }
    synchronized( this ) {
      switch( state ) {
        case 1:
          state = 2;
          // A missing or error response ends the run in 10 instead of 2.
          if( ( null == response ) || ( response.isError() ) ) {
            state = 10;
          }
          activity.stateChanged( state, response );
          this.notifyAll();
          break;
        case 3:
          state = 4;
          activity.stateChanged( state, null );
          this.notifyAll();
          break;
        case 6:
          if( null == response ) {
            response = ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(), new Exception( "Stopping" ) );
          }
          state = 7;
          activity.stateChanged( state, response );
          this.notifyAll();
          break;
      }
      //  null out the thread to indicate it should not be restarted
      thread = null;
    }
  }

  public boolean recover( Environment env, int recover_state )
  {
    synchronized (this) {

      if (!needsRecovery)
        return true;

      if (thread != null)
        return false;

      activity.setEnvironment(env);

      // 0 keeps the state given to the constructor.
      if(0 != recover_state) {
        state = recover_state;
      }

      switch( state ) {
        // These states need a running thread again; run() completes the interrupted work.
        case 1:
        case 6:
          startThread();
          break;
        case 3:
          // A held activity comes back held with no thread; restart() will then start one.
          state = 4;
          activity.stateChanged(state, null);
          this.notifyAll();
          break;
        case 8:
          state = 9;
          activity.stateChanged( state, null );
          this.notifyAll();
          break;
        case 5:
          state = 1;
          activity.stateChanged( state, null );
          this.notifyAll();
          startThread();
          break;
      }
      needsRecovery = false;
    }
    return true;
  }

  private void startThread()
  {
    thread = new Thread(this, thread_name);
    thread.setDaemon( true );
    thread.start();
  }
}
