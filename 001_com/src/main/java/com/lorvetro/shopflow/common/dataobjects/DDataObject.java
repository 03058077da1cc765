package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of all data objects. Every data object has a modification flag
 * telling what kind of change was made to it.
 */
@XmlRootElement
@XmlType(
		name = "DDataObject", 
		namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDataObject implements Serializable {
	/**
	 * Starts at 0 until set, so every new object reports flag 0 until a change kind is recorded.
	 */
	private short modificationFlag;

	public short getModificationFlag() {
		return modificationFlag;
	}

	public void setModificationFlag(short modificationFlagIn) {
		modificationFlag = modificationFlagIn;
	}

}
