/*
 * Shows import progress as a modeless dialog holding a message label and a progress bar inside a
 * button-less JOptionPane. The first setProgress call opens the dialog and close tears it down;
 * another setProgress then opens a fresh one, while the same label and bar are reused throughout.
 * setMessage updates the label text and repaints it directly. setMaximum and setValue drive the
 * bar, which is hidden and shown according to its value. The user cannot close the dialog.
 */
package com.lorvetro.compatibility.dsx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 *  Modeless dialog showing an import message and a progress bar
**/
class ImportProgressPane {
    JDialog dialog;
    JOptionPane pane;
    JLabel lMessage;
    JProgressBar pbProgress;
    Component parentComponent;
    /**
     * Label and bar are created once and outlive any dialog, so messages and values can be set
     * before the dialog opens; the label's preferred size is fixed at 360 by 30.
     */
    ImportProgressPane(Component parentComponent) {
        super();
        this.parentComponent = parentComponent;
        
        lMessage = new JLabel();
        lMessage.setPreferredSize(new Dimension(360, 30));
        
        pbProgress = new JProgressBar();
        pbProgress.setVisible(false);
    }
    /**
     * Does nothing when no dialog is open; clearing pane lets the next setProgress build a new
     * dialog.
     */
    void close() {
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
            pane = null;
        }
    }
    // Joins the lines into one HTML label text
    String format(String[] values) {
        // For {"Reading", "Saving"} this gives <html>Reading<br/>Saving</html>; no break follows
        // the last line.
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("<html>");
        for (int i=0; i<values.length; i++) {
            sbuf.append(values[i]);
            if (i < (values.length-1)) sbuf.append("<br/>");
        }
        sbuf.append("</html>");
        return sbuf.toString();
    }
    int getValue() {
        return pbProgress.getValue();
    }
    void setMaximum(int value) {
        pbProgress.setMaximum(value);
    }
    void setMessage(String[] values) {
        // Null or empty input clears the label, and a single line is shown as plain text. Two or
        // more lines are joined as HTML so each appears on its own line.
        if ((values == null) || (values.length == 0)) {
            setMessage((String)null);
        } else if (values.length == 1) {
            setMessage(values[0]);
        } else {
            setMessage(format(values));
        }
    }
    void setMessage(String value) {
        if (lMessage != null) {
            lMessage.setText(value);
            Container c = lMessage.getParent();
            if (c != null) {
                c.validate();
                // Lays out and paints the label's container at once instead of waiting for a
                // queued repaint.
                c.paint(c.getGraphics());
            }
        }
    }
    // Opens the dialog on first call
    void setProgress(int n) {
        // Only the first call after construction or close creates the pane and dialog, titled from
        // the look and feel's ProgressMonitor.progressText entry.
        if (pane == null) {
            pane = new ProgressOptionPane(new Object[] { lMessage, pbProgress });
            dialog = pane.createDialog(parentComponent, UIManager.getString("ProgressMonitor.progressText"));
            dialog.validate();
            dialog.show();
        }
    }
    void setValue(int value) {
        // Values equal to the current one or above the maximum are ignored. A positive value
        // reveals a hidden bar, and a visible bar is hidden again at 0 or at the maximum: with
        // maximum 10, setValue(5) shows it and setValue(10) then hides it.
        if ((value != getValue()) && (value <= pbProgress.getMaximum())) {
            pbProgress.setValue(value);
            if ((value > 0) && !pbProgress.isVisible()) {
                pbProgress.setVisible(true);
            } else if ((value == 0) || (value == pbProgress.getMaximum())) {
                pbProgress.setVisible(false);
            }
        }
    }
    class ProgressOptionPane extends JOptionPane {
        /**
         * An empty options array leaves the pane without buttons.
         */
        ProgressOptionPane(Object messageList) {
            super(messageList,
                  JOptionPane.PLAIN_MESSAGE,
                  JOptionPane.DEFAULT_OPTION,
                  null,
                  new Object[] {},
                  null);
        }
        /**
         * Creates a modeless <code>JDialog</code> wrapping <code>this</code>,
         * centered on <code>parentComponent</code>, that cannot be closed by the user.
         * @param parentComponent the component the dialog is centered on
         * @param title the title of the new <code>JDialog</code>
         * @return the new <code>JDialog</code>
         */
        public JDialog createDialog(Component parentComponent, String title) {
            Window window = getWindowForComponent(parentComponent);
            final JDialog dialog;
            // getWindowForComponent returns only a Frame, a Dialog or the root frame, so the
            // Dialog cast holds when the window is not a Frame; false makes the dialog modeless.
            if (window instanceof Frame) {
                dialog = new JDialog((Frame)window, title, false);
            } else {
                dialog = new JDialog((Dialog)window, title, false);
            }
            Container contentPane = dialog.getContentPane();
            contentPane.setLayout(new BorderLayout());
            contentPane.add(this, BorderLayout.CENTER);
            dialog.pack();
            dialog.setLocationRelativeTo(parentComponent);
            // Together with the empty windowClosing, this gives the close button no effect; the
            // dialog goes away only through close or a value set on the pane.
            dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            WindowListener adapter = new WindowAdapter() {
                boolean gotFocus = false;
                public void windowClosing(WindowEvent we) {
                }
                public void windowActivated(WindowEvent we) {
                    // Once window gets focus, set initial focus
                    if (!gotFocus) {
                        selectInitialValue();
                        gotFocus = true;
                    }
                }
            };
            dialog.addWindowListener(adapter);
            addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    // Close the dialog once a value is set on this pane
                    if (dialog.isVisible() && event.getSource() == ProgressOptionPane.this &&
                                      (JOptionPane.VALUE_PROPERTY.equals(event.getPropertyName()) ||
                                       JOptionPane.INPUT_VALUE_PROPERTY.equals(event.getPropertyName()))) {
                        dialog.setVisible(false);
                        dialog.dispose();
                    }
                }
            });
            return dialog;
        }
        public int getMaxCharactersPerLineCount() {
            return 120;
        }
        /*
         * Returns the nearest enclosing Frame or Dialog, or the shared root frame
         * if there is none.
         */
        private Window getWindowForComponent(Component parentComponent) {
            // Walks up the parent chain; a component with no Frame or Dialog above it ends at null
            // and falls back to the shared root frame.
            if (parentComponent == null) {
                return JOptionPane.getRootFrame();
            }
            if (parentComponent instanceof Frame ||
                parentComponent instanceof Dialog) {
                return (Window)parentComponent;
            }
            return getWindowForComponent(parentComponent.getParent());
        }
    }
}
