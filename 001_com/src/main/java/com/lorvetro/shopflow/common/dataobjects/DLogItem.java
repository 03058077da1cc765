/*
 * Records one log entry. It holds the entry's source details (site number, source id, IP address
 * and type), its level and message, source and server timestamps, a sequence number and an
 * xfrUpdatePid value. The constructor resets the inherited modification flag, and toString reports
 * only the message text.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DLogItem",namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLogItem extends DKeyed {
	private int siteNum;
	private String logLevel;
	private String srcId;
	private String srcIpAddress;
	private String srcType;
	/**
	 * The two timestamps are independent fields, and nothing here fills, orders or compares them.
	 */
	private DTimestamp srcTime;
	private DTimestamp serverTime;
	
	private long logEntrySeq;
	private String logMessage;
	private int xfrUpdatePid;
	
	public DLogItem() {
		super();
		// This call runs after super(), so a new log item always starts with a flag of zero,
		// whatever the superclass constructor set.
		setModificationFlag((short)0);
	}
	public int getSiteNum() {	return siteNum;	}
	public void setSiteNum(int siteNum) {	this.siteNum = siteNum;	}
	public String getLogLevel() {	return logLevel;	}
	public void setLogLevel(String logLevel) {	this.logLevel = logLevel;	}
	public String getSrcId() {	return srcId;	}
	public void setSrcId(String srcId) {	this.srcId = srcId;	}
	public String getSrcIpAddress() {	return srcIpAddress;	}
	public void setSrcIpAddress(String srcIpAddress) {	this.srcIpAddress = srcIpAddress;	}
	public String getSrcType() {	return srcType;	}
	public void setSrcType(String srcType) {	this.srcType = srcType;	}
	public DTimestamp getSrcTime() {	return srcTime;	}
	public void setSrcTime(DTimestamp srcTime) {	this.srcTime = srcTime;	}
	public DTimestamp getServerTime() {	return serverTime;	}
	public void setServerTime(DTimestamp serverTime) {	this.serverTime = serverTime;	}
	public long getLogEntrySeq() {	return logEntrySeq;	}
	public void setLogEntrySeq(long logEntrySeq) {	this.logEntrySeq = logEntrySeq;	}
	public String getLogMessage() {	return logMessage;	}
	public void setLogMessage(String logMessage) {	this.logMessage = logMessage;	}
	public int getXfrUpdatePid() {	return xfrUpdatePid; }
	public void setXfrUpdatePid(int xfrUpdatePid) {	this.xfrUpdatePid = xfrUpdatePid;	}
	/**
	 * Only the message is printed, so a message of "disk full" gives "logMessage=disk full". A
	 * null message gives "logMessage=null", because StringBuilder appends null as that text.
	 */
	public String toString() {
		return new StringBuilder()
		.append("logMessage=").append(logMessage)
		.toString();
	}

}
