/*
 * Holds a tag, a timestamp and an array of long values as a JAXB-bound data object, with no logic
 * of its own.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DUserSequenceValue", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUserSequenceValue extends DDataObject {
	
	private DTimestamp dbTime;
	private String tag;
	private long values[];

	public DTimestamp getDbTime() {
		return dbTime;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * With nillable false, a null array is left out of the XML instead of being written as nil.
	 */
	@XmlElement(nillable = false)
	public long[] getValues() {
		return values;
	}

	public void setDbTime(DTimestamp i) {
		dbTime = i;
	}

	public void setTag(String string) {
		tag = string;
	}

	public void setValues(long[] is) {
		values = is;
	}

}
