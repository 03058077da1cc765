/*
 * Holds Blocks in the order they were added. Each Block's constructor calls add and keeps the
 * returned position as its index, which its prev and next use through elementAt. take builds a
 * composite list from copies of source Blocks. dump renders the list into two editor panes.
 */
package com.lorvetro.shopflow.text;

import java.util.ArrayList;

import javax.swing.JEditorPane;

/**
 * Collection of compared text Blocks accessable by index, not sorted
 */
public class BlockList
{
	private ArrayList blocks;

	public BlockList()
	{
		blocks = new ArrayList();
	}

	public ArrayList dump(JEditorPane left, JEditorPane right,
		ArrayList viewData)
	{
		left.setEnabled(false);
		right.setEnabled(false);

		ArrayList blockList = new ArrayList();
		int lineCount = 0;
		int[] lineNums = new int[2];

		for( int i = 0; i < size(); i++ )
		{
			boolean done = false;
			Block block = elementAt(i);
			// A left-only Block followed by a right-only Block of equal line count is dumped line
			// by line against that Block, and i++ then skips the right Block so it is not dumped
			// twice.
			if( block.getState() == Comparison.STATE_LEFTONLY
			&&  (i + 1) < size() )
			{
				Block block2 = elementAt(i + 1);
				if( block2.getState() == Comparison.STATE_RIGHTONLY
				&&  block.getLineCount() == block2.getLineCount() )
				{
					lineCount = block.dump(left, right, lineCount, blockList,
						viewData, lineNums, block2);
					i++;
					done = true;
				}
			}

			if( !done )
				lineCount = block.dump(left, right, lineCount, blockList,
					viewData, lineNums);
		}
		left.setEnabled(true);
		right.setEnabled(true);

		return blockList;
	}

	protected Block elementAt(int idx)
	{
		// Positions at or past the end give null, which the callers treat as the end of the list.
		if( idx < blocks.size() )
			return (Block)blocks.get(idx);
		return null;
	}

	protected Block first()
	{
		return elementAt(0);
	}

	protected int add(Block block)
	{
		blocks.add(block);
		// Nothing in this class removes a Block, so the returned position stays valid as the
		// Block's index.
		return blocks.size() - 1;
	}

	protected int size()
	{
		return blocks.size();
	}

	/**
	 * Adds a Block to this composite list holding the Lines of the
	 * given left or right Block, marking the source Blocks as taken.
	 * @param left
	 * @param right
	 * @param state
	 */
	public void take(Block left, Block right, int state)
	{
		Block block = null;
		switch( state )
		{
			case Comparison.STATE_SAME:
				if( left != null  )
					left.setState(Comparison.STATE_MARKED);
				right.setState(Comparison.STATE_MARKED);
				block = right;
				break;
			case Comparison.STATE_LEFTONLY:
			case Comparison.STATE_MOVEDLEFT:
				block = left;
				left.setState(Comparison.STATE_MARKED);
				break;
			case Comparison.STATE_RIGHTONLY:
			case Comparison.STATE_MOVEDRIGHT:
				right.setState(Comparison.STATE_MARKED);
				block = right;
				break;
		}

		// Building the copy with this list as parent appends it here, holding the source Block's
		// Line objects.
		Block copy = new Block(block.getLines(), this);
		copy.setState(state);
		if( left != null )
			copy.setLeftNum(left.getLineAt(0).getNum());
		if( right != null )
			copy.setRightNum(right.getLineAt(0).getNum());
	}

}
