package com.lorvetro.shopflow.text;

import java.awt.Color;

/**
 * This class is used to depict a single text difference channel
 * between two strings of text.
 */
public class DifferenceInfo
{
	/**
	 * The left starting character position.
	 */
	protected int leftPos;
	
	/**
	 * Starting line number in the left file.
	 */
	protected int leftLineNumber;
	
	/**
	 * The color of the left difference block.
	 */
	protected Color leftColor;

	/**
	 * The right character starting position.
	 */
	protected int rightPos;	

	/**
	 * Starting line number in the right file.
	 */	
	protected int rightLineNumber;
	
	/**
	 * The color of the right difference block.
	 */
	protected Color rightColor;	

	/**
	 * Plain holder for one difference between two texts: a position, line number and color for
	 * each side. The setters store values unchecked, and until set the fields are 0 or null.
	 */
	public DifferenceInfo()
	{		
	}

	public Color getLeftColor()
	{
		return leftColor;
	}

	public int getLeftLineNumber()
	{
		return leftLineNumber;
	}

	public Color getRightColor()
	{
		return rightColor;
	}

	public int getRightLineNumber()
	{
		return rightLineNumber;
	}
	
	public void setLeftColor(Color color)
	{
		leftColor = color;
	}
	
	public void setLeftLineNumber(int lineNumber)
	{
		leftLineNumber = lineNumber;
	}
	
	public void setRightColor(Color color)
	{
		rightColor = color;
	}
	
	public void setRightLineNumber(int lineNumber)
	{
		rightLineNumber = lineNumber;
	}
	
	public int getLeftPos()
	{
		return leftPos;
	}
	
	public int getRightPos()
	{
		return rightPos;
	}
	
	public void setLeftPos(int pos)
	{
		leftPos = pos;
	}
	
	public void setRightPos(int pos)
	{
		rightPos = pos;
	}
	

}
