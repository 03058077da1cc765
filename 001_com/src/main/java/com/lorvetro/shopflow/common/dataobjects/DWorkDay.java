/*
 * Holds a work day as a JAXB-mapped bean: its audit info, a short day index, its array of work
 * events and the key of its work schedule, each read and written directly with no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DWorkDay", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DWorkDay extends DKeyed implements IAuditable {
	private DAuditInfo auditInfo;

	/**
	 * Any short is accepted; no range is enforced here.
	 */
	private short dayIndex;

	/**
	 * Kept and returned by reference and null until setWorkEvents is called.
	 */
	private DWorkEvent[] workEvents;

	private long workScheduleKey;

	public DAuditInfo getAuditInfo() {
		return auditInfo;
	}

	public short getDayIndex() {
		return dayIndex;
	}

	public DWorkEvent[] getWorkEvents() {
		return workEvents;
	}

	public long getWorkScheduleKey() {
		return workScheduleKey;
	}

	public void setAuditInfo(DAuditInfo auditInfo) {
		this.auditInfo = auditInfo;
	}

	public void setDayIndex(short dayIndex) {
		this.dayIndex = dayIndex;
	}

	public void setWorkEvents(DWorkEvent[] workEvents) {
		this.workEvents = workEvents;
	}

	public void setWorkScheduleKey(long workScheduleKey) {
		this.workScheduleKey = workScheduleKey;
	}

}
