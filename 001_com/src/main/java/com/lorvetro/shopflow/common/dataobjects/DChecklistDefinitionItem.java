package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * data object which holds a checklist definition item.
 *
 */
@XmlRootElement()
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DChecklistDefinitionItem")
public class DChecklistDefinitionItem extends DAbstractChecklistItem {
	/**
	 * Placeholder property; always returns 0.
	 */
	@Deprecated
	public int getTemp() { return 0; }
	/**
	 * Placeholder property; the value is ignored.
	 */
	@Deprecated
	public void setTemp(int temp) {}
}
