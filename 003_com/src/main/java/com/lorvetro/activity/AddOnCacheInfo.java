/*
 * Holds one add-on's cached name, class name, guid, version, time, activity type and key, each
 * readable and writable. The no-argument constructor leaves the strings null, while AddOnCache
 * calls equals on guid and class name, so both must be set first.
 */
package com.lorvetro.activity;

import java.io.Serializable;

public class AddOnCacheInfo implements Serializable{
	private String addOnName;
	private String addOnClassName;
	private String guid;
	private int version;
	/**
	 * AddOnCache.shouldWrite compares this value with an add-on's last-modified time.
	 */
	private long longTime;
	private int activityType;
	private long addOnKey;
	public AddOnCacheInfo(){
		
	}
	/**
	 * The arguments are in a different order from the fields: time comes before class name, and
	 * type before key.
	 */
	public AddOnCacheInfo(String name,String  guid,int version,long time,String addOnClassName,int type,long addOnKey){
		this.addOnName = name;
		this.guid = guid;
		this.version = version;
		this.longTime = time;
		this.addOnClassName = addOnClassName;
		this.activityType = type;
		this.addOnKey = addOnKey;
	}
	public String getAddOnName(){
		return this.addOnName;
	}
	public String getGuid(){
		return this.guid;
	}
	public long getLongTime(){
		return this.longTime;
	}
	public int getVersion(){
		return this.version;
	}
	public  void setAddOnName(String addOnName)
	{
		this.addOnName = addOnName;
	}
	public void setGuid(String guid)
	{
		this.guid = guid;
	}
	public void setLongTime(long longTime)
	{
		this.longTime = longTime;
	}
	public void setVersion(int version)
	{
		this.version = version;
	}
	public String getAddOnClassName()
	{
		return addOnClassName;
	}
	public void setAddOnClassName(String addOnClassName)
	{
		this.addOnClassName = addOnClassName;
	}
	public int getActivityType()
	{
		return activityType;
	}
	public void setActivityType(int activityType)
	{
		this.activityType = activityType;
	}
	public long getAddOnKey()
	{
		return addOnKey;
	}
	public void setAddOnKey(long addOnKey)
	{
		this.addOnKey = addOnKey;
	}
}
