package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This business object represents a generic counter to be incremented by the system.
 * 
 * Here are its attributes:
 * 
 * increment value. Providing an increment value, one can then use this object to allocate 
 * sequential blocks of numbers
 * 
 * sequence number. This is the 'current' value 
 * 
 * tag. this is a label/tag for the counter
 */


@XmlRootElement
@XmlType(name = "DUserSequence", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUserSequence extends DKeyed {
	/**
	 * The field starts at "NOTSET" rather than null, so an object created without a tag still
	 * carries a visible label; setTag can still assign null.
	 */
	private String tag = "NOTSET";
	/**
	 * No setter checks initialValue, maxValue, incrementValue or sequenceNumber against each
	 * other, so any ordering or range rule among them must be kept by the caller.
	 */
	private long initialValue;
	private long maxValue;
	/**
	 * With an increment of 10 and a current value of 100, one allocation would cover a block of
	 * ten numbers; zero or negative values are accepted here without complaint.
	 */
	private long incrementValue;
	/**
	 * This is the current counter value and is stored exactly as given; nothing here advances it
	 * or wraps it at maxValue.
	 */
	private long sequenceNumber;
	private String description;

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return Returns the incrementValue.
	 */
	public long getIncrementValue() {
		return incrementValue;
	}

	/**
	 * @return Returns the initialValue.
	 */
	public long getInitialValue() {
		return initialValue;
	}

	/**
	 * @return Returns the maxValue.
	 */
	public long getMaxValue() {
		return maxValue;
	}

	/**
	 * @return Returns the sequenceNumber.
	 */
	public long getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * @return Returns the tag.
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param incrementValue The incrementValue to set.
	 */
	public void setIncrementValue(long incrementValue) {
		this.incrementValue = incrementValue;
	}

	/**
	 * @param initialValue The initialValue to set.
	 */
	public void setInitialValue(long initialValue) {
		this.initialValue = initialValue;
	}

	/**
	 * @param maxValue The maxValue to set.
	 */
	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * @param sequenceNumber The sequenceNumber to set.
	 */
	public void setSequenceNumber(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * @param tag The tag to set.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
}
