package com.lorvetro.core.utility;

import javax.swing.SwingUtilities;

/**
 * Runs a task on a thread of its own and then, on the event dispatching thread, the code that
 * uses its result.
 * <p>
 * A subclass computes the result in construct, which start runs on a new thread, and may
 * override finished, which runs on the event dispatching thread once construct has returned
 * and reads the result with getValue. join waits for the worker thread to end.
 */
public abstract class SwingWorker {

    private Object value;
    private Thread thread;

    /**
     * Computes the result; runs on the worker thread.
     */
    public abstract Object construct();

    /**
     * Called on the event dispatching thread after construct has returned; does nothing
     * unless overridden.
     */
    public void finished() {
    }

    /**
     * @return the result of construct, null until construct has returned
     */
    protected synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object value) {
        this.value = value;
    }

    /**
     * Starts the worker thread. A worker runs once; later calls do nothing.
     */
    public synchronized void start() {
        // start is synchronized, so two racing calls cannot create two threads.
        if (thread != null) {
            return;
        }
        // The thread is named after the subclass.
        thread = new Thread(new Runnable() {
            public void run() {
                // If construct throws, the thread ends, finished never runs and the value stays
                // null. Otherwise the value is stored before finished is queued, so finished reads
                // it.
                setValue(construct());
                // finished runs on the event dispatching thread, where Swing components may be
                // touched.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        }, getClass().getName());
        thread.start();
    }

    /**
     * Waits until the worker thread has ended; returns at once if it was never started.
     *
     * @throws InterruptedException if the waiting thread is interrupted
     */
    public void join() throws InterruptedException {
        Thread t;
        // The thread is read under the lock but joined outside it, so start and getValue are not
        // blocked while waiting.
        synchronized (this) {
            t = thread;
        }
        if (t != null) {
            t.join();
        }
    }
}
