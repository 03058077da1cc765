package com.lorvetro.scales;

import com.lorvetro.core.utility.SwingWorker;
import com.lorvetro.scales.driver.ScalesDriverException;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

/**
 * Runs a scales command in the background and publishes its outcome to the scales listeners on the
 * event thread.
 */
abstract class ScalesCommandWorker extends SwingWorker {
    private final Scales scales;

    protected int command;
    
    /**
     * @param scales
     * @param command
     */
    public ScalesCommandWorker(Scales scales, int command) {
        this.scales = scales;
        this.command = command;
        
    }

    /**
     * @throws ScalesDriverException  
     */
    abstract Object execute() throws ScalesDriverException;

    /**
     * Subclasses may replace the exception; whatever is returned becomes the worker result and
     * decides which publish is used.
     */
    protected ScalesDriverException onScalesDriverException(
            ScalesDriverException exc) {
        return exc;
    }
    
    /*
     * Compute the value to be returned by the <code>get</code> method.
     */
    public Object construct() {
        try {
            return execute();
        } catch (ScalesDriverException exc) {
            return onScalesDriverException(exc);
        }
    }
    
    /**
     * publish a void command to the scales listeners
     */
    protected void publish() {
        scales.fireScalesEvent(command);
    }
 
    /**
     * Publish a result to the scales listeners.
     * @param value the result value of the command
     */
    protected void publish(String value) {
        scales.fireScalesEvent(command, value);
    }
 
    /**
     * Publish a result to the scales listeners.
     * @param value the result value of the command
     */
    protected void publish(IMeasuredValue value) {
        // A successful weighing restores the configured weighing mode, while an error sets
        // WeighError.
        scales.setScalesCurrentWeighingMode(scales.getScalesWeighingMode());
        scales.fireScalesEvent(command, value);
    }
 
    /**
     * Publish a error result to the scales listeners.
     * @param value the result value of the command
     */
    protected void publish(ScalesDriverException value) {
        scales.setScalesCurrentWeighingMode(IScalesWeighMode.WeighError);
        scales.fireScalesEvent(command, value);
    }
    
    /*
     * Called on the event dispatching thread (not on the worker thread)
     * after the <code>construct</code> method has returned.
     */
    public void finished() {
        Object value = getValue();
        // A null result is published as a command with no value; any result type not handled here
        // raises an Error.
        if (value == null)
            publish();
        else if (value instanceof IMeasuredValue)
            publish((IMeasuredValue)value);
        else if (value instanceof String)
            publish((String)value);
        else if (value instanceof ScalesDriverException)
            publish((ScalesDriverException)value);
        else
            throw new Error("unexpected type: " + value.getClass());
    }
}
