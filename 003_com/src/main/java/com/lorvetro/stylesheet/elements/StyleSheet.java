/*
 * Holds an ordered list of rules, added at the end and addressed by index, and renders each rule
 * followed by a blank line.
 */
package com.lorvetro.stylesheet.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class StyleSheet implements Serializable
{
	private ArrayList rules = new ArrayList(50);	

	public void addRule(Rule r)
	{
		this.rules.add(r);
	}
	
	public void removeRule(int i)
	{
		this.rules.remove(i);
	}

	/**
	 * Drops the most recently added rule. On an empty sheet the index is -1 and the call throws.
	 */
	public void removeRule()
	{
		this.rules.remove(this.rules.size() - 1);
	}
	
	public Rule getRule(int i)
	{
		return (Rule) this.rules.get(i);
	}

	public int getRulesCount()
	{
		return this.rules.size();
	}	

	public String toString()
	{
		StringBuffer s = new StringBuffer();
		StyleRule r;

		for (int i = 0; i < this.rules.size(); i++)
		{
			// Each stored rule must be a StyleRule, or this cast throws ClassCastException.
			r = (StyleRule) this.rules.get(i);
			s.append(r + "\r\n\r\n");
		}
		return s.toString();
	}
}
