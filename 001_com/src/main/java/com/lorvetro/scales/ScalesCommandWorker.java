/*
 * Runs one driver command off the calling thread and reports the outcome to the owning Scales as
 * an event tagged with the command code. construct turns a driver exception into a returned value.
 * finished then picks the event variant from the type of that value.
 */
package com.lorvetro.scales;

import com.lorvetro.core.utility.SwingWorker;
import com.lorvetro.scales.driver.ScalesDriverException;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

/**
 * Worker to invoke Scales driver commands in another thread.
 * Invokes fireScalesEvent(...) of the Scales class when finished.
 */
abstract class ScalesCommandWorker extends SwingWorker{
	private final Scales scales;
	protected int command;
	public ScalesCommandWorker(Scales scales,int command){
		this.scales = scales;
		this.command = command;
	}
	abstract Object execute() throws ScalesDriverException;
	/**
	 * Subclasses may replace the exception; if they return null, finished fires the plain event
	 * instead.
	 */
	protected ScalesDriverException onScalesDriverException(ScalesDriverException exc){
		return exc;
	}
	public Object construct() {
		try{
			return execute();
		}catch(ScalesDriverException exc){
			return onScalesDriverException(exc);
		}
	}
	protected void publish(){
		scales.fireScalesEvent(command);
	}
	protected void publish(String value){
		scales.fireScalesEvent(command,value);
	}
	protected void publish(IMeasuredValue value){
		scales.setScalesCurrentWeighingMode(scales.getScalesWeighingMode());
		scales.fireScalesEvent(command,value);
	}
	protected void publish(ScalesDriverException value){
		scales.setScalesCurrentWeighingMode(2);
		scales.fireScalesEvent(command,value);
	}
	/**
	 * A measured value first sets the current weighing mode to the configured one, and an
	 * exception sets it to 2; any other result type raises an Error.
	 */
	public void finished() {
		Object value = getValue();
		if(value == null){
			publish();
		} else if(value instanceof IMeasuredValue){
			publish((IMeasuredValue)value);
		} else if(value instanceof String){
			publish((String)value);
		} else if(value instanceof ScalesDriverException){
			publish((ScalesDriverException)value);
		}
		else throw new Error("unexpected type: "+value.getClass());
	}
}
