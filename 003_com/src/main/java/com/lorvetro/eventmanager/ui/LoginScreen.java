package com.lorvetro.eventmanager.ui;

import com.lorvetro.eventmanager.EventManager;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Grid;
import nextapp.echo2.app.Insets;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.PasswordField;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.TextField;
import nextapp.echo2.app.WindowPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

/**
 * This class defines the content pane the user will see when they first connect
 * to the application and are required to log in.
 */
public class LoginScreen extends ContentPane {

    /**
     * Both input fields share this width so the grid columns line up.
     */
    private static final Extent PX_FIELD_WIDTH = new Extent(165, Extent.PX);

    private static final Extent PX_0 = new Extent(0, Extent.PX);

    /** Login window margins. */
    private static final Insets LOGIN_INSETS = new Insets(225, 140, 0, 0);

    /** Text field for user name. */
    private TextField userNameField;

    /** Text field for password. */
    private PasswordField passwordField;

    /**
     * Creates a login screen with the user name and password pre-filled.
     */
    public LoginScreen(String userName, String password) {
        // Delegates to the default constructor first so both fields exist before being filled.
        this();
        userNameField.setText(userName);
        passwordField.setText(password);
    }

    /**
     * Creates a new <code>LoginScreen</code> instance.
     */
    public LoginScreen() {
        super();

        // Create image label.
        Label label = new Label(Styles.PRODUCTION_CENTRE_IMAGE);

        Column column = new Column();
        column.setStyleName("LoginScreen.Column");
        column.add(label);
        this.add(column);

        // Create screen.
        WindowPane loginWindow = new WindowPane();
        loginWindow.setTitle(Messages
                .getString("LoginScreen.LoginWindowTitle"));
        loginWindow.setStyleName("LoginScreen.LoginWindow");
        // DO_NOTHING_ON_CLOSE keeps the login window from being dismissed by its close control.
        loginWindow.setDefaultCloseOperation(WindowPane.DO_NOTHING_ON_CLOSE);

        this.add(loginWindow);

        // The first child added, the OK button row, takes the 32-pixel fixed part of the split;
        // the prompt grid fills the rest.
        SplitPane splitPane = new SplitPane(6,
                new Extent(32));
        loginWindow.add(splitPane);

        Row controlRow = new Row();
        controlRow.setStyleName("ControlPane");
        splitPane.add(controlRow);

        Button button = new Button(Messages.getString("Generic.Ok"));
        button.setStyleName("ControlPane.Button");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processLogin();
            }
        });
        controlRow.add(button);

        Column column2 = new Column();
        column2.setStyleName("LoginScreen.Column2");
        splitPane.add(column2);

        Grid layoutGrid = new Grid();
        layoutGrid.setStyleName("LoginScreen.LayoutGrid");
        column2.add(layoutGrid);

        // User name prompt.
        label = new Label(Messages.getString("LoginScreen.PromptUserName"));
        label.setStyleName("LoginScreen.Prompt");
        layoutGrid.add(label);

        // User name field.
        userNameField = new TextField();
        userNameField.setWidth(PX_FIELD_WIDTH);
        userNameField.setStyleName("Default");
        // Pressing Enter in the user name moves focus to the password; Enter there submits.
        userNameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                EventManagerGuiApp.getActive().setFocusedComponent(
                        passwordField);
            }
        });
        layoutGrid.add(userNameField);

        // Password prompt.
        label = new Label(Messages.getString("LoginScreen.PromptPassword"));
        label.setStyleName("LoginScreen.Prompt");
        layoutGrid.add(label);

        // Password field.
        passwordField = new PasswordField();
        passwordField.setWidth(PX_FIELD_WIDTH);
        passwordField.setStyleName("Default");
        layoutGrid.add(passwordField);
        passwordField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processLogin();
            }
        });

        // Needs an active application instance at construction time.
        EventManagerGuiApp.getActive().setFocusedComponent(userNameField);
    }

    /**
     * Performs login verification. This method is invoked when the "OK" button
     * is pushed, and also when the return key is pressed.
     */
    private void processLogin() {
        try {
            // A false result shows the invalid-login dialog; a connection failure shows a separate
            // dialog; other runtime errors are only printed and the user sees nothing.
            boolean loggedIn = EventManagerGuiApp.getApp().login(
                    userNameField.getText(), passwordField.getText());
            if (!loggedIn) {
                // invalid login
                OptionDialog.showMessageDialog(this, Messages
                        .getString("LoginScreen.InvalidLogin.Title"), Messages
                        .getString("LoginScreen.InvalidLogin.Message"),
                        0);
            }
        } catch (EventManager.NotConnectedException e) {
            OptionDialog.showMessageDialog(this, Messages
                    .getString("LoginScreen.NotConnected.Title"), Messages
                    .getString("LoginScreen.NotConnected.Message"),
                    0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
