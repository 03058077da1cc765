/*
 * Carries a row's displayed line number, which is -1 on padding rows, and its colour;
 * JTextDiffPanel stores it as the LINE_INFO paragraph attribute.
 */
package com.lorvetro.shopflow.text;

import java.awt.Color;

public class LineInfo {

	protected int number;
	protected Color attribute;

	public LineInfo() {
		
	}

	public LineInfo(int number, Color attribute) {
		this.number = number;
		this.attribute = attribute;
	}

	public Color getAttribute() {
		return attribute;
	}

	public int getNumber() {
		return number;
	}

	public void setAttribute(Color color) {
		this.attribute = color;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
