package com.lorvetro.scales;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UnitOfMeasureManager;
import com.lorvetro.scales.driver.IScalesDriver;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

/**
 * Keeps descriptive data and criteria for given type of scales.
 * Is also capable of creating driver that implements IScalesDriver 
 * in order to be able to talk to the scales.
 */
public abstract class AbstractScalesDescriptor {
	/**
	 * This field can hold for example manufacturer/model or Protocol/Model
	 */
	private String identifier;
	
	/**
	 * Each scales has serial number. The problem is however that
	 * this serial is not machine readable by driver. So driver
	 * will not be able to recognize it is talking to same scales as
	 * it was initially created for.
	 */
	private String serialNumber;
	
	private Range[] ranges;
	private MeasuredValueFormat mvFormatter;
	
	/**
	 * The no-argument constructor is private so every subclass must supply the identifier, serial
	 * number, ranges and formatter.
	 */
	private AbstractScalesDescriptor(){}
	
	/**
	 * @param name Manufacturer/Model or Protocol/Model or other ID
	 * @param serialNumber Serial number of the scales
	 * @param ranges Valid weighing ranges for the scales (increasing)
	 * @param mvFormatter Formatter for measured values
	 */
	protected AbstractScalesDescriptor(String name,String serialNumber,Range[] ranges,
								       MeasuredValueFormat mvFormatter) {
		this.identifier = name;
		this.serialNumber = serialNumber;
		this.ranges = ranges;
		this.mvFormatter = mvFormatter;
	}

	public String getIdentifier() {
		return this.identifier;
	}
	public String getSerialNumber() {
		return this.serialNumber;
	}
	public Range[] getRanges() {
		return ranges;
	}
	public MeasuredValueFormat getMvFormatter() {
		return mvFormatter;
	}
	
	/**
	 * Must be overriden to be able to create driver
	 * for this type of scales.
	 */
	public abstract IScalesDriver createScalesDriver();
	
	/**
	 * Returns DsMessages from the MESServer - Internalization support to
	 * Scales details dialog.
	 */
	public DsMessages getDsMessages(){
		// Without a formatter there is no measured value to reach the unit of measure manager, so
		// no messages can be found.
		if(mvFormatter==null) return null;
		IMeasuredValue mv;
		try{
			// A throwaway value is parsed only to reach the unit of measure manager and through it
			// the server; any parse failure yields null.
			mv = mvFormatter.parse("1 %");
		} catch(Exception x){
			return null;
		}
		try {
			// The cast assumes the manager behind the parsed value is a UnitOfMeasureManager; a
			// null server or MESException yields null, and callers keep their default texts.
			ServerImpl server = ((UnitOfMeasureManager)mv.getUnitOfMeasureManager()).getServer();
			if(server==null) return null;
			return (DsMessages)server.getMessagesManager().getUIMessages();
		} catch (MESException e) {
			return null;
		}
	}
}
