/*
 * Compares two texts line by line and builds a composite block list in which each block is tagged
 * same, left only, right only, or moved. compare repeats two matching passes until neither adds a
 * link. The first pass matches each whole text as a single block. The second splits both texts
 * into block lists, pairs blocks whose first linked lines point at each other, and matches
 * unlinked blocks that sit in corresponding gaps. makeComposite then walks both lists in step to
 * put the result in order.
 */
package com.lorvetro.shopflow.text;

import java.io.IOException;

public class Comparison {

    public static final int STATE_SAME = 1;
    public static final int STATE_LEFTONLY = 2;
    public static final int STATE_RIGHTONLY = 3;

    public static final int STATE_MOVEDLEFT = 4;
    public static final int STATE_MOVEDRIGHT = 5;

    public static final int STATE_MARKED = 6;

    /**
     * Indexed by the state constants, which start at 1, so position 0 is an empty placeholder.
     */
    public static final String[] STATE_STRINGS = {
        "", "SAME", "LEFT ONLY", "RIGHT ONLY", "MOVED LEFT", "MOVED RIGHT", "MARKED"
    };

    private DText left = null;
    private DText right = null;
    private BlockList leftBlocks;
    private BlockList rightBlocks;
    private BlockList composite;
    private int firstVisible;
    private int height;

    /**
     * Gets the composite attribute of the Comparison object
     *
     * @return The composite value
     */
    public BlockList getComposite() {
        return composite;
    }

    /**
     * Gets the left text of the Comparison object
     *
     * @return The left text value
     */
    public DText getLeftText() {
        return left;
    }

    /**
     * Gets the right text of the Comparison object
     *
     * @return The right text value
     */
    public DText getRightText() {
        return right;
    }

    public Comparison(String leftText, String rightText) throws IOException {
        if (leftText != null) left = new DText(leftText);
        if (rightText != null) right = new DText(rightText);
        // When either text is null, no comparison runs and getComposite returns null.
        if (left == null) return;
        if (right == null) return;

        compare();
    }

    private void compare() {
        boolean flag;
        // Each round rebuilds blocks and block lists from the texts; the loop ends only when a
        // round reports no new link from match or matchBlocks.
        do {
            flag = false;
            Block block = left.makeBlock();
            Block block1 = right.makeBlock();
            if (block.match(block1)) {
                flag = true;
            }

            block = null;
            block1 = null;

            leftBlocks = left.makeBlockList(true);
            rightBlocks = right.makeBlockList(false);

            if (matchBlocks(leftBlocks, rightBlocks)) {
                flag = true;
            }
        } while (flag);

        makeComposite();
    }

    boolean matchBlocks(BlockList leftList, BlockList rightList) {
        boolean flag = false;

        for (int i = 0; i < leftList.size(); i++) {
            Block block = leftList.elementAt(i);
            // First pass: a SAME left block is paired with the first SAME right block whose first
            // linked line is the partner of the left block's first linked line, and the two are
            // linked both ways.
            if (block.getState() == STATE_SAME) {
                Line line = block.findFirstWithLink();
                Block block2 = null;
                int k = 0;
                do {
                    // When k runs past the list, no partner was found and the left block stays
                    // unlinked.
                    if (k < rightList.size()) {
                        block2 = rightList.elementAt(k);
                        if (!(block2.getState() == STATE_SAME)) continue;
                        // Each continue goes to the while test, whose k++ moves on to the next
                        // right block; that test is always true, so only break ends the search.
                        if (line.getLink() != block2.findFirstWithLink()) continue;
                    } else {
                        block2 = null;
                    }
                    break;
                } while (k++ >= 0);
                if (block2 != null) {
                    block.setLink(block2);
                    block2.setLink(block);
                }
            }
        }

        for (int j = 0; j < leftList.size(); j++) {
            Block block1 = leftList.elementAt(j);
            Block block3 = null;
            // Second pass: a non-SAME left block whose neighbours are SAME blocks or list edges is
            // matched line by line against the unlinked right block in the same gap between the
            // partners of those neighbours.
            if (block1.getState() != Comparison.STATE_SAME && (block1.prev() == null || block1.prev().getState() == Comparison.STATE_SAME) && (block1.next() == null || block1.next().getState() == Comparison.STATE_SAME)) {
                if (block1.prev() != null) {
                    Block block4 = block1.prev().getLink();
                    if (block4 == null) continue;
                    // The candidate is the block right after the partner of the left block's
                    // predecessor, and it must not already be linked.
                    block3 = block4.next();
                    if (block3 == null || block3.getLink() != null) {
                        continue;
                    }
                    if (block1.next() != null) {
                        Block block6 = block1.next();
                        Block block7 = block6.getLink();
                        Block block8 = block3.next();
                        // The candidate must also be followed by the partner of the left block's
                        // successor; otherwise the two gaps do not line up.
                        if (block7 != block8) continue;
                    } else if (block3.next() == null) {
                        continue;
                    }
                } else if (block1.next() != null) {
                    Block block5 = block1.next().getLink();
                    if (block5 == null) continue;
                    // With no predecessor, the candidate is the block just before the partner of
                    // the successor.
                    block3 = block5.prev();
                    if (block3 == null || block3.getLink() != null) {
                        continue;
                    }
                    if (block1.prev() == null ? block3.prev() == null : block1.prev().getLink() != block3.prev()) {
                        continue;
                    }
                } else {
                    // A left block with no neighbours is the only block, so it is matched against
                    // the first right block.
                    block3 = rightList.elementAt(0);
                }
                if (block1 != null && block3 != null) {
                    block1.setCousin(block3);
                    block3.setCousin(block1);
                }
                if (block1.match(block3)) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    public void makeComposite() {
        composite = new BlockList();
        Block block = leftBlocks.first();
        Block block1 = rightBlocks.first();
        // Every branch advances at least one cursor, so the loop ends once both lists are used up.
        while (block != null || block1 != null) {
            if (block == null) {
                // Once the left list is used up, each remaining right block is right only, or
                // moved right if it has a partner.
                if (block1.getLink() == null) {
                    composite.take(null, block1, Comparison.STATE_RIGHTONLY);
                } else {
                    composite.take(block1.getLink(), block1, Comparison.STATE_MOVEDRIGHT);
                }
                block1 = block1.next();
            } else if (block1 == null) {
                if (block.getLink() == null) {
                    composite.take(block, null, Comparison.STATE_LEFTONLY);
                } else {
                    composite.take(block, block.getLink(), Comparison.STATE_MOVEDLEFT);
                }
                block = block.next();
            } else if (block.getState() == Comparison.STATE_LEFTONLY) {
                composite.take(block, null, Comparison.STATE_LEFTONLY);
                block = block.next();
            } else if (block.getLink() == null) {
                block = block.next();
            } else if (block.getLink().getState() == Comparison.STATE_MARKED) {
                composite.take(block, block.getLink(), Comparison.STATE_MOVEDLEFT);
                block = block.next();
            } else if (block1.getLink() == null) {
                composite.take(null, block1, block1.getState());
                block1 = block1.next();
            } else if (block1.getLink().getState() == Comparison.STATE_MARKED) {
                composite.take(block1.getLink(), block1, Comparison.STATE_MOVEDRIGHT);
                block1 = block1.next();
            } else if (block.getLink() == block1) {
                // Blocks linked to each other go out together as SAME, and both cursors advance.
                composite.take(block, block1, Comparison.STATE_SAME);
                block1 = block1.next();
                block = block.next();
            } else if (block1.getLineCount() > block.getLineCount()) {
                composite.take(block, block.getLink(), Comparison.STATE_MOVEDLEFT);
                block = block.next();
            } else {
                composite.take(block1.getLink(), block1, Comparison.STATE_MOVEDRIGHT);
                block1 = block1.next();
            }
        }
    }

    /**
     * Sets the leftText attribute of the Comparison object
     *
     * @param text  The new leftText value
     */
    public void setLeftText(String text) {
        try {

            DText dtext = new DText(text);
            if (dtext == null) return;

            left = dtext;
            if (right == null) return;

            // The existing right text is rebuilt from its own string, so compare runs on fresh
            // right-side objects as well as the new left ones.
            right = new DText(right.getText());

            compare();

        } catch (IOException e) {

            // If building a text throws, the exception is swallowed; when the new text itself
            // fails, neither side is replaced.
            return;

        }

    }

    /**
     * Sets the rightText attribute of the Comparison object
     *
     * @param text  The new rightText value
     */
    public void setRightText(String text) {
        // Mirrors setLeftText with the sides swapped.
        try {

            DText dtext = new DText(text);
            if (dtext == null) return;

            right = dtext;
            if (left == null) return;

            left = new DText(left.getText());

            compare();

        } catch (IOException e) {

            return;

        }

     }



}
