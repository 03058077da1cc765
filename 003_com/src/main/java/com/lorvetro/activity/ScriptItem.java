package com.lorvetro.activity;

/**
 * An event of an activity and the script that runs for it: the event's name and the script text
 * (null when the event has no script).
 */
public class ScriptItem {

	private String name;
	private String text;

	public String getName() {
		return name;
	}

	/**
	 * No checks: a null or duplicate event name is stored as given.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
