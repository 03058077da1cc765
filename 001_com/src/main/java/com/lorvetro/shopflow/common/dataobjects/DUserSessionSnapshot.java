/*
 * Records per-role counts, a total count, organization and site identifiers, creation and
 * modification timestamps, and a GMT date broken into its parts, as a serializable JAXB-bound
 * bean. Each field has only a plain getter and setter, so no value is checked or derived from
 * another here, and callers must keep them consistent.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DUserSessionSnapshot", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUserSessionSnapshot implements Serializable {

	private int adminCount;

	private DTimestamp creationTime;

	private int designerCount;

	private DTimestamp GMTDate; //today's date in GMT

	private int GMTDay; // The day-of-month value for today in GMT

	private int GMTHour; //the hour of the day in GMT

	/**
	 * Being 0 based, January is stored as 0 and December as 11, so a caller starting from a
	 * 1-based month must subtract one.
	 */
	private int GMTMonth; //the GMT current month, 0 based 

	private int GMTWeekday; //the week day

	private int GMTYear; //the GMT current year

	private int guestCount;

	private DTimestamp lastModifiedTime;

	private int operatorCount;

	private String organization;

	/**
	 * Stays false until setProcessed is called.
	 */
	private boolean processed;

	private String siteId;

	private int supervisorCount;

	/**
	 * Nothing here keeps totalCount equal to the sum of the role counts; it is set on its own.
	 */
	private int totalCount;

	public int getAdminCount() {
		return adminCount;
	}

	public DTimestamp getCreationTime() {
		return creationTime;
	}

	public int getDesignerCount() {
		return designerCount;
	}

	/**
	 * Because the name begins with two capitals, the JavaBeans rules keep the property name as
	 * GMTDate rather than lowering its first letter, and the same holds for the other GMT
	 * accessors.
	 */
	public DTimestamp getGMTDate() {
		return GMTDate;
	}

	public int getGMTDay() {
		return GMTDay;
	}

	public int getGMTHour() {
		return GMTHour;
	}

	public int getGMTMonth() {
		return GMTMonth;
	}

	public int getGMTWeekday() {
		return GMTWeekday;
	}

	public int getGMTYear() {
		return GMTYear;
	}

	public int getGuestCount() {
		return guestCount;
	}

	public DTimestamp getLastModifiedTime() {
		return lastModifiedTime;
	}

	public int getOperatorCount() {
		return operatorCount;
	}

	public String getOrganization() {
		return organization;
	}

	public boolean isProcessed() {
		return processed;
	}

	public String getSiteId() {
		return siteId;
	}

	public int getSupervisorCount() {
		return supervisorCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setAdminCount(int i) {
		adminCount = i;
	}

	public void setCreationTime(DTimestamp i) {
		creationTime = i;
	}

	public void setDesignerCount(int i) {
		designerCount = i;
	}

	public void setGMTDate(DTimestamp i) {
		GMTDate = i;
	}

	public void setGMTDay(int i) {
		GMTDay = i;
	}

	public void setGMTHour(int i) {
		GMTHour = i;
	}

	public void setGMTMonth(int i) {
		GMTMonth = i;
	}

	public void setGMTWeekday(int i) {
		GMTWeekday = i;
	}

	public void setGMTYear(int i) {
		GMTYear = i;
	}

	public void setGuestCount(int i) {
		guestCount = i;
	}

	public void setLastModifiedTime(DTimestamp i) {
		lastModifiedTime = i;
	}

	public void setOperatorCount(int i) {
		operatorCount = i;
	}

	public void setOrganization(String string) {
		organization = string;
	}

	public void setProcessed(boolean b) {
		processed = b;
	}

	public void setSiteId(String string) {
		siteId = string;
	}

	public void setSupervisorCount(int i) {
		supervisorCount = i;
	}

	public void setTotalCount(int i) {
		totalCount = i;
	}

}
