package com.lorvetro.eventmanager.ui;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.eventmanager.EventManager;

import java.util.HashMap;
import java.util.Map;

import nextapp.echo2.app.ApplicationInstance;
import nextapp.echo2.app.Window;

/**
 * One browser session of the Shop Operations Server screens: the login screen until a user of the
 * ProductionCentre server logs in, then the work screens allowed by his privilege level (0 guest
 * ... 4 administrator, -1 none).
 */
public class EventManagerGuiApp extends ApplicationInstance {

    /** Privilege of no logged-in user. */
    static final int NO_PRIVILEGE = -1;

    /**
     * One window per browser session; login and logoff swap its content.
     */
    private Window window;

    private String userName = null;

    private int userPrivilege = NO_PRIVILEGE;

    /** The view last shown by each screen that has several, by screen name. */
    private Map views = new HashMap();

    /**
     * @return the application of the session now being served
     */
    public static EventManagerGuiApp getApp() {
        // Only valid on a thread serving a request of a session; getActive has no application
        // elsewhere.
        return (EventManagerGuiApp) getActive();
    }

    public Window init() {
        setStyleSheet(Styles.DEFAULT_STYLE_SHEET);
        window = new Window();
        window.setTitle(Messages.getString("Application.Title.Window"));
        window.setContent(new LoginScreen());
        return window;
    }

    /**
     * Checks the user's password with the ProductionCentre server and, when it is accepted, shows
     * the work screens. While the event manager holds its own session the password is only
     * validated; when it holds none (its configured logon failed) the user's logon becomes the
     * event manager's session (a back-door login), ended again at logoff.
     *
     * @return false when the server refuses the user name or password
     * @throws EventManager.NotConnectedException when the event manager has not reached the server
     */
    public boolean login(String userName, String password) throws EventManager.NotConnectedException {
        EventManager eventManager = EventManager.getEventManager();
        ServerImpl server = eventManager.getFactoryOwner();
        User user = null;
        try {
            if (eventManager.isLoggedIn()) {
                // A null result from validateUser means the name or password was refused.
                if (server.getUserManager().validateUser(userName, password, null) == null) {
                    return false;
                }
                user = (User) server.getUserManager().getObject(userName);
            } else {
                // Failure shows in isLoggedIn, not in the call's result; the failed attempt is
                // ended before refusing.
                eventManager.backDoorLogin(userName, password);
                if (!eventManager.isLoggedIn()) {
                    eventManager.backDoorLogoff();
                    return false;
                }
                user = server.getLoggedUser();
            }
        } catch (MESException e) {
            EventLog.Write("Login refused for '" + userName + "': " + e.getMessage(), this, "login");
            return false;
        } catch (Exception e) {
            EventLog.logException(e, this, "login");
            return false;
        }
        this.userName = userName;
        // A user that cannot be read still logs in, with NO_PRIVILEGE.
        this.userPrivilege = (user != null) ? user.getPrivilege() : NO_PRIVILEGE;
        // Views of an earlier user are dropped, so every screen starts on its first view.
        views.clear();
        window.setContent(new EventManagerScreen());
        return true;
    }

    /**
     * Ends a back-door session if the login made one, and shows the login screen again.
     */
    public void logoff() {
        EventManager eventManager = EventManager.getEventManager();
        if (eventManager != null) {
            // Called on every logoff, whether or not the login made a back-door session.
            eventManager.backDoorLogoff();
        }
        userName = null;
        userPrivilege = NO_PRIVILEGE;
        views.clear();
        window.setContent(new LoginScreen());
    }

    public String getUserName() {
        return userName;
    }

    public int getUserPrivilege() {
        return userPrivilege;
    }

    /**
     * @return the view last set for the screen, 0 (its first view) when none was
     */
    public int getView(String screenName) {
        Integer view = (Integer) views.get(screenName);
        // A screen with no stored view gets 0.
        return view == null ? 0 : view.intValue();
    }

    public void setView(String screenName, int view) {
        views.put(screenName, Integer.valueOf(view));
    }
}
