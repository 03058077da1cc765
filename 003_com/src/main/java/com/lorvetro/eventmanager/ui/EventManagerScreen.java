/*
 * Builds the main work screen after login: a header row with a logo and log-off button, an
 * accordion of category columns filled with navigation buttons, and a transition pane that shows
 * the selected view. The constructor reads the user privilege once and adds only the buttons that
 * privilege, and test mode, allow. Each button carries its view tag as a decimal action command.
 * Clicking it parses the tag back and calls show, which rebuilds the work pane through getScreen
 * and moves the selected style between buttons found by getButton. init opens the event-status
 * view first.
 */
package com.lorvetro.eventmanager.ui;

import com.lorvetro.eventmanager.EventManager;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.extras.app.AccordionPane;
import nextapp.echo2.extras.app.TransitionPane;
import nextapp.echo2.extras.app.layout.AccordionPaneLayoutData;

public class EventManagerScreen extends ContentPane {
    /**
     * Style names resolved against the Echo application's stylesheet; the Button and
     * Button.Selected pair marks which navigation button is current.
     */
    static final String STYLE_LABEL = "EventManagerScreen.Label";

    static final String STYLE_BUTTON = "EventManagerScreen.Button";

    static final String STYLE_BUTTON_SELECTED = "EventManagerScreen.Button.Selected";

    static final String STYLE_ROW = "EventManagerScreen.HeaderRow";

    static final String STYLE_COLUMN = "EventManagerScreen.Column";

    static final String STYLE_ACCORDION = "EventManagerScreen.Accordion";

    static final String STYLE_SPLITPANE_V = "EventManagerScreen.SplitPane.V";

    static final String STYLE_SPLITPANE_H = "EventManagerScreen.SplitPane.H";

    // tags for each use case

    static final int CONFIG_SERVER_SCREEN = 1;

    static final int LOGGING_SCREEN = 2;

    static final int ERROR_LOG_SCREEN = 3;

    static final int EVENT_HISTORY_SCREEN = 4;

    static final int EVENT_STATUS_SCREEN = 5;

    static final int EVENT_CHART_SCREEN = 6;

    static final int CONFIG_USER_SCREEN = 7;

    static final int HELP_ABOUT_SCREEN = 8;

    static final int LOG_PRINTLN_SCREEN = 9;

    static final int APPLICATION_LOG_SCREEN = 10;

    static final int SET_APPLICATION_LOG_ITEM_SCREEN = 11;

    /**
     * Holds one Column per category, each holding that category's AccordionButtons; getButton
     * walks this two-level tree to find a button by tag.
     */
    AccordionPane controlGroupsAccordion = null;

    /**
     * -1 matches no tag, so the first call to show always builds a screen, and its first
     * setButtonState call finds no button and does nothing.
     */
    int currentScreen = -1;

    /**
     * Holds only the view that is currently active; show empties it before adding the next one.
     */
    TransitionPane transPane;

    public EventManagerScreen() {
        // build the work screen
        Label logo = new Label(Styles.PRODUCTION_CENTRE_IMAGE);
        logo.setStyleName(STYLE_LABEL);

        Button btnLogoff = new Button(Messages
                .getString("Logoff.Button.Title"));
        btnLogoff.setStyleName(STYLE_BUTTON);
        btnLogoff.setToolTipText(Messages.getString("Logoff.Button.ToolTip"));
        btnLogoff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logoff();
            }
        });

        Row headerRow = new Row();
        headerRow.setStyleName(STYLE_ROW);
        headerRow.add(logo);
        headerRow.add(btnLogoff);

        controlGroupsAccordion = new AccordionPane();
        controlGroupsAccordion.setStyleName(STYLE_ACCORDION);

        // work screen; which is a simple transition pane
        transPane = new TransitionPane();
        transPane.setDuration(100);
        transPane.setType(0);

        // The first child is the accordion and the second is the transition pane, so the
        // navigation and the work area share this split.
        SplitPane hSplitPane = new SplitPane();
        hSplitPane.setStyleName(STYLE_SPLITPANE_H);
        hSplitPane.add(controlGroupsAccordion);
        hSplitPane.add(transPane);

        // The header row is the first child and the navigation/work split is the second.
        SplitPane vSplitPane = new SplitPane();
        vSplitPane.setStyleName(STYLE_SPLITPANE_V);
        vSplitPane.add(headerRow);
        vSplitPane.add(hSplitPane);

        this.add(vSplitPane);

        // The privilege is read once here; the buttons are not rebuilt if it changes later in the
        // session.
        int privilege = EventManagerGuiApp.getApp().getUserPrivilege();

        // "View Event Status" is shared by all user privileges.
        addButton(Messages.getString("EventManagerScreen.CategoryEvents"),
                Messages.getString("EventManagerScreen.ViewEventStatus"),
                Messages
                        .getString("EventManagerScreen.ViewEventStatus.ToolTip"),
                EVENT_STATUS_SCREEN);

        // Privileges 1 to 4 add history, chart and the three log views; any other value gets only
        // the status and About buttons.
        if (privilege == 4
                || privilege == 2
                || privilege == 3
                || privilege == 1) {
            addButton(
                    Messages.getString("EventManagerScreen.CategoryEvents"),
                    Messages
                            .getString("EventManagerScreen.ViewEventHistory"),
                    Messages
                            .getString("EventManagerScreen.ViewEventHistory.ToolTip"),
                    EVENT_HISTORY_SCREEN);

            addButton(
                    Messages.getString("EventManagerScreen.CategoryEvents"),
                    Messages.getString("EventManagerScreen.ViewEventChart"),
                    Messages
                            .getString("EventManagerScreen.ViewEventChart.ToolTip"),
                    EVENT_CHART_SCREEN);

            addButton(Messages.getString("EventManagerScreen.CategoryLogs"),
                    Messages.getString("EventManagerScreen.ViewErrorLog"),
                    Messages
                            .getString("EventManagerScreen.ViewErrorLog.ToolTip"),
                    ERROR_LOG_SCREEN);
            addButton(Messages.getString("EventManagerScreen.CategoryLogs"),
                    Messages
                            .getString("EventManagerScreen.ViewPrintlnHistory"),
                    Messages
                            .getString("EventManagerScreen.ViewPrintlnHistory.ToolTip"),
                    LOG_PRINTLN_SCREEN);
            addButton(
                    Messages.getString("EventManagerScreen.CategoryLogs"),
                    Messages
                            .getString("EventManagerScreen.ViewApplicationLogs"),
                    Messages
                            .getString("EventManagerScreen.ViewApplicationLogs.ToolTip"),
                    APPLICATION_LOG_SCREEN);
        }

        // Server configuration needs privilege 2, 3 or 4 and is also withheld while the event
        // manager is in test mode.
        if ((privilege == 4
                || privilege == 2 || privilege == 3)
                && !EventManager.getEventManager().isTestMode()) {
            addButton(Messages.getString("EventManagerScreen.CategoryConfig"),
                    Messages.getString("EventManagerScreen.ConfigServer"),
                    Messages
                            .getString("EventManagerScreen.ConfigServer.ToolTip"),
                    CONFIG_SERVER_SCREEN);
        }

        // User and logging configuration need privilege 4 and are withheld in test mode.
        if (privilege == 4
                && !EventManager.getEventManager().isTestMode()) {
            addButton(Messages.getString("EventManagerScreen.CategoryConfig"),
                    Messages.getString("EventManagerScreen.ConfigUser"),
                    Messages
                            .getString("EventManagerScreen.ConfigUser.ToolTip"),
                    CONFIG_USER_SCREEN);
            addButton(Messages.getString("EventManagerScreen.CategoryConfig"),
                    Messages.getString("EventManagerScreen.ConfigLogging"),
                    Messages
                            .getString("EventManagerScreen.ConfigLogging.ToolTip"),
                    LOGGING_SCREEN);
        }

        // Categories appear in the order of their first addButton call, so the Help column, added
        // last, always comes after Events and any Logs or Config columns.
        addButton(Messages.getString("EventManagerScreen.CategoryHelp"),
                Messages.getString("EventManagerScreen.About"), Messages
                        .getString("EventManagerScreen.About.ToolTip"),
                HELP_ABOUT_SCREEN);
    }

    /**
     * The init method is automatically called by the Echo framework prior to
     * the component being rendered. It should not be invoked manually.
     */
    public void init() {
        // super.init runs first so the component is initialised before the work pane is filled;
        // show then switches to the status view unless it is already current.
        super.init();
        // When top level container is first initialized, show the status screen only
        this.show(EVENT_STATUS_SCREEN);
    }

    protected void addButton(String category, String label, String tooltip,
            int view) {
        // Buttons are appended, so within a category they appear in call order.
        getCategory(category).add(new AccordionButton(label, tooltip, view));
    }

    protected Component getCategory(String category) {
        // The category title doubles as the Column id, so repeated calls with the same title
        // return one shared column instead of making duplicates.
        Column result = (Column) getComponent(category);
        if (result == null) {
            AccordionPaneLayoutData layoutData = new AccordionPaneLayoutData();
            layoutData.setTitle(category);
            result = new Column();
            result.setStyleName(STYLE_COLUMN);
            result.setId(category);
            result.setLayoutData(layoutData);
            controlGroupsAccordion.add(result);
        }
        return result;
    }

    protected void logoff() {
        EventManagerGuiApp.getApp().logoff();
    }

    /**
     * Returns a new instance on every call, so leaving a view and coming back rebuilds it from
     * scratch; an unmatched tag yields a label naming the tag.
     */
    private Component getScreen(int type) {
        switch (type) {
        case CONFIG_SERVER_SCREEN:
            return new ConfigureServerScreen();
        case LOGGING_SCREEN:
            return new ConfigureLoggingScreen();
        case ERROR_LOG_SCREEN:
            return new ViewErrorLogScreen();
        case EVENT_HISTORY_SCREEN:
            return new ViewEventHistoryScreen();
        case EVENT_STATUS_SCREEN:
            return new ViewEventStatusScreen();
        case EVENT_CHART_SCREEN:
            return new ViewEventChartScreen();
        case CONFIG_USER_SCREEN:
            return new ConfigureUserScreen();
        case HELP_ABOUT_SCREEN:
            return new HelpAboutScreen();
        case LOG_PRINTLN_SCREEN:
            return new ViewPrintlnOutputScreen();
        case APPLICATION_LOG_SCREEN:
            return new ViewApplicationLogScreen(this);
        default:
            return new Label("Unknow type: " + type);
        }
    }

    private void show(int type) {
        // Clicking the button of the view already shown does nothing, so that view keeps its
        // state.
        if (currentScreen != type) {
            transPane.removeAll();
            transPane.add(getScreen(type));
            // The old button must be reset before currentScreen changes, because setButtonState
            // looks up buttons by the tag it is given.
            setButtonState(currentScreen, STYLE_BUTTON);
            currentScreen = type;
            setButtonState(currentScreen, STYLE_BUTTON_SELECTED);
        }
    }

    private void setButtonState(int type, String style) {
        Button b = getButton(type);
        if (b != null) {
            b.setStyleName(style);
        }
    }

    /**
     * Compares action commands as strings, e.g. tag 5 is matched against "5"; returns null when no
     * button has that tag, such as for -1 or a view the privilege did not add.
     */
    private Button getButton(int type) {
        String key = Integer.toString(type);
        Component[] categories = controlGroupsAccordion.getComponents();
        if (categories != null) {
            for (int i = 0; i < categories.length; i++) {
                Component[] buttons = categories[i].getComponents();
                if (buttons != null) {
                    for (int j = 0; j < buttons.length; j++) {
                        if (buttons[j] instanceof Button
                                && key.equals(((Button) buttons[j])
                                        .getActionCommand()))
                            return (Button) buttons[j];
                    }
                }
            }
        }

        return null;
    }

    /**
     * Navigation button whose tag travels as its action command, which is the same encoding
     * getButton searches for.
     */
    class AccordionButton extends Button {
        AccordionButton(String label, String tooltip, int view) {
            super(label);
            setStyleName(STYLE_BUTTON);
            setToolTipText(tooltip);
            setActionCommand(Integer.toString(view));
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Parses the command set in this constructor, so it always holds a valid
                    // integer.
                    show(Integer.parseInt(e.getActionCommand()));
                }
            });
        }
    }
}
