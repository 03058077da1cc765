/*
 * Holds the identity of a scales (identifier and serial number), its weighing ranges and its value
 * formatter, and leaves driver creation to subclasses. getDsMessages reaches the UI messages
 * indirectly: it parses a sample value with the formatter and follows that value's unit-of-measure
 * manager to the server. A missing formatter, a failed parse, a missing server or an MESException
 * each yields null.
 */
package com.lorvetro.scales;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UnitOfMeasureManager;
import com.lorvetro.scales.driver.IScalesDriver;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

public abstract class AbstractScalesDescriptor {
	private String identifier;
	private String serialNumber;
	private MeasuredValueFormat mvFormatter;

	/**
	 * Being private, this constructor forces subclasses to use the four-argument constructor.
	 */
	private AbstractScalesDescriptor() {
		// just to prevent the use of the default constructor
	}

	protected AbstractScalesDescriptor(String identifier,
			String serialNumber, Range[] ranges, 
			MeasuredValueFormat mvFormatter) {
		this.identifier = identifier;
		this.serialNumber = serialNumber;
		this.ranges = ranges;
		this.mvFormatter = mvFormatter;
	}
	
	
	public String getIdentifier() {
		return identifier;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	private Range[] ranges;

	public Range[] getRanges() {
		return ranges;
	}

	public MeasuredValueFormat getMvFormatter() {
		return mvFormatter;
	}

	public abstract IScalesDriver createScalesDriver();

	// reaches the server through the unit of measure manager of a parsed value
	public DsMessages getDsMessages() {
		if (mvFormatter == null) {
			return null;
		}

		IMeasuredValue mv;
		try {
			// The parsed value matters only as a route to its unit-of-measure manager. A formatter
			// that rejects this text makes the method return null.
			mv = mvFormatter.parse("1 %");//$NON-NLS-1$
		} catch (Exception e1) {
			return null;
		}

		try {
			// The cast expects the manager to be a UnitOfMeasureManager. Only MESException is
			// caught here, so a ClassCastException would reach the caller.
			ServerImpl server = ((UnitOfMeasureManager) mv
					.getUnitOfMeasureManager()).getServer();
			if (server == null) {
				return null;
			}
			return (DsMessages) server.getMessagesManager()
					.getUIMessages();
		} catch (MESException e) {
			return null;
		} 
	}
}
