/*
 * Builds a titled dialog that pairs a row of buttons with a message label in a split pane and
 * closes when any button is clicked. The constructor picks the buttons from the option type and
 * gives each its own action command. The static show methods build the dialog, register the
 * caller's listener when one is given, and add the dialog to the content of the parent
 * application's default window, which is what puts it on screen.
 */
package com.lorvetro.eventmanager.ui;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ImageReference;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

class OptionDialog extends DialogBase {

    /**
     * Used for error messages.
     */
    public static final int ERROR_MESSAGE = 0;

    /**
     * Used for information messages.
     */
    public static final int INFORMATION_MESSAGE = 1;

    /**
     * Used for warning messages.
     */
    public static final int WARNING_MESSAGE = 2;

    /**
     * Used for questions.
     */
    public static final int QUESTION_MESSAGE = 3;

    /**
     * Option type showing a single OK button.
     */
    public static final int OK_OPTION = 1;

    /**
     * Option type showing yes and no buttons.
     */
    public static final int YES_NO_OPTION = 2;

    /**
     * Action command fired by the yes button.
     */
    public static final String COMMAND_YES    = "yes";

    /**
     * Action command fired by the no button.
     */
    public static final String COMMAND_NO     = "no";

    /**
     * Action command fired by the OK button, which any option type other than YES_NO_OPTION also
     * produces.
     */
    public static final String COMMAND_OK     = "ok";

    /**
     * Style names set on the buttons, the dialog window, the message label, the button row and the
     * split pane.
     */
    static final String STYLE_BUTTON = "OptionDialog.Button";
    static final String STYLE_DIALOG = "OptionDialog.WindowPane";
    static final String STYLE_LABEL = "OptionDialog.ContentLabel";
    static final String STYLE_ROW = "OptionDialog.Row";
    static final String STYLE_SPLIT_PANE = "OptionDialog.SplitPane";

    /**
     * An inner class, so each button's listener can call the enclosing dialog's close with the
     * click event; the action command given here is the only thing that tells the buttons apart.
     */
    class OptionButton extends Button {

        OptionButton(String text, ImageReference icon, String actionCommand) {
            super(text);
            setStyleName(STYLE_BUTTON);
            setActionCommand(actionCommand);
            addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        close(e);
                    }
                });
        }
    }

    private OptionDialog(String title, String message, int optionType, int messageType) {
        Row row = new Row();
        row.setStyleName(STYLE_ROW);

        Label label = null;
        // Any option type not listed here, including zero or a negative value, falls through to
        // the single OK button.
        switch (optionType) {
        case YES_NO_OPTION:
            row.add(new OptionButton(Messages.getString("Generic.Yes"), Styles.ICON_24_YES, COMMAND_YES)); //$NON-NLS-1$
            row.add(new OptionButton(Messages.getString("Generic.No"), Styles.ICON_24_NO, COMMAND_NO)); //$NON-NLS-1$
            break;
        case OK_OPTION:
        default:
            row.add(new OptionButton(Messages.getString("Generic.Ok"), Styles.ICON_24_YES, COMMAND_OK)); //$NON-NLS-1$
        }

        label = new Label(message);
        label.setStyleName(STYLE_LABEL);
        // The switch has only a default branch, so every message type, ERROR_MESSAGE through
        // QUESTION_MESSAGE, gets the same layout.
        switch (messageType) {
            default:
            {
                SplitPane vSplitPane = new SplitPane();
                vSplitPane.setStyleName(STYLE_SPLIT_PANE);
                // The row is added before the label, so the buttons take the split pane's first
                // pane and the message its second.
                vSplitPane.add(row);

                vSplitPane.add(label);
                add(vSplitPane);
                setStyleName(STYLE_DIALOG);
                setTitle(title);
                break;
            }
        }
    }

    private static void showOptionDialog(Component parent, String title, String message, int optionType, int messageType, ActionListener listener) {
        OptionDialog dlg = new OptionDialog(title, message, optionType, messageType);
        // A null listener is not registered, which is how showMessageDialog opens a dialog with no
        // one notified.
        if (listener != null) {
            dlg.addActionListener(listener);
        }
        (parent.getApplicationInstance()).getDefaultWindow().getContent().add(dlg);
    }

    public static void showMessageDialog(Component parent, String title, String message, int messageType) {
        showOptionDialog(parent, title, message, OptionDialog.OK_OPTION, messageType, null);
    }

    /**
     * The message type is fixed to QUESTION_MESSAGE; the caller chooses the buttons and the
     * listener.
     */
    public static void showConfirmDialog(Component parent, String title, String message, int optionType, ActionListener listener) {
        showOptionDialog(parent, title, message, optionType, QUESTION_MESSAGE, listener);
    }
}
