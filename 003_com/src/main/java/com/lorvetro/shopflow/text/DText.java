package com.lorvetro.shopflow.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * This class contains an ArrayList of Line objects
 */
public class DText
{
	private static final int TAB_SIZE = 4;

	/**
	 * The original raw text document
	 */
	private String text;

	/**
	 * Array of Line objects
	 */
	private ArrayList lines;

	/**
	 * Constructor that imports the text string
	 * @param text The original raw unparsed string
	 */
	public DText(String text)
		throws IOException
	{
		this.text = text;
		int lineNum = 1;
		lines = new ArrayList();
		// BufferedReader.readLine splits on \n, \r or \r\n and drops the terminators; line numbers
		// start at 1.
		StringReader sr = new StringReader(text);
		BufferedReader br = new BufferedReader(sr);

		try
		{
			String line;
			while( (line = br.readLine()) != null )
				lines.add(new Line(detab(line), lineNum++));
		}
		catch( IOException e )
			{}
	}

	/**
	 * Convert tabs into spaces
	 * @param line
	 * @return the line with tabs expanded to spaces
	 */
	private static String detab(String line)
	{
		StringBuffer out = new StringBuffer();
		int cnt = 0;

		int i;
		for( i = 0; i < line.length(); i++ )
		{
			char c = line.charAt(i);

			if( c == '\t' )
			{
				// Pads to the next multiple of TAB_SIZE columns: "ab\tc" becomes "ab  c", while a
				// tab at column 0 or 4 gives four spaces.
				do
				{
					out.append(' ');
					cnt++;
				}
				while( (cnt % TAB_SIZE) != 0 );
			}
			else
			{
				out.append(c);
				cnt++;
			}
		}

		return out.toString();
	}

	protected String getText()
	{
		return text;
	}

	protected Block makeBlock()
	{
		// The Block has no parent and spans every line, sharing the Line objects.
		return new Block(lines, null);
	}

	/**
	 * Find the end of a block of consecutive matched lines starting
	 * with the index supplied in i. The linked line numbers must
	 * be increasing by one with each line.
	 * @param i The index of a linked Line at which to start searching
	 * @return Last index of matched set
	 */
	private int findEndOfMatched(int i)
	{
		// i must index a linked Line. The run continues while each next mate's number is one
		// greater: mates numbered 7, 8, 9 and 12 end the run at the line mated to 9.
		int prevNum = 0;
		int lastIdx = i;
		Line line = (Line)lines.get(i);
		Line mate = line.getLink();
		int curNum = mate.getNum();
		boolean done = false;
		while( !done )
		{
			if( i + 1 < lines.size() )
			{
				i++;
				line = (Line)lines.get(i);
				mate = line.getLink();
				if( mate == null )
				{
					done = true;
					continue;
				}
				prevNum = curNum;
				curNum = mate.getNum();
				if( curNum == (prevNum + 1) )
					lastIdx = i;
				else
					done = true;
			}
			else
				done = true;
		}
		return lastIdx;
	}

	/**
	 * Find the end of a block of unlinked lines
	 * @param i the index of a Line in which to start searching
	 * @return Last index of unlinked set
	 */
	private int findEndOfUnmatched(int i)
	{
		int lastIdx = i;
		Line line = (Line)lines.get(i);
		int idx = i;
		while( line != null && line.getLink() == null && i + 1 < lines.size() )
		{
			i++;
			lastIdx = idx;
			idx = i;
			line = (Line)lines.get(i);
		}
		return lastIdx;
	}

	/**
	 * Find blocks of unmatched lines and linked lines and
	 * put each block in it's own Block object.
	 * @param left true if this is the left text
	 * @return the list of Blocks
	 * @see com.lorvetro.shopflow.text.Block
	 */
	protected BlockList makeBlockList(boolean left)
	{
		BlockList blockList = new BlockList();
		int start, end;
		for( int i = 0; i < lines.size(); i++ )
		{
			boolean matched;
			Line line = (Line)lines.get(i);
			if( line.getLink() != null )
			{
				matched = true;
				start = i;
				end = findEndOfMatched(i);
			}
			else
			{
				matched = false;
				start = i;
				end = findEndOfUnmatched(i);
			}
			// Continuing from end puts each Line in exactly one Block.
			i = end;

			Block block = new Block(lines, start, end, blockList);
			block.setState(matched?Comparison.STATE_SAME:
				left?Comparison.STATE_LEFTONLY:Comparison.STATE_RIGHTONLY);
		}
		return blockList;
	}
}
