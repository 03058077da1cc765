/*
 * Holds a run of Line objects and links it to a matching run on the other side of a text
 * comparison. On construction a block registers itself in its BlockList, and it later uses the
 * returned index to find its neighbours. match links equal lines between two blocks in two stages:
 * first it grows matches from the first and last lines, then from lines whose text occurs exactly
 * once among the unlinked lines of each block. dump writes the lines to two editor panes and
 * records where differing blocks start.
 */
package com.lorvetro.shopflow.text;

import java.util.ArrayList;

import javax.swing.JEditorPane;

public class Block {

    private ArrayList lines = new ArrayList();

    private Block link = null;

    private Block cousin = null;

    private int state;

    private BlockList parent;

    private int index;

    private int leftNum;

    private int rightNum;

    /**
     * Counts of unlinked line texts; null until match calls buildCounter, so countInstances must
     * be called only after match.
     */
    private HashCount counter;

    public Block(ArrayList source, int start, int end, BlockList list) {
    	parent = list;
    	if (parent != null) {
    			// The list's add returns this block's position, which prev and next rely on;
    			// without a list the index is -1 and prev returns null.
    			index = parent.add(this);
    	}
    	else {
    			index = -1;
    	}
    	for (int k = start; k <= end; k++) {
    			lines.add(source.get(k));
    	}
    }

    public Block(ArrayList source, BlockList list) {
    	parent = list;
    	if (parent != null) {
    		index = parent.add(this);
    	}
    	else {
    		index = -1;
    	}
    	for (int i = 0; i < source.size(); i++) {
    		lines.add(source.get(i));
    	}
    }

    private void buildCounter() {
    	int count = lines.size();
    	counter = new HashCount();
    	for (int j = 0; j < count; j++) {
    		Line line = getLineAt(j);
    		// Lines already linked by the anchor passes are left out, so a text counts as unique
    		// only among lines still waiting for a partner.
    		if (line.getLink() == null) {
    				counter.add(line.getText());
    		}
    	}
    }

    /**
     * Sets the leftNum attribute of the Block object
     *
     * @param num  The new leftNum value
     */
    public void setLeftNum(int num) {
    	leftNum = num;
    }


    /**
     * Sets the rightNum attribute of the Block object
     *
     * @param num  The new rightNum value
     */
    public void setRightNum(int num) {
       	rightNum = num;
    }


    public ArrayList getLines(){
        return lines;
    }

    public int getLineCount(){
        return lines.size();
    }

    public Block prev() {
    	if (index - 1 >= 0) {
    			return parent.elementAt(index-1);
    	}
    	return null;
    }

    public int dump(JEditorPane left, JEditorPane right, int numLines, ArrayList differences, ArrayList viewData, int[] lineNum) {
    	int count = lines.size();
    	if (state != Comparison.STATE_SAME) {
    		// Records the running line number where a non-SAME block starts: a changed block after
    		// 12 earlier lines adds 12, and the method returns 12 plus this block's line count for
    		// the next block.
    		differences.add(new Integer(numLines));
    	}
    	numLines += count;
    	for (int j = 0; j < count; j++) {
    		Line line = getLineAt(j);
    		// The six spaces are appended to the stored text itself, so dumping the same block
    		// twice pads each line twice.
    		line.setText(line.getText()+"      ");
    		line.dump(left, right, state, lineNum, viewData);
    	}
    	return numLines;
    }

    public int dump(JEditorPane left, JEditorPane right, int numLines,ArrayList differences, ArrayList viewData, int[] lineNum, Block rightBlock) {
    	int count = lines.size();
    	if (state != Comparison.STATE_SAME) {
    		differences.add(new Integer(numLines));
    	}
    	numLines += count;
    	for (int j = 0; j < count; j++) {
    		Line line = getLineAt(j);
    		line.setText(line.getText()+"      ");
    		// Lines are paired by position; where rightBlock is shorter, getLineAt returns null
    		// for the positions it lacks.
    		Line rightLine = rightBlock.getLineAt(j);
    		line.dump(left, right, lineNum, rightLine, viewData);
    	}
        	return numLines;
    }

    public Block next() {
    		if (index+1 < parent.size()) {
    			return parent.elementAt(index+1);
    		}
    		return null;
    }

    public void setLink(Block block) {
        	link = block;
    }


    public Block getLink() {
    		return link;
    }

    public void setCousin(Block block) {
        	cousin = block;
    }

    public void setState(int newState) {
        	state = newState;
    }

    public int getState() {
        	return state;
    }

    public Line findFirstWithLink() {
    		for (int i = 0; i < lines.size(); i++) {
    			Line line = getLineAt(i);
    			if (line.getLink() != null) {
    				return line;
    			}
    		}
    		return null;
    }

    public Line getLineAt(int position) {
    	if (position < 0) {
    		return null;
    	}
    	if (position >= lines.size()) {
    		return null;
    	}
    	return (Line) lines.get(position);
    }

   // Links matching lines forward from the anchor, then backward unless the anchor line stayed unlinked
   public boolean expandAnchor(int start, Block other, int otherStart) {
   	int k;
   	int l;
   	Line line;
   	Line line2 = null;

   	boolean flag = false;

   	k = start;
   	l = otherStart;
   	line = null;
   	line2 = null;

   	// Each successful link moves both cursors on; the loop stops at the end of either block or at
   	// the first pair that does not link.
   	while ((line = getLineAt(k)) != null && (line2 = other.getLineAt(l)) != null && line.link(line2)) {
   	   	flag = true;
   	   	k++;
   	   	l++;
   	}

    // The backward pass runs when start lies outside the block or its line ended up linked,
    // extending the match above the anchor.
    if (getLineAt(start) == null || getLineAt(start).getLink() != null) {
    	k = start - 1;
    	l = otherStart - 1;
    	while ((line = getLineAt(k)) != null && (line2 = other.getLineAt(l)) != null && line.link(line2)) {
    		k--;
    		l--;
    		flag = true;
    	}
    }

	return flag;
}

public boolean match(Block other) {
	int l;
	Line line;
	Line line2;
	boolean flag = false;
	if (other != null) {
		flag |= expandAnchor(0,other, 0);
		// For an empty block getLastLineIndex is -1, which getLineAt answers with null, so neither
		// pass links anything.
		flag |= expandAnchor(getLastLineIndex(),other, other.getLastLineIndex());
		buildCounter();
		other.buildCounter();

		for (int i = 0; i < lines.size(); i++) {
			line = getLineAt(i);

			if(line.getLink()==null) {
				// A line becomes a new anchor only when its text occurs once among unlinked lines
				// on both sides; a text found once here but twice in other is skipped as
				// ambiguous.
				int j = countInstances(line.getText());
				if (j == 1) {
					int k = other.countInstances(line.getText());
					if (k==1) {
						l = other.findUnlinkedInstance(line.getText());
						line = getLineAt(i);
						line2 = other.getLineAt(l);
						flag |= expandAnchor(i,other,l);
					}
				}
			}
		}

		return flag;
	}
	return flag;
}

    public int getLastLineIndex() {
    	return lines.size() - 1;
    }

    public int countInstances(String text) {
    	return counter.count(text);
    }

    public int findUnlinkedInstance(String text){
    	for (int i = 0; i < lines.size(); i++) {
    		Line line = getLineAt(i);
    		if (line.getLink() == null && text.equals(line.getText())) {
    			return i;
    		}
    	}
    	return -1;
    }
}
