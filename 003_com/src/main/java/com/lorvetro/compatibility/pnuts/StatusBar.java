package com.lorvetro.compatibility.pnuts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

// The status bar displayed in the form.  The status bar can have
// five labels and a progress bar displayed in it.
public class StatusBar
	extends JPanel
{
	/** Various border styles */
	public static final int BORDER_NONE    = 0;
	public static final int BORDER_LINE    = 1;
	public static final int BORDER_ETCHED  = 2;
	public static final int BORDER_LOWERED = 3;
	/** The number of labels in the status bar */
	public static final int NUMBER_OF_LABELS = 5;
	/** The initial message displayed in each label */
	private static final String INITIAL_MSG = "     ";
	private JLabel[] labels;
	private Dimension preferredSize;
	private JProgressBar progressBar;
	private int borderStyle;

	/**
	 * Constructor
	 */
	public StatusBar() {
		super();
		// Four equal columns hold label 0, labels 1–2, labels 3–4 and the progress bar. All five
		// labels therefore share three cells.
		setLayout(new GridLayout(0, 4, 0, 0));
		progressBar = new JProgressBar();

		labels = new JLabel[NUMBER_OF_LABELS];
		for(int i=0; i < labels.length; i++)
			labels[i] = createLabel();

		JPanel jp1 = new JPanel(new BorderLayout());
		jp1.add(labels[0], BorderLayout.CENTER);

		JPanel jp2 = new JPanel(new GridLayout(0, 2, 0, 0));
		jp2.add(labels[1]);
		jp2.add(labels[2]);

		JPanel jp3 = new JPanel(new GridLayout(0, 2, 0, 0));
		jp3.add(labels[3]);
		jp3.add(labels[4]);

		JPanel jp4 = new JPanel(new BorderLayout());
		jp4.add(progressBar, BorderLayout.CENTER);

		add(jp1);
		add(jp2);
		add(jp3);
		add(jp4);

		// Etched is the default style. This also applies the same border to every label and to the
		// progress bar.
		setBorderStyle(BORDER_ETCHED);
	}

	/**
	 * Initializes a label.
	 *
	 * @return a newly created label with default font colors and alignments,
	 *			no border, initial title width equal to INITIAL_MSG
	 */
	private JLabel createLabel() {
		JLabel lbl = new JLabel(INITIAL_MSG);
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		lbl.setVerticalAlignment(SwingConstants.CENTER);
		// These X and Y alignments matter only in layouts that honour them. Grid and border
		// layouts ignore them.
		lbl.setAlignmentX(0.5F);
		lbl.setAlignmentY(0.5F);
	
		return lbl;
	}

	/**
	 * Calculates initial size of the status bar
	 */
	protected void calculateSize() {
		int width  = 0;
		// The height is two lines of the current font. Both metrics helpers return 0 when no font
		// metrics are available.
		int height = 2 * getFontHeight();
		
		for(int i=0; i < labels.length; i++)
			width += getWidth(labels[i].getText());

		int pbarWidth = progressBar.getPreferredSize().width;
		preferredSize = new Dimension(width+pbarWidth, height);
	}

	protected int getWidth(String s) {
		FontMetrics fm = getFontMetrics(getFont());
		if (fm==null)
			return 0;
		
		return fm.stringWidth(s);
	}

	protected int getFontHeight() {
		FontMetrics fm = getFontMetrics(getFont());
		if (fm==null)
			return 0;
		
		return fm.getHeight();
	}

	/**
	 * Returns the preferred size of the status bar
	 */
	public Dimension getPreferredSize() {
		// The size is cached until setMessage clears it, so a message change makes the next call
		// measure again.
		if (preferredSize==null)
			calculateSize();

		return preferredSize;
	}

	/**
	 * Sets the border style of the status bar
	 * @param bs identifier of style
	 */
	public void setBorderStyle(int bs) {
		Border b  = null;
		Border b2 = null;

		switch(bs) {
		case BORDER_NONE:
			b  = BorderFactory.createEmptyBorder();
			// With no outer style, the labels get no border and the panel keeps a lowered bevel.
			// In the other styles the panel gets b2 and each label and the progress bar get b.
			b2 = BorderFactory.createLoweredBevelBorder();
			break;

		case BORDER_LINE:
			b  = BorderFactory.createLineBorder(Color.darkGray);
			b2 = BorderFactory.createEmptyBorder();
			break;

		case BORDER_ETCHED:
			b  = BorderFactory.createEtchedBorder();
			b2 = BorderFactory.createRaisedBevelBorder();
			break;

		case BORDER_LOWERED:
			b  = BorderFactory.createLoweredBevelBorder();
			b2 = BorderFactory.createRaisedBevelBorder();
			break;

		}

		// An unknown style code leaves every border and the stored style unchanged.
		if (b!=null) {
			setBorder(b2);
			borderStyle = bs;
			progressBar.setBorder(b);
			for(int i=0; i < labels.length; i++)
				labels[i].setBorder(b);
		}
	}

	/**
	 * Returns the border style of the status bar
	 */
	public int getBorderStyle() {
		return borderStyle;
	}

	/**
	 * Returns labels in the status bar
	 */
	public JLabel[] getJLabels() {
		return labels;
	}

	/**
	 * Returns message for the given position
	 * @param pos the position for the label
	 */
	public String getMessage(int pos) {
		// Positions run from 0 to NUMBER_OF_LABELS-1. Any other value throws
		// ArrayIndexOutOfBoundsException, and setMessage behaves the same way.
		return labels[pos].getText();
	}

	/**
	 * Returns the progress bar
	 */
	public JProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Sets a message for a label at the given position
	 * @param pos the position for the label
	 * @param message the message to set
	 */
	public void setMessage(int pos, String message) {
		preferredSize=null;
		labels[pos].setText(message);
		labels[pos].repaint();
	}

	/**
	 * Clears all messages in the status bar
	 */
	public void clearMessages() {
		for(int i=0; i<NUMBER_OF_LABELS; i++)
			setMessage(i, INITIAL_MSG);
	}
}
