/*
 * Starts a fresh event server for each test, with a random IIOP host and a free Jetty port. One
 * EventManagerGuiApp session is then driven in-process: the app is made the active Echo2
 * application instance, so its components can be built and its buttons fired without a browser.
 * Tests log on, check which screen is the window's content, press work-screen buttons found by
 * their action command, and log off. start() runs the static ping settings and the
 * clearEventManager and ServerImpl.clear calls before createEventManager; stop() clears the active
 * instance and stops the server.
 */
package com.lorvetro.eventmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroupUser;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.eventmanager.ShopOperationsServerConfiguration;

import java.net.ServerSocket;
import java.util.UUID;

import nextapp.echo2.app.ApplicationInstance;
import nextapp.echo2.app.Button;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.Window;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The event server's web screens, one browser session (EventManagerGuiApp) built in-process
 * against the event server started on the stand-in application server (user admin/admin).
 */
public class EventManagerGuiAppTest {

    private EventManager eventManager;
    private EventManagerGuiApp app;

    @Before
    public void start() throws Exception {
        ShopOperationsServerConfiguration config = new ShopOperationsServerConfiguration();
        // A random UUID as host gives each test its own IIOP URL.
        config.setIiopURL("iiop://" + UUID.randomUUID() + ":3700");
        // A ServerSocket on port 0 gets a free port from the system; it is closed again before
        // Jetty is given the number.
        try (ServerSocket free = new ServerSocket(0)) {
            config.setJettyPort(free.getLocalPort());
        }
        EventManager.org_pingServerDuration = 1;
        EventManager.org_pingServerMaxTime = 2;
        EventManager.clearEventManager();
        ServerImpl.clear();
        eventManager = EventManager.createEventManager(null, config);
        // The first element of start()'s result is "false" when the server started;
        // SoapServletTest uses the second element as the failure message.
        assertEquals("false", eventManager.start()[0]);
        // the servers of earlier tests are of the same site, whose object caches are shared
        eventManager.getFactoryOwner().getSiteCache().clearAllCaches();

        app = new EventManagerGuiApp();
        // Echo2 components look up the active application instance, so the app is set active
        // before doInit builds its window.
        ApplicationInstance.setActive(app);
    }

    @After
    public void stop() {
        // Cleared first, so no later test sees this session as active.
        ApplicationInstance.setActive(null);
        if (eventManager != null) {
            eventManager.stop();
        }
        EventManager.clearEventManager();
    }

    @Test
    public void aUserOfTheServerLogsOnToTheWorkScreenAndOffAgain() throws Exception {
        Window window = app.doInit();
        // A new session's window opens on the login screen.
        assertTrue(window.getContent() instanceof LoginScreen);

        // A wrong password returns false and leaves the login screen in place.
        assertFalse(app.login("admin", "wrong"));
        assertTrue(window.getContent() instanceof LoginScreen);

        assertTrue(app.login("admin", "admin"));
        assertTrue(window.getContent() instanceof EventManagerScreen);
        // find searches the whole component tree, so the status screen may sit at any depth under
        // the window.
        assertTrue(find(window, ViewEventStatusScreen.class) != null);

        app.logoff();
        assertTrue(window.getContent() instanceof LoginScreen);
    }

    @Test
    public void onlyAnAdministratorIsOfferedTheUserAndLoggingConfiguration() throws Exception {
        Window window = app.doInit();
        // the stand-in's admin is a member of the administrators' group PlantOpsAdmin
        assertTrue(app.login("admin", "admin"));
        // An administrator gets privilege 4. After leaving every group, the same user gets -1
        // below.
        assertEquals(4, app.getUserPrivilege());
        // button returns null when the work screen has no such button, so this call would throw a
        // NullPointerException if the admin were not offered it.
        button(window, EventManagerScreen.CONFIG_USER_SCREEN).doAction();
        assertTrue(find(window, ConfigureUserScreen.class) != null);
        button(window, EventManagerScreen.APPLICATION_LOG_SCREEN).doAction();
        assertTrue(find(window, ViewApplicationLogScreen.class) != null);
        app.logoff();

        // out of every privilege group: status and About only
        User admin = (User) eventManager.getFactoryOwner().getUserManager().getObject("admin");
        // Removes the admin's first group membership. Saving it must succeed before the next login
        // sees the change.
        admin.removeUserGroupUser((UserGroupUser) admin.getUserGroupUsers().get(0));
        assertTrue(admin.save().isOk());
        assertTrue(app.login("admin", "admin"));
        assertEquals(-1, app.getUserPrivilege());
        // These lookups run on the work screen built by the new login; null means the button was
        // not built at all.
        assertTrue(button(window, EventManagerScreen.EVENT_STATUS_SCREEN) != null);
        assertTrue(button(window, EventManagerScreen.CONFIG_USER_SCREEN) == null);
        assertTrue(button(window, EventManagerScreen.APPLICATION_LOG_SCREEN) == null);
    }

    @Test
    public void theApplicationLogScreenListsTheServersApplicationsWithTheirLogItems() throws Exception {
        ServerImpl server = eventManager.getFactoryOwner();
        // The application and its enabled log item are saved before the session logs on, so the
        // log screen's tree finds them when it is built.
        Application line = server.getApplicationManager().create("Line1");
        ApplicationLogItem weigh = line.addApplicationLogItem("Weigh");
        weigh.setLogEnabled(true);
        assertTrue(line.save(null, "test").isOk());
        // what writeApplicationLogMessage asks before it logs under an item of an application
        assertTrue(weigh.areAllParentsEnabled());

        Window window = app.doInit();
        assertTrue(app.login("admin", "admin"));
        button(window, EventManagerScreen.APPLICATION_LOG_SCREEN).doAction();
        ViewApplicationLogScreen screen = (ViewApplicationLogScreen) find(window, ViewApplicationLogScreen.class);
        // The root holds exactly one application, Line1, because start() cleared the shared
        // caches. Its first child is the tree node of the Weigh item.
        assertEquals(1, screen.root.getChildCount());
        assertEquals("Line1", screen.root.getChildAt(0).toString());
        ApplicationLogItemTree item = (ApplicationLogItemTree) screen.root.getChildAt(0).getChildAt(0);
        assertEquals("Weigh", item.mAppLogItem.getName());
        // Nothing is selected right after the screen opens.
        assertTrue(screen.getSelectedItems().isEmpty());
    }

    /** The work screen's button that shows the screen with the given tag, or null. */
    private static Button button(Component c, int screen) {
        // Work-screen buttons carry their screen number as a decimal string in the action command,
        // so the number is compared in that form.
        if (c instanceof Button && Integer.toString(screen).equals(((Button) c).getActionCommand())) {
            return (Button) c;
        }
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            Button found = button(children[i], screen);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first component, starting with c itself, that is an
     * instance of type; null if none is.
     */
    private static Component find(Component c, Class type) {
        if (type.isInstance(c)) {
            return c;
        }
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component found = find(children[i], type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
