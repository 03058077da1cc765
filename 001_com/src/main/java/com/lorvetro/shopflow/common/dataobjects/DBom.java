/*
 * Extends DAbstractBom with an array of BOM items and a bomItemsChanged flag. setBomItems does not
 * touch the flag, so callers must set it separately when the items change.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DBom",namespace="dataobjects.common.shopflow.lorvetro.com")
public class DBom extends DAbstractBom {

	private DBomItem[] bomItems;
	
	private boolean bomItemsChanged;

	public DBomItem[] getBomItems() {
		return this.bomItems;
	}

	public boolean isBomItemsChanged() {
		return this.bomItemsChanged;
	}

	public void setBomItems(DBomItem[] bomItems) {
		this.bomItems = bomItems;
	}

	public void setBomItemsChanged( boolean bomItemsChanged ) {
		this.bomItemsChanged = bomItemsChanged;
	}
	
}
