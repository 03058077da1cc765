package com.lorvetro.eventmanager.ui;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

/**
 * A dialog showing a message with an OK button (CONTROLS_OK), or asking for a confirmation with OK
 * and Cancel buttons (CONTROLS_OK_CANCEL). Closing it tells the listeners COMMAND_OK or
 * COMMAND_CANCEL.
 */
public class MessageDialog extends DialogBase {

    public static final int CONTROLS_OK = 1;

    public static final int CONTROLS_OK_CANCEL = 2;

    public static final String COMMAND_OK = "ok";

    public static final String COMMAND_CANCEL = "cancel";

    static final String STYLE_DIALOG = "MessageDialog.WindowPane";
    static final String STYLE_LABEL = "MessageDialog.ContentLabel";
    static final String STYLE_COLUMN = "MessageDialog.Column";

    /**
     * Any controls value other than CONTROLS_OK_CANCEL shows the OK button only.
     */
    public MessageDialog(String title, String message, int controls) {
        super();
        setTitle(title);
        // Replaces the DialogBase style set by the constructor.
        setStyleName(STYLE_DIALOG);

        // The button row takes the fixed 32 pixels at the bottom; the message fills the rest.
        SplitPane splitPane = new SplitPane(SplitPane.ORIENTATION_VERTICAL_BOTTOM_TOP, new Extent(32));
        add(splitPane);

        Row controlsRow = new Row();
        controlsRow.setStyleName("ControlPane");
        // Added first, so it goes in the fixed bottom pane; the order of the two adds decides
        // which pane gets which.
        splitPane.add(controlsRow);

        controlsRow.add(createButton(Messages.getString("Generic.Ok"), COMMAND_OK));
        if (controls == CONTROLS_OK_CANCEL) {
            controlsRow.add(createButton(Messages.getString("Generic.Cancel"), COMMAND_CANCEL));
        }

        Column column = new Column();
        column.setStyleName(STYLE_COLUMN);
        Label label = new Label(message);
        label.setStyleName(STYLE_LABEL);
        column.add(label);
        splitPane.add(column);
    }

    private Button createButton(String text, String command) {
        Button button = new Button(text);
        button.setStyleName("ControlPane.Button");
        // This command is what close passes on to the dialog's listeners.
        button.setActionCommand(command);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Every button closes the dialog; only the command tells them apart.
                close(e);
            }
        });
        return button;
    }
}
