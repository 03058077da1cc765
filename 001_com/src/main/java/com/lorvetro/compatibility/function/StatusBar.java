package com.lorvetro.compatibility.function;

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

public class StatusBar extends JPanel {
    public final static int BORDER_NONE = 0,
                            BORDER_LINE = 1,
                            BORDER_ETCHED = 2,
                            BORDER_LOWERED = 3;

    public final static int NUMBER_OF_LABELS = 5;

    /**
    * The Initial Message.
    */
        private final static String INITIAL_MSG = "     ";

    /**
    * The JLabels (the message).
    */
    private JLabel[] labels;

    /**
    * The border style.
    */
    private int borderStyle;

    /**
    * The dimension to represent this StatusBar.
    */
    private Dimension preferredSize;

    /**
    * The progress bar.
    */
    private JProgressBar progressBar;

    /**
    * Creates a new instance of <code>Statusbar</code>.
    */
    public StatusBar() {
        super();
        // Four equal columns: one message label, two pairs of labels, and the progress bar, added
        // in that order.
        setLayout(new GridLayout(0, 4, 0, 0));

        progressBar = new JProgressBar();

        labels = new JLabel[NUMBER_OF_LABELS];

        for (int i = 0; i < labels.length; i++)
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

        // Borders are applied only after every label and the progress bar exist, since
        // setBorderStyle touches all of them.
        setBorderStyle(BORDER_ETCHED);
        }

    /**
     Create a label.
     */
    private JLabel createLabel() {
        JLabel lbl = new JLabel(INITIAL_MSG);

        lbl.setHorizontalAlignment( SwingConstants.LEFT );
        lbl.setVerticalAlignment( SwingConstants.CENTER );
        lbl.setAlignmentX(  0.5f);
        lbl.setAlignmentY(  0.5f);
        return lbl;
        }

    /**
    * Caculates the size of this panel given the statusbars and their
    * text. A simple algorithmn determining size.
    * Override if you change anything pertaining to the dimensions.
    */
    protected void calculateSize() {
        int width = 0;
        // Height is twice the font height to leave room around one line of text; with no font
        // metrics it is 0.
        int height = 2 * getFontHeight();
        // Width is the sum of the label texts' widths, so it grows with the messages and is
        // recomputed only after preferredSize is cleared.
        for( int i = 0 ; i < labels.length ; i++ ) width += getWidth(labels[i].getText());

        int pbarWidth = progressBar.getPreferredSize().width;

        preferredSize = new Dimension(width + pbarWidth, height);
        }

    /**
     * Return the width of a string with the current font.
     */
    protected int getWidth(String s) {
        FontMetrics fm = getFontMetrics(getFont());
        // Font metrics can be unavailable, so a width of 0 is used instead.
        if(  fm == null ) return 0;
        else return fm.stringWidth( s );
        }

    /**
     * Return the height of the current font.
     */
    protected int getFontHeight() {
        FontMetrics fm = getFontMetrics(getFont());
        if(  fm == null ) return 0;
        else return fm.getHeight();
        }

    /**
     * Returns the preferred size of this panel.
     */
    public Dimension getPreferredSize() {
        // The size is cached; setMessage clears it so the next request recalculates from the new
        // text.
        if (preferredSize == null) calculateSize();
        return preferredSize;
        }


    /**
     * Set the border style for these statusbars.
     */
    public void setBorderStyle(int bs) {
        // b goes on the labels and progress bar, b2 on the panel itself.
        Border b = null, b2 = null;

        switch (bs) {
            case BORDER_NONE:
                b = BorderFactory.createEmptyBorder();
                b2 = BorderFactory.createLoweredBevelBorder(); // border that is on statusbar
                break;

            case BORDER_LINE:
                b = BorderFactory.createLineBorder(Color.darkGray);
                b2 = BorderFactory.createEmptyBorder();
                break;

            case BORDER_ETCHED:
                b = BorderFactory.createEtchedBorder();
                b2 = BorderFactory.createRaisedBevelBorder();
                break;

            case BORDER_LOWERED:
                b = BorderFactory.createLoweredBevelBorder();
                b2 = BorderFactory.createRaisedBevelBorder();
                break;

            default:
                break; // b is null, won't change a thing
            }

        // An unknown style leaves b null, so the borders and the stored style stay as they were.
        if (b!=null) {
            setBorder(b2);
            borderStyle = bs;
            progressBar.setBorder(b);

            for (int i = 0; i < labels.length; i++) {
                labels[i].setBorder(b);
                }
            }
        }


    /**
     * Get the border style for these statusbars.
     */
    public int getBorderStyle() {
        return borderStyle;
        }

    /**
     * Get an array of the JLabels.
     *
     * @see javax.swing.JLabel
     */
    public JLabel[] getJLabels() {
        // Returns the internal array, so changes to its elements act on the shown labels.
        return labels;
        }

    /**
     * Return the message from the statusbar with the specified
     * position. The first position (the far left) is 0, the
     * last position (the far right) is <code>#labels - 1</code>.
     *
     */
    public String getMessage(int pos) {
        return labels[pos].getText();
        }

    /**
     * Get the progress bar, so you can put progress information on
     * it. Note that the progress bar is visiable from the start.
     *
     * @see javax.swing.JProgressBar
     */
    public JProgressBar getProgressBar() {
        return progressBar;
        }


    /**
     * Set the pos'th statusbar's message. The first position (the far left)
     * is 0, the last position (the far right) is <code>#labels - 1</code>.
     *
     * The preferred size will be calculated on the next request.
     */
    public void setMessage(int pos, String message) {
        // Clearing the cache makes getPreferredSize recompute from the new text; an out-of-range
        // pos throws ArrayIndexOutOfBoundsException after the cache is already cleared.
        preferredSize = null;
        labels[pos].setText(message);
        labels[pos].repaint();
        }

    /**
     * Resets all messages to the initial message.
     */
    public void clearMessages() {
        for( int i = 0 ; i < NUMBER_OF_LABELS ; i++ ) setMessage(i, INITIAL_MSG);
        }
    }
