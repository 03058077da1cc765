/*
 * Describes a scales reached over a serial port, adding a port number, a scales number and a
 * protocol qualifier to the base descriptor data. createScalesDriver hands this descriptor to a
 * new ScalesDriver.
 */
package com.lorvetro.scales;

import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.scales.driver.IScalesDriver;
import com.lorvetro.scales.driver.ScalesDriver;

/**
 * Describes a scales connected through a serial port.
 */
public class SerialPortScalesDescriptor extends AbstractScalesDescriptor {

	private int comPort;
	private int scalesNo;
	private String uom;
	private String convertToUom;
	private String protocolQualifier;	
	
	public SerialPortScalesDescriptor(String identifier, 
			String serialNumber,
			Range[] ranges, 
			MeasuredValueFormat mvFormatter,
			int comPort, 
			int scaleNo, 
			String protocolQualifier) {
		// The ranges and formatter pass unchanged to the base class, which offline input and range
		// lookups read.
		super(identifier, serialNumber, ranges, mvFormatter);

		this.comPort = comPort;
		this.scalesNo = scaleNo;
		this.protocolQualifier = protocolQualifier;
		
	}

	public final String getProtocolQualifier() {
		return protocolQualifier;
	}

	public final int getComPort() {
		return comPort;
	}

	public final int getScalesNo() {
		return scalesNo;
	}
	
	public IScalesDriver createScalesDriver()
	{
		// Every call builds a separate driver object bound to this descriptor.
		return new ScalesDriver(this);
	}
}
