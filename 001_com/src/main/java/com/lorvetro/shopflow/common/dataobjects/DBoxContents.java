/*
 * Groups arrays of boxes, lots and units in one JAXB-bound object. Each array is stored and
 * returned by reference, and an unset array stays null.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DBoxContents", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DBoxContents extends DDataObject {

	private DBox[] boxes;
	
	private DLot[] lots;
	
	private DUnit[] units;

	public DBox[] getBoxes() {
		return this.boxes;
	}

	public DLot[] getLots() {
		return this.lots;
	}

	public DUnit[] getUnits() {
		return this.units;
	}

	public void setBoxes(DBox[] boxes) {
		this.boxes = boxes;
	}

	public void setLots(DLot[] lots) {
		this.lots = lots;
	}

	public void setUnits(DUnit[] units) {
		this.units = units;
	}
	
}
