/*
 * Holds one line of a compared text with its original number and writes it into the two diff
 * panes. link pairs two lines of equal text, each line taking at most one partner. Each dump
 * overload appends one row to both panes and pads the side without a line with an empty row, so
 * row counts stay equal. It also records positions, colours and running line numbers in a
 * DifferenceInfo added to viewData.
 */
package com.lorvetro.shopflow.text;

import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.text.Element;

public class Line {

	private String text; 
	/**
	 * Partner line in the other text once paired; null while unpaired.
	 */
	private Line link;
	private int num;
	
	public Line(String text, int num) {
		this.text = text;
		this.num = num;
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * lineNum is a shared two-entry counter, left at index 0 and right at 1, advanced only for a
	 * side that really holds the line, and the other side records -1. A state outside 1 to 6 still
	 * adds an empty DifferenceInfo but writes nothing.
	 */
	public void dump(JEditorPane left, JEditorPane right, int state, int[] lineNum, ArrayList viewData) {
		DifferenceInfo di = new DifferenceInfo();
		viewData.add(di);
		switch (state) {
			case 1: // unchanged
				lineNum[0]++;
				lineNum[1]++;
				di.setLeftLineNumber(lineNum[0]);
				di.setRightLineNumber(lineNum[1]);
				di.setLeftColor(TextDiffView.UNCHANGED);
				di.setRightColor(TextDiffView.UNCHANGED);
				di.setLeftPos(append(left, text));
				di.setRightPos(append(right, text));
				break;
			case 2: // only in the left text
				lineNum[0]++;
				di.setLeftLineNumber(lineNum[0]);
				di.setRightLineNumber(-1);
				di.setLeftColor(TextDiffView.LEFT_ONLY_CHANGE);
				di.setRightColor(TextDiffView.HIDDEN);
				di.setLeftPos(append(left, text));
				di.setRightPos(append(right, ""));
				break;
			case 3: // only in the right text
				lineNum[1]++;
				di.setLeftLineNumber(-1);
				di.setRightLineNumber(lineNum[1]);
				di.setLeftColor(TextDiffView.HIDDEN);
				di.setRightColor(TextDiffView.RIGHT_ONLY);
				di.setLeftPos(append(left, ""));
				di.setRightPos(append(right, text));
				break;
			case 4: // moved, left side
				lineNum[0]++;
				di.setLeftLineNumber(lineNum[0]);
				di.setRightLineNumber(-1);
				di.setLeftColor(TextDiffView.MOVED_LEFT);
				di.setRightColor(TextDiffView.HIDDEN);
				di.setLeftPos(append(left, text));
				di.setRightPos(append(right, ""));
				break;
			case 5: // moved, right side
				lineNum[1]++;
				di.setLeftLineNumber(-1);
				di.setRightLineNumber(lineNum[1]);
				di.setLeftColor(TextDiffView.HIDDEN);
				di.setRightColor(TextDiffView.MOVED_RIGHT);
				di.setLeftPos(append(left, ""));
				di.setRightPos(append(right, text));
				break;
			case 6: // marked on both sides
				lineNum[0]++;
				lineNum[1]++;
				di.setLeftLineNumber(lineNum[0]);
				di.setRightLineNumber(lineNum[1]);
				di.setLeftColor(TextDiffView.MARKED);
				di.setRightColor(TextDiffView.MARKED);
				di.setLeftPos(append(left, text));
				di.setRightPos(append(right, text));
				break;
			default:
				break;
		}	
	}

	/**
	 * Writes this line on the left and rightLine's text on the right as one changed row, advancing
	 * both counters.
	 */
	public void dump(JEditorPane left, JEditorPane right, int[] lineNum, Line rightLine, ArrayList viewData) {
		DifferenceInfo di = new DifferenceInfo();
		String rightText = rightLine.getText();
		viewData.add(di);
		lineNum[0]++;
		lineNum[1]++;
		di.setLeftLineNumber(lineNum[0]);
		di.setRightLineNumber(lineNum[1]);
		di.setLeftColor(TextDiffView.CHANGED);
		di.setRightColor(TextDiffView.CHANGED);
		di.setLeftPos(append(left, text));
		di.setRightPos(append(right, rightText));
	}

	private int append(JEditorPane editor, String line) {
		TextDiffDocument document = (TextDiffDocument)editor.getDocument();
		int end = document.getLength();
		// Putting the caret at the end makes replaceSelection append instead of overwrite.
		editor.select(end, end);
		editor.replaceSelection(line);
		int ec = document.getDefaultRootElement().getElementCount();
		int pos = -1;
		// The last paragraph is the one just written, so its start offset is the start of this
		// row.
		Element e = document.getDefaultRootElement().getElement(ec-1);
		if (e != null) {
			pos = e.getStartOffset();
		}
		end = document.getLength();
		editor.select(end, end);
		// The row terminator is added only after the offset has been read.
		editor.replaceSelection("\r\n");
		return pos;
	}
	
	public int getNum() {
		return num;
	}

	public Line getLink() {
		return link;
	}

	public void setLink(Line line) {
		link = line;
	}

	public boolean compare(Line line) {
		return (getText().equals(line.getText()));
	}

	/**
	 * Fails if either line is already linked or the texts differ; on success the link is set in
	 * both directions.
	 */
	public boolean link(Line line) {
		if (getLink() != null) {
			return false;
		}
		if (line.getLink() != null) {
			return false;
		}
		if (compare(line)) {
			setLink(line);
			line.setLink(this);
			return true;
		} else {
			return false;
		}
	}
}
