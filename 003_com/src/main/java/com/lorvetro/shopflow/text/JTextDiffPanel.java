/*
 * Shows two texts side by side with their differences marked, and steps between those differences.
 * setText runs a Comparison and lets the resulting BlockList write aligned rows into both editor
 * panes. It also collects DifferenceInfo records, and each row is then tagged with a LineInfo
 * paragraph attribute for the views to read. One vertical scroll bar drives both panes through
 * adjustmentValueChanged, and its value counts two units per row. The Previous and Next actions
 * reach actionPerformed through the action manager and move that scroll bar to a stored
 * difference, while checkNavButtons enables each action only where a move is possible.
 */
package com.lorvetro.shopflow.text;

import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;

public class JTextDiffPanel extends JPanel implements 
	AdjustmentListener, 
	ActionListener {

	private Dimension buttonSize = new Dimension(CommonUI.buttconPrefSize);
	private Insets buttonInsets = new Insets(0, 0, 0, 0);
	/**
	 * Shared by every panel, since it is static; createEditorPane gives it to each editor pane.
	 */
	public static Font textFont = new Font("Courier New", Font.PLAIN, 11);
	private JEditorPane left;
	private JEditorPane right;
	private JSplitPane splitPane;
	private JScrollPane leftScroll;
	private JScrollPane rightScroll;
	private JScrollBar vScroll;
	/**
	 * Row shown at the top, derived as the scroll value divided by two.
	 */
	private int currentLine = 0;
	private boolean loading = false;
	private boolean adjusting = false;
	/**
	 * Row indexes, as Integer, of the differences in display order; it stays null until setText
	 * runs, and while null both actions are disabled.
	 */
	private ArrayList differences;
	/**
	 * Index into differences; setText sets it to -1 so the first Next lands on entry 0.
	 */
	private int currentDiff;
	private TextDiffActionManager actionManager;
	
	public JTextDiffPanel() {
		super(new BorderLayout());
		left = createEditorPane();
		right = createEditorPane();
		leftScroll = new JScrollPane(left);
		// Both panes hide their own vertical bars, so vertical position comes only from vScroll,
		// while each pane keeps its own horizontal bar.
		leftScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		leftScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		rightScroll = new JScrollPane(right);
		rightScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		rightScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftScroll, rightScroll);
		// Starts at half the width and shares extra space evenly on resize.
		splitPane.setDividerLocation(.5);
		splitPane.setResizeWeight(.5);
		splitPane.setOneTouchExpandable(true);
		vScroll = new JScrollBar(JScrollBar.VERTICAL);
		vScroll.addAdjustmentListener(this);
		actionManager = new TextDiffActionManager();
		// The panel hears both navigation commands through the manager.
		actionManager.addActionListener(this);
		add(createToolBar(), BorderLayout.NORTH);
		add(vScroll, BorderLayout.EAST);
		add(splitPane, BorderLayout.CENTER);
	}

	private JToolBar createToolBar() {
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.add(configureButton(actionManager.getAction(TextDiffActionConstants.CMD_NAME_PREVIOUS)));
		toolbar.add(configureButton(actionManager.getAction(TextDiffActionConstants.CMD_NAME_NEXT)));
		return toolbar;
	}

	private JButton configureButton(Action action) {
		JButton button = new JButton();
		button.setAction(action);
		button.setName((String) action.getValue(Action.NAME));
		// setAction copied the action name into the button text, so clearing it here leaves only
		// the icon showing.
		button.setText("");
		button.setAlignmentY(0.5f);
		button.setMargin(buttonInsets);
		// All four sizes are fixed so the toolbar can neither stretch nor shrink the button.
		button.setSize(buttonSize);
		button.setPreferredSize(buttonSize);
		button.setMinimumSize(buttonSize);
		button.setMaximumSize(buttonSize);
		button.addMouseListener(actionManager);
		return button;
	}

	private int getLineCount(JEditorPane editor) {
		// Counts paragraph elements of the root; an empty document still has one.
		return editor.getDocument().getDefaultRootElement().getElementCount();
	}
		
	public void adjustmentValueChanged(AdjustmentEvent event) {
		Dimension d = null; 
		int lines = 1;
		int leftLines = getLineCount(left);
		int rightLines = getLineCount(right);
		if (leftLines >= rightLines) {
			d = left.getSize();
			lines = leftLines;
		} else {
			d = right.getSize();
			lines = rightLines;
		}
		// Guards the pixels-per-row division against zero.
		if (lines == 0) {
			lines = 1;
		}
		Point pl = leftScroll.getViewport().getViewPosition();
		Point pr = rightScroll.getViewport().getViewPosition();
		Dimension lSize = left.getSize();
		// Example: scroll value 20, left pane height 300 and 30 rows give ppl 10, currentLine 10
		// and ppos round(20*10/2) = 100, so both viewports move to y 100 and keep their own x.
		double ppl = (double)lSize.height/lines;
		int spos = vScroll.getValue();
		currentLine = spos/2;
		int ppos = (int)Math.round((spos*ppl)/2);
		Point lpos = new Point(pl.x, ppos);
		Point rpos = new Point(pr.x, ppos);
		leftScroll.getViewport().setViewPosition(lpos);
		rightScroll.getViewport().setViewPosition(rpos);
		leftScroll.getViewport().repaint();
		rightScroll.getViewport().repaint();
		checkNavButtons();
	}
	
	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		if (command.equals(TextDiffActionConstants.CMD_ACTION_NEXT)) {
			handleNextAction();
		} else if (command.equals(TextDiffActionConstants.CMD_ACTION_PREVIOUS)) {
			handlePreviousAction();
		}
	}
	
	private void handleNextAction() {
		if (differences != null) {
			// Moves forward only while another entry remains; changing the scroll value fires
			// adjustmentValueChanged, which scrolls both panes.
			if (currentDiff < differences.size()-1) {
				currentDiff++;
				Integer line = (Integer)differences.get(currentDiff);
				vScroll.setValue(line.intValue() * 2);
			}
			checkNavButtons();
		}
	}

	private void handlePreviousAction() {
		if (differences != null) {
			// Moves back only while an earlier entry exists; the first entry is the lower bound.
			if (currentDiff > 0) {
				currentDiff--;
				Integer line = (Integer)differences.get(currentDiff);
				vScroll.setValue(line.intValue() * 2);
			}
			checkNavButtons();
		}
	}

	private void checkNavButtons() {
		Action prevAction = actionManager.getAction(TextDiffActionConstants.CMD_NAME_PREVIOUS);
		Action nextAction = actionManager.getAction(TextDiffActionConstants.CMD_NAME_NEXT);
		if (differences == null) {
			prevAction.setEnabled(false);
			nextAction.setEnabled(false);
		} else {
			// Example: with three differences and currentDiff -1 only Next is enabled, and at 2
			// only Previous is; with an empty list size()-1 is -1, so both stay disabled.
			if (currentDiff < differences.size()-1) {
				nextAction.setEnabled(true);
			} else {
				nextAction.setEnabled(false);
			}
			if (currentDiff > 0) {
				prevAction.setEnabled(true);
			} else {
				prevAction.setEnabled(false);
			}
		}
	}

	private JEditorPane createEditorPane() {
		JEditorPane editor = new JEditorPane();
		TextDiffEditorKit kit = new TextDiffEditorKit();
		TextDiffDocument document = new TextDiffDocument();
		// setEditorKit below installs a new document from the kit's createDefaultDocument, which
		// is also a TextDiffDocument, so the later casts hold.
		editor.setDocument(document);
		editor.setMargin(new Insets(2, 2, 2, 2));
		editor.setOpaque(true);
		editor.setEditorKit(kit);
		editor.setFont(textFont);
		return editor;
	}

	public void clear() {
		// Editable is switched on only for the reset, so the panes end read-only.
		left.setEditable(true);
		right.setEditable(true);
		left.setText("");
		right.setText("");
		left.setEditable(false);
		right.setEditable(false);
	}

	public void setText(String leftText, String rightText) {
		try {
			loading = true;
			clear();
			// The panes must be editable while the BlockList writes, because Line.append uses
			// replaceSelection, which does nothing on a non-editable pane.
			left.setEditable(true);
			right.setEditable(true);
			// A missing text is compared as a single line break, and when only the right text is
			// missing the left text also gets one appended.
			if ((leftText != null) && (rightText == null)) {
				leftText += "\r\n";
			}
			ArrayList viewData = new ArrayList();
			Comparison comparison = new Comparison(
				(leftText == null) ? "\r\n" : leftText, 
				(rightText == null) ? "\r\n" : rightText);
			BlockList bl = comparison.getComposite();
			if (bl != null) {
				differences = bl.dump(left, right, viewData);
				setEditorAttributes(viewData);
			} else {
				differences = new ArrayList();
			}
			// Nothing is selected after a load.
			currentDiff = -1;
			currentLine = 0;
			loading = false;
			int lines = Math.max(getLineCount(left), getLineCount(right));
			// Two scroll units per row of the longer pane, matching the halving in
			// adjustmentValueChanged.
			vScroll.setMaximum(lines*2);
			checkNavButtons();
			// Queued for a later event, after this load finishes, so both panes scroll to the
			// current value; the event argument is never read, so null is passed.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					adjustmentValueChanged(null);
				}
			});
		} catch (IOException ex) {
			// a failed comparison leaves the panes empty
		} finally {
			// Runs after success and after IOException alike.
			left.setEditable(false);
			right.setEditable(false);
		}
	}
	
	private void setEditorAttributes(ArrayList viewData) {
		TextDiffDocument leftdoc = (TextDiffDocument)left.getDocument();
		TextDiffDocument rightdoc = (TextDiffDocument)right.getDocument();
		for (int i = 0; i < viewData.size(); i++) {
			DifferenceInfo di = (DifferenceInfo)viewData.get(i);
			// Each record holds its row's start offset in both panes, since padding rows also have
			// offsets.
			setLineAttributes(leftdoc, 
				di.getLeftPos(), 
				di.getLeftColor(), 
				di.getLeftLineNumber());
			setLineAttributes(rightdoc, 
				di.getRightPos(), 
				di.getRightColor(), 
				di.getRightLineNumber());
		}
	}

	private void setLineAttributes(TextDiffDocument document, int pos, Color attribute, int lineNumber) {
		// A negative position means the side has no row, so nothing is tagged.
		if (pos >= 0) {
			SimpleAttributeSet attributes = new SimpleAttributeSet();
			LineInfo li = new LineInfo(lineNumber, attribute);
			attributes.addAttribute("LINE_INFO", li);
			// Length 0 tags only the paragraph holding pos, and false merges the new attribute
			// with existing ones instead of replacing them.
			document.setParagraphAttributes(pos, 0, attributes, false);
		}
	}
}
