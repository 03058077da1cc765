package com.lorvetro.activity;

import com.lorvetro.activityset.ActivitySetContainerWithThreadPool;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.core.eventlog.EventLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An activity thread that uses a thread pool.
 * While the activity returns no result and is still running, its execution
 * is submitted to the pool again instead of blocking a thread.
 */
public class ActivityThreadWithThreadPool extends ActivityThread {
    /**
     * One fixed pool shared by all instances, sized once when the class loads.
     */
    private static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(ActivitySetContainerWithThreadPool.numberOfThreads());

    public ActivityThreadWithThreadPool(IActivity activity, String threadName, int state, boolean needsRecovery) {
        super(activity, threadName, state, needsRecovery);
        // GUI activities wait for input with wait(), which would block a pool thread, so they are
        // refused.
        if(1==activity.getActivityType())
            throw new IllegalArgumentException("GUI activities are not supported.");
    }

    /**
     * Only hands the work to the pool; this call returns at once and no worker wait loop runs.
     */
    public synchronized void run() {
        THREAD_POOL.submit(new RunActivityExecution());
    }

    private class RunActivityExecution implements Runnable {
        public void run() {
            if(utx!=null) utx.resume();

            Response result;
            try {
                result = activity.activityExecute();
            } catch(Exception ex) {
                EventLog.logException(ex, this, "run()");
                // A null error response (no environment) must not be queued again as unfinished work.
                runAfterActivityExecute(ActivityUtility.createErrorResponse(activity.getEnvironmentGeneral(), ex));
                return;
            }

            // A null result while the state is still 1 means the work is not done; the transaction
            // is detached and the task is queued again. After a stop or hold, a null result goes
            // to the finish step.
            if(result==null && getState()==IActivity.STATE_RUNNING) {
                if(utx!=null) utx.suspend();
                THREAD_POOL.submit(this);
            }
            else {
                runAfterActivityExecute(result);
            }
        }
    }
}
