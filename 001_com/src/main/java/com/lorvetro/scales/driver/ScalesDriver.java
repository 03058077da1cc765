/*
 * Drives serial-port scales through the shared native singleton. Each command waits until a load
 * has run, calls the native method, and turns the returned text into a ScalesDriverResult,
 * throwing ScalesDriverException when the return code is not 0. The loaded flag, guarded by this
 * object's monitor, is the only state: load clears it and then sets it, and waitForLoad blocks
 * command callers until it is set.
 */
package com.lorvetro.scales.driver;

import com.lorvetro.scales.AbstractScalesDescriptor;
import com.lorvetro.scales.SerialPortScalesDescriptor;

/** * Implementation of the IScalesDriver interface that 
 *  represents thin wrapper over static JNI methods of the 
 *  native scales driver */
public class ScalesDriver implements IScalesDriver {
	AbstractScalesDescriptor descriptor;
	/**
	 * Only serial-port descriptors are accepted, because load reads their protocol, port and
	 * scales number.
	 */
	public ScalesDriver(AbstractScalesDescriptor descriptor){
		if(!(descriptor instanceof SerialPortScalesDescriptor)) 
			throw new IllegalArgumentException("Descriptor is not instance of SerialPortScalesDescriptor");
		this.descriptor = descriptor;
	}
	
	/**
	 * The delimiter for parsing information from scales driver.
	 */
	private static final String SPLITCHAR = "@";
	private boolean loaded=false;
	/**
	 * wait releases this object's monitor, so another thread can enter the synchronized load and
	 * set the flag. Interrupts are ignored and the loop keeps waiting.
	 */
	private final synchronized void waitForLoad(){
		while(!loaded){
			try {wait();} catch(InterruptedException x){}
		}
	}
	/**
	 * notifyAll wakes every thread parked in waitForLoad so that each one rechecks the flag.
	 */
	private final synchronized void setLoaded(boolean loaded){
		this.loaded = loaded;
		notifyAll();
	}
	/**
	 * Translates a string to ScalesDriverResult object.
	 * The input string is the result indirectly from library methods. It is 
	 * the sum of several information, delimited by special char in this string.
	 * @param s Inputstring into the method.
	 * @return ScalesDriverResult instance that represents the content of the input string
	 */
	protected static final ScalesDriverResult parseJNIResult(String s){
		String[] par = s.split(SPLITCHAR);
		int n = par.length;
		int    returnCode = -1;
		String result = "";
		String unit = "";
		int    scale=-1;
		try{
			if (n>=1) returnCode=Integer.parseInt(par[0]);
			if (n>=2) result=par[1];
			if (n>=3) unit=par[2];
			if (n>=4) scale=Integer.parseInt(par[3]);
		} catch(NumberFormatException e){
			return new ScalesDriverResult(-1,"Parsing error on result: "+s,"",-1);
		}
		return new ScalesDriverResult(returnCode,result,unit,scale);
	}

	public synchronized ScalesDriverResult load() throws ScalesDriverException{
		// Clearing the flag first makes commands that arrive on other threads wait while the
		// native load runs.
		setLoaded(false);
		ScalesDriverResult res = null;
		if(descriptor instanceof SerialPortScalesDescriptor){
			SerialPortScalesDescriptor desc = (SerialPortScalesDescriptor)descriptor;
			// The first native call creates the JNI singleton, which can itself throw
			// ScalesDriverException if library loading or native initialization fails.
			String s = ScalesDriverJNI.getInstance().load(desc.getProtocolQualifier(),Integer.toString(desc.getComPort()),
					   									  Integer.toString(desc.getScalesNo()));
			res = parseJNIResult(s);
			// The flag is set before the return code is checked, so blocked commands are released
			// even when the load reports an error.
			setLoaded(true);
			if (res.isOk()) return res; else throw new ScalesDriverException(res);
		} else throw new Error("Driver does not support descriptor class: "+descriptor.toString());
	}
	
	/**
	 * Unload leaves the loaded flag as it is.
	 */
	public synchronized ScalesDriverResult unload() throws ScalesDriverException{
		String s = ScalesDriverJNI.getInstance().unload();
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
	
	/**
	 * Every command below follows the same pattern: wait for load, call the native method, and
	 * succeed only on return code 0; otherwise the exception carries the code and the text.
	 */
	public synchronized ScalesDriverResult weigh(boolean dynamic) throws ScalesDriverException{
		waitForLoad();
		String s = ScalesDriverJNI.getInstance().weigh(dynamic);
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
	
	public synchronized ScalesDriverResult reset() throws ScalesDriverException{
		waitForLoad();
		String s = ScalesDriverJNI.getInstance().reset();
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
	
	public synchronized ScalesDriverResult calibrate() throws ScalesDriverException{
		waitForLoad();
		String s = ScalesDriverJNI.getInstance().calibrate();
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
	
	public synchronized ScalesDriverResult adjust() throws ScalesDriverException{
		waitForLoad();
		String s = ScalesDriverJNI.getInstance().adjust();
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
	
	public synchronized ScalesDriverResult dynamic(boolean on) throws ScalesDriverException{
		waitForLoad();
		String s = ScalesDriverJNI.getInstance().dynamic(on);
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
	
	public synchronized ScalesDriverResult zero() throws ScalesDriverException{
		waitForLoad();
		String s = ScalesDriverJNI.getInstance().zero();
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
	
	public synchronized ScalesDriverResult id() throws ScalesDriverException{
		waitForLoad();
		String s = ScalesDriverJNI.getInstance().id();
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
	
	public synchronized ScalesDriverResult keys(boolean on) throws ScalesDriverException{
		waitForLoad();
		String s = ScalesDriverJNI.getInstance().keys(on);
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
	
	public synchronized ScalesDriverResult tareWeighed() throws ScalesDriverException{
		waitForLoad();
		String s = ScalesDriverJNI.getInstance().tareWeighed();
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
	
	public synchronized ScalesDriverResult tarePreset(String preset) throws ScalesDriverException{
		waitForLoad();
		String s = ScalesDriverJNI.getInstance().tarePreset(preset);
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
	
	public synchronized ScalesDriverResult nominal(String nominal, String plusTolerance, String minusTolerance) throws ScalesDriverException{
		waitForLoad();
		String s = ScalesDriverJNI.getInstance().nominal(nominal,plusTolerance,minusTolerance);
		ScalesDriverResult res = parseJNIResult(s);
		if (res.isOk()) return res; else throw new ScalesDriverException(res);
	}
}
