package com.lorvetro.shopflow.text;

import java.util.ArrayList;

import javax.swing.JEditorPane;

/**
 * This class represents collections of text lines grouped together
 * to be compared as units. The basic idea is to collect lines from
 * the two documents being compared in such a way that the matching
 * sets from the two files line up such that differencing tools can
 * be used to compare the two sets one to the other.
 */
public class Block
{
	// NB! ArrayList is not synchronized
	/**
	 * Collection of Line instances
	 */
	private ArrayList lines;

	/**
	 * If the Block is linked to another Block then that Block is
	 * referenced here, otherwise this has a null value
	 */
	private Block link = null;

	/**
	 * Another Block that may be a candidate to be compared against
	 * this Block.
	 */
	private Block cousin = null;

	/**
	 * Block state
	 * @see com.lorvetro.shopflow.text.Comparison
	 */
	private int state;

	/**
	 * The list that this Block is part of
	 */
	private BlockList parent;

	/**
	 * Index of this block within parent list
	 */
	private int index;

	private int leftNum;
	private int rightNum;

	/**
	 * Table keeping a count of identical Lines in this Block
	 */
	private HashCount counter;


	/**
	 * Add the designated text Lines to this Block and add the
	 * Block to the designated parent list
	 * @param srcLines
	 * @param i
	 * @param j
	 * @param parent
	 */
	public Block(ArrayList srcLines, int i, int j, BlockList parent)
	{
		// The list is new but the Line objects are the caller's own, so linking a Line through
		// this Block is visible in the DText and in every other Block built from the same lines.
		lines = new ArrayList();
		this.parent = parent;

		// The index comes from parent.add and is what prev() and next() use to find neighbours;
		// without a parent it is -1.
		if( this.parent != null )
			this.index = this.parent.add(this);
		else
			this.index = -1;

		// Both bounds are inclusive: i=2, j=4 copies three lines.
		for( int idx = i; idx <= j; idx++ )
			lines.add(srcLines.get(idx));
	}

	public Block(ArrayList srcLines, BlockList parent)
	{
		lines = new ArrayList();
		this.parent = parent;

		if( this.parent != null )
			this.index = this.parent.add(this);
		else
			this.index = -1;

		for( int i = 0; i < srcLines.size(); i++ )
			lines.add(srcLines.get(i));
	}

	/**
	 * Create a table with a count for the number of times the text
	 * of each unlinked Line appears in this Block
	 */
	private void buildCounter()
	{
		// Only unlinked lines are counted, so text already linked elsewhere does not spoil
		// uniqueness. countInstances needs this table to have been built first.
		int size = lines.size();
		counter = new HashCount();
		for( int i = 0; i < size; i++ )
		{
			Line line = getLineAt(i);
			if( line.getLink() == null )
				counter.add(line.getText());
		}
	}

	public void setLeftNum(int num)
	{
		leftNum = num;
	}

	public void setRightNum(int num)
	{
		rightNum = num;
	}

	public ArrayList getLines()
	{
		return lines;
	}

	public int getLineCount()
	{
		return lines.size();
	}

	public Block prev()
	{
		if( index - 1 >= 0 )
			return parent.elementAt(index - 1);
		return null;
	}

	public int dump(JEditorPane left, JEditorPane right, int lineCount,
		ArrayList blockList, ArrayList viewData, int[] lineNums)
	{
		int size = lines.size();
		// Records the running display line where each non-SAME block starts; for example, a 3-line
		// SAME block followed by a changed block records 3.
		if( state != Comparison.STATE_SAME )
			blockList.add(new Integer(lineCount));
		lineCount += size;
		for( int i = 0; i < size; i++ )
		{
			Line line = getLineAt(i);
			// The padding is written back into the Line itself, which is shared with the DText and
			// other Blocks.
			line.setText(line.getText() + "      ");
			line.dump(left, right, state, lineNums, viewData);
		}
		return lineCount;
	}

	public int dump(JEditorPane left, JEditorPane right, int lineCount,
		ArrayList blockList, ArrayList viewData, int[] lineNums, Block rBlock)
	{
		int size = lines.size();
		if( state != Comparison.STATE_SAME )
			blockList.add(new Integer(lineCount));
		lineCount += size;
		for( int i = 0; i < size; i++ )
		{
			Line lLine = getLineAt(i);
			lLine.setText(lLine.getText() + "      ");
			// rBlock is read index for index; past its end getLineAt gives null. BlockList only
			// passes a block of equal line count.
			Line rLine = rBlock.getLineAt(i);
			lLine.dump(left, right, lineNums, rLine, viewData);
		}
		return lineCount;
	}

	public Block next()
	{
		if( index + 1 < parent.size() )
			return parent.elementAt(index + 1);
		return null;
	}

	public void setLink(Block b)
	{
		link = b;
	}

	public Block getLink()
	{
		return link;
	}

	public void setCousin(Block b)
	{
		cousin = b;
	}

	public void setState(int value)
	{
		state = value;
	}

	public int getState()
	{
		return state;
	}

	/**
	 * Find the first Line in this Block that is already linked to
	 * a line in another Block
	 * @return Line (can be null)
	 */
	public Line findFirstWithLink()
	{
		for( int i = 0; i < lines.size(); i++ )
		{
			Line line = getLineAt(i);
			if( line.getLink() != null )
				return line;
		}
		return null;
	}

	public Line getLineAt(int i)
	{
		// Out-of-range indexes give null instead of throwing; expandAnchor relies on this to stop
		// at either edge of a block.
		if( i < 0 )
			return null;
		else if( i >= lines.size() )
			return null;
		return (Line)lines.get(i);
	}

	/*******************************************************************/
	/**
	 * Expand the matching window by linking consecutive lines of this
	 * Block and the right Block, starting at the given anchor indexes.
	 * <P>
	 * Initially it will expand forward and then, if the anchor Line
	 * is missing or linked, backwards.
	 * @param lIdx Index of this Block to anchor for
	 * @param rBlock Right Block to anchor against
	 * @param rIdx Index of right Block to anchor for
	 * @return true for anchor succeeded at least one Line
	 * @see com.lorvetro.shopflow.text.Line#link(com.lorvetro.shopflow.text.Line)
	 */
	public boolean expandAnchor(int lIdx, Block rBlock, int rIdx)
	{
		boolean status = false;
		Line lLine = null;
		Line rLine = null;

		// Expand left to right
		for( int i = lIdx, j = rIdx; ; i++, j++ )
		{
			lLine = getLineAt(i);
			rLine = rBlock.getLineAt(j);
			if( lLine == null || rLine == null )
				break;
			if( !lLine.link(rLine) )
				break;
			status = true;
		}

		// Expand right to left
		if( null == getLineAt(lIdx) || null != getLineAt(lIdx).getLink() )
		{
			for( int i = lIdx - 1, j = rIdx - 1; ; i--, j-- )
			{
				lLine = getLineAt(i);
				rLine = rBlock.getLineAt(j);
				if( lLine == null || rLine == null )
					break;
				if( !lLine.link(rLine) )
					break;
				status = true;
			}
		}
		return status;
	}

	/*******************************************************************/
	public boolean match(Block rBlock)
	{
		if( rBlock == null )
			return false;

		boolean status = false;

		// Expand first and last anchors
		status |= expandAnchor(0, rBlock, 0);
		status |= expandAnchor(getLastLineIndex(), rBlock,
			rBlock.getLastLineIndex());

		// The counters are built after the prefix and suffix links, so those lines are excluded.
		// They are not rebuilt inside the loop below.
		buildCounter();
		rBlock.buildCounter();

		// Match unique anchors
		for( int i = 0; i < lines.size(); i++ )
		{
			Line line = getLineAt(i);
			if( line.getLink() == null )
			{
				int lCount = countInstances(line.getText());
				// A line is an anchor only if its text occurs exactly once among unlinked lines on
				// both sides.
				if( lCount == 1 )
				{
					int rCount = rBlock.countInstances(line.getText());
					if( rCount == 1 )
					{
						// Create a relationship for this instance of line
						int rIdx = rBlock.findUnlinkedInstance(line.getText());
						Line lineA = getLineAt(i);
						Line lineB = rBlock.getLineAt(rIdx);
						status |= expandAnchor(i, rBlock, rIdx);
					}
				}
			}
		}

		return status;
	}

	public int getLastLineIndex()
	{
		// An empty block gives -1, so anchoring at it links nothing.
		return lines.size() - 1;
	}

	public int countInstances(String text)
	{
		// counter is null until buildCounter has run.
		return counter.count(text);
	}

	public int findUnlinkedInstance(String text)
	{
		for( int i = 0; i < lines.size(); i++ )
		{
			Line line = getLineAt(i);
			if( line.getLink() == null && text.equals(line.getText()) )
				return i;
		}
		// Returns -1 when no unlinked line carries this text.
		return -1;
	}



}
