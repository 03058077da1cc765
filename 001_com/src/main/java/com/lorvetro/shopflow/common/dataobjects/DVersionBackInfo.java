/*
 * Pairs a key and a short type code with a new state object, as a plain JAXB-bound holder with no
 * logic.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DVersionBackInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DVersionBackInfo extends DDataObject {
    private long key;
    private short type;
	/**
	 * The setter keeps the DState passed in by reference, not a copy.
	 */
	private DState newState;

    public long getKey() { return this.key; }
    public void setKey(long value) { this.key = value ; }

	public short getType() { return this.type; }
    public void setType(short value ) { this.type = value ; }

	public DState getNewState() { return this.newState; }
    public void setNewState(DState value ) { this.newState = value ; }


}
