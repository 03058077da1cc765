/*
 * Holds one named argument for a script event; the name and value are fixed at construction and
 * either may be null.
 */
package com.lorvetro.compatibility.ui;

public class ScriptArgument {

	private String m_name;
	private Object m_argument;
	
	public ScriptArgument(String name, Object argument) {
		m_name = name;
		m_argument = argument;
	}
	
	public String getName() {
		return m_name;
	}
	
	public Object getArgument() {
		return m_argument;
	}
	
}
