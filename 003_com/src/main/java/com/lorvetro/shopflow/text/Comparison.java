package com.lorvetro.shopflow.text;

import java.io.IOException;

/**
 * This class compares two string documents and stores the
 * similarities and differences.
 */
public class Comparison
{
	/**
	 * These values index STATE_STRINGS, whose slot 0 is empty because the states start at 1.
	 */
	public final static int STATE_SAME = 1;
	public final static int STATE_LEFTONLY = 2;
	public final static int STATE_RIGHTONLY = 3;
	public final static int STATE_MOVEDLEFT = 4;
	public final static int STATE_MOVEDRIGHT = 5;
	public final static int STATE_MARKED = 6;

	public final static String[] STATE_STRINGS = {
		"",
		"SAME",
		"LEFT ONLY",
		"RIGHT ONLY",
		"MOVED LEFT",
		"MOVED RIGHT",
		"MARKED"
	};

	private DText left = null;
	private DText right = null;
	
	private BlockList leftBlocks;
	private BlockList rightBlocks;
	private BlockList composite;

    private int firstVisible;
    private int height;

	public Comparison(String leftText, String rightText)
		throws IOException
	{
		// If either text is null, no comparison runs and composite stays null.
		if( leftText != null )
			left = new DText(leftText);

		if( rightText != null )
			right = new DText(rightText);

		if( left != null && right != null )
			compare();
	}

	public BlockList getComposite()
	{
		return composite;
	}

	public DText getLeftText()
	{
		return left;
	}

	public DText getRightText()
	{
		return right;
	}

	/**
	 * This method compares the two text objects created by the
	 * constructor. Matching strings will be linked together.
	 * Additional matches will try to match to strings around the
	 * pieces previously matched. The output are the left and right
	 * Block lists and the composite Block list.
	 * @see com.lorvetro.shopflow.text.DText#makeBlock()
	 * @see com.lorvetro.shopflow.text.Block#match(com.lorvetro.shopflow.text.Block)
	 */
	private void compare()
	{
		// Loop through the compare processes until no additional
		// matching sets are found
		boolean status;
		// Each pass rebuilds the block lists from the current line links. The loop stops after a
		// pass in which neither the whole-text match nor matchBlocks reports a new link.
		do
		{
			status = false;

			// Create instances of Block and attempt to match
			// the contents.
			Block lBlock = left.makeBlock();
			// These Blocks share Lines with the DText objects, so the links they make remain after
			// the Blocks are dropped.
			Block rBlock = right.makeBlock();
			if( lBlock.match(rBlock) )
				status = true;
			lBlock = null;
			rBlock = null;

			leftBlocks = left.makeBlockList(true);
			rightBlocks = right.makeBlockList(false);

			if( matchBlocks(leftBlocks, rightBlocks) )
				status = true;
		}
		while( status );

		makeComposite();
	}

	/**
	 * Compare two collections of Blocks. Matched Blocks of the left
	 * collection are linked to the matched Blocks of the right
	 * collection that share the same first linked Line. Unmatched
	 * left Blocks whose neighbors are matched are then compared
	 * against the unmatched right Block found at the same position.
	 * @param lList
	 * @param rList
	 * @return true if any new match was made, else false
	 */
	boolean matchBlocks(BlockList lList, BlockList rList)
	{
		boolean status = false;
		// Pairs each SAME left block with the SAME right block whose first linked Line is the mate
		// of the left block's first linked Line.
		for( int l = 0; l < lList.size(); l++ )
		{
			Block lBlock = lList.elementAt(l);
			if( lBlock.getState() == STATE_SAME )
			{
				Line lLine = lBlock.findFirstWithLink();
				Block rBlock = null;
				for( int r = 0; r < rList.size(); r++ )
				{
					rBlock = rList.elementAt(r);
					if( rBlock.getState() == STATE_SAME )
					{
						Line rLine = rBlock.findFirstWithLink();
						if( lLine.getLink() == rLine )
							break;
					}
					// Not a partner: with no partner at all the left block stays unlinked.
					rBlock = null;
				}

				if( rBlock != null )
				{
					lBlock.setLink(rBlock);
					rBlock.setLink(lBlock);
				}
			}
		}

		for( int l = 0; l < lList.size(); l++ )
		{
			Block lBlock = lList.elementAt(l);
			Block rBlock = null;

			if( lBlock.getState() == STATE_SAME )
				continue;

			// Only attempt to match if each neighbor is either
			// missing or matched
			if( lBlock.prev() != null && lBlock.prev().getState() != STATE_SAME )
				continue;
			if( lBlock.next() != null && lBlock.next().getState() != STATE_SAME )
				continue;

			if( lBlock.prev() != null )
			{
				rBlock = lBlock.prev().getLink();
				if( rBlock == null )
					continue;
				rBlock = rBlock.next();
				if( rBlock == null )
					continue;
				if( rBlock.getLink() != null )
					continue;
				if( lBlock.next() != null )
				{
					Block nextLBlock = lBlock.next();
					nextLBlock = nextLBlock.getLink();
					Block nextRBlock = rBlock.next();
					if( nextLBlock != nextRBlock )
						continue;
				}
				else if( rBlock.next() == null )
					continue;
			}
			else if( lBlock.next() != null )
			{
				rBlock = lBlock.next().getLink();
				if( rBlock == null )
					continue;
				rBlock = rBlock.prev();
				if( rBlock == null )
					continue;
				if( rBlock.getLink() != null )
					continue;
				if( lBlock.prev() == null )
				{
					if( rBlock.prev() == null )
						continue;
				}
				else if( lBlock.prev().getLink() != rBlock.prev() )
					continue;
			}
			else			// No neighbors at all on either side
			{
				// With no neighbours this is the only left block, so it is tried against the first
				// right block.
				rBlock = rList.elementAt(0);
			}

			if( lBlock != null && rBlock != null )
			{
				lBlock.setCousin(rBlock);
				rBlock.setCousin(lBlock);
			}
			if( lBlock.match(rBlock) )
				status = true;
		}

		return status;
	}

	/**
	 * Builds the composite Block list from the left and right Block lists.
	 */
	public void makeComposite()
	{
		// Walks both lists together. take() marks its sources MARKED, so a block whose partner is
		// already MARKED was emitted earlier and is shown as moved.
		composite = new BlockList();
		Block lBlock = leftBlocks.first();
		Block rBlock = rightBlocks.first();
		while( lBlock != null || rBlock != null )
		{
			if( lBlock == null )		// No more left-side Blocks
			{
				if( rBlock.getLink() == null )
					composite.take(null, rBlock, STATE_RIGHTONLY);
				else
					composite.take(rBlock.getLink(), rBlock, STATE_MOVEDRIGHT);
				rBlock = rBlock.next();
				continue;
			}

			if( rBlock == null )
			{
				if( lBlock.getLink() == null )
					composite.take(lBlock, null, STATE_LEFTONLY);
				else
					composite.take(lBlock, lBlock.getLink(), STATE_MOVEDLEFT);
				lBlock = lBlock.next();
				continue;
			}

			if( lBlock.getState() == Comparison.STATE_LEFTONLY )
			{
				composite.take(lBlock, null, STATE_LEFTONLY);
				lBlock = lBlock.next();
				continue;
			}

			if( lBlock.getLink() == null )
			{
				lBlock = lBlock.next();
				continue;
			}

			if( lBlock.getLink().getState() == Comparison.STATE_MARKED )
			{
				composite.take(lBlock, lBlock.getLink(), STATE_MOVEDLEFT);
				lBlock = lBlock.next();
				continue;
			}

			if( rBlock.getLink() == null )
			{
				// An unlinked right block keeps its own state, normally RIGHTONLY.
				composite.take(null, rBlock, rBlock.getState());
				rBlock = rBlock.next();
				continue;
			}

			if( rBlock.getLink().getState() == Comparison.STATE_MARKED )
			{
				composite.take(rBlock.getLink(), rBlock, STATE_MOVEDRIGHT);
				rBlock = rBlock.next();
				continue;
			}

			if( lBlock.getLink() == rBlock )	// Should be same state
			{
				composite.take(lBlock, rBlock, STATE_SAME);
				rBlock = rBlock.next();
				lBlock = lBlock.next();
				continue;
			}

			// When each block is linked elsewhere, the shorter one is emitted as moved. For
			// example, with 2 left lines against 5 right lines, the left block becomes MOVEDLEFT.
			if( rBlock.getLineCount() > lBlock.getLineCount() )
			{
				composite.take(lBlock, lBlock.getLink(), STATE_MOVEDLEFT);
				lBlock = lBlock.next();
			}
			else
			{
				composite.take(rBlock.getLink(), rBlock, STATE_MOVEDRIGHT);
				rBlock = rBlock.next();
			}
		}

	}

	public void setLeftText(String text)
	{
		DText t = null;
		// On IOException the previous texts are kept and no comparison runs.
		try { t = new DText(text); }
		catch( IOException ioe )
			{ return; }

		if( t == null )
			return;
		left = t;

		if( right == null )
			return;

		// The other side is re-parsed from its raw text to get fresh Lines without links from the
		// earlier comparison.
		try { right = new DText(right.getText()); }
		catch( IOException ioe )
			{ return; }
		compare();
	}

	public void setRightText(String text)
	{
		DText t = null;
		try { t = new DText(text); }
		catch( IOException ioe )
			{ return; }

		if( t == null )
			return;
		right = t;

		if( left == null )
			return;

		try { left = new DText(left.getText()); }
		catch( IOException ioe )
			{ return; }
		compare();
	}

}
