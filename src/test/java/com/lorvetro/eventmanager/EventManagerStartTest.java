/*
 * Creates an EventManager from a fresh ShopOperationsServerConfiguration for each test and checks
 * login, the Jetty port, shutdown and a refused login. It then installs event sheets with timer,
 * cron, socket, work schedule, activity and activity set events. Each event's script writes a
 * value into the running sheet's startPort or initialHosts, and the tests poll those properties to
 * see that the event fired. start returns an array whose first entry is the text true or false for
 * failure and whose second is the message. configure runs before each test and stop after it, and
 * both clear the static event manager.
 */
package com.lorvetro.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.eventmanager.sheet.CalendarEventContainer;
import com.lorvetro.eventmanager.sheet.CalendarEventDefinition;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.SocketEventContainer;
import com.lorvetro.eventmanager.sheet.SocketEventDefinition;
import com.lorvetro.eventmanager.sheet.TimerEventContainer;
import com.lorvetro.eventmanager.sheet.TimerEventDefinition;
import com.lorvetro.eventmanager.sheet.WorkScheduleEventContainer;
import com.lorvetro.eventmanager.sheet.WorkScheduleEventDefinition;
import com.lorvetro.activityset.ActivitySetConditionTest.CountActivity;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.eventmanager.sheet.ActivityEventContainer;
import com.lorvetro.eventmanager.sheet.ActivityEventDefinition;
import com.lorvetro.eventmanager.sheet.ActivitySetEventContainer;
import com.lorvetro.eventmanager.sheet.ActivitySetEventDefinition;
import com.lorvetro.compatibility.pnuts.ScriptingTestSupport;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The event server against the stand-in application server (src/test/resources/jndi.properties):
 * each test has a server of its own, with the user admin/admin, and a free Jetty port.
 */
public class EventManagerStartTest {

    /**
     * Read by createEventManager. Some tests change it after start, for example the event sheet
     * name used by startEventSheet.
     */
    private ShopOperationsServerConfiguration config;
    private EventManager eventManager;

    @Before
    public void configure() throws Exception {
        config = new ShopOperationsServerConfiguration();
        // A random host name gives each test a different iiop URL.
        config.setIiopURL("iiop://" + UUID.randomUUID() + ":3700");
        try (ServerSocket free = new ServerSocket(0)) {
            // Port 0 lets the system pick a free port. The socket is closed at once so that Jetty
            // can bind that port later.
            config.setJettyPort(free.getLocalPort());
        }
        // main copies these from the configuration before the server is created
        EventManager.org_pingServerDuration = 1;
        EventManager.org_pingServerMaxTime = 2;
        EventManager.clearEventManager();
        // the first server connected stays the default one until cleared: one per test here
        ServerImpl.clear();
    }

    @After
    public void stop() {
        // Null when start was never called or when the test already stopped the manager.
        if (eventManager != null) {
            eventManager.stop();
        }
        EventManager.clearEventManager();
    }

    private String[] start() {
        // The first argument is passed as null. start reports failure through the returned array
        // rather than by throwing.
        eventManager = EventManager.createEventManager(null, config);
        return eventManager.start();
    }

    @Test
    public void startLogsOnServesJettyOnItsPortAndStopLogsOff() throws Exception {
        String[] failure = start();
        // failure[1] is the assertion message, so a failed start shows its reason.
        assertEquals(failure[1], "false", failure[0]);
        assertTrue(eventManager.isLoggedIn());
        assertTrue(eventManager.isRunning());

        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + config.getJettyPort() + "/").openConnection();
        // Any positive HTTP status, even 404, shows that Jetty answers on the configured port.
        assertTrue(http.getResponseCode() > 0);
        http.disconnect();

        eventManager.stop();
        assertFalse(eventManager.isLoggedIn());
        assertFalse(eventManager.isRunning());
        // After stop, a connection to the port must fail.
        assertFalse(answers(config.getJettyPort()));
        eventManager = null;
    }

    @Test
    public void aWrongPasswordReportsThatTheEnvironmentCannotBeSetUp() {
        // The configuration now holds the wrong password, so start must report true together with
        // the environment error.
        config.encryptPassword("wrong");
        String[] failure = start();
        assertEquals("true", failure[0]);
        assertTrue(failure[1], failure[1].contains("Error initializing the EventSheet environement"));
        assertFalse(eventManager.isRunning());
        eventManager = null;
    }

    @Test
    public void anInstalledTimerEventCallsItsScript() throws Exception {
        assertEquals("false", start()[0]);

        EventSheet sheet = new EventSheet("TimerSheet");
        sheet.setName("TimerSheet");
        TimerEventContainer timer = new TimerEventContainer();
        timer.setName("esTimer1");
        // The timer container goes under the sheet's container for its class, and the event
        // definition hangs from the timer.
        sheet.getContainerForClass(TimerEventContainer.class).addChild(timer);
        TimerEventDefinition fired = new TimerEventDefinition(TimerEventDefinition.EVENT);
        timer.addChild(fired);
        // The script writes 4321 into the sheet's startPort, which the loop below polls.
        fired.setScript("eventsheet.setStartPort(\"4321\")");
        timer.setInterval(100);

        // The sheet is saved as bytes in an EventSheetHolder on the server. startEventSheet then
        // loads it by the name set on config.
        EventSheetHolder holder = ManagerSupport.createEventSheetHolder(null, eventManager.getFactoryOwner());
        holder.setName("TimerSheet");
        holder.setEventSheet(sheet.toByteArray());
        assertTrue(holder.save(null, "test").isOk());

        config.setEventSheetName("TimerSheet");
        eventManager.startEventSheet();
        EventSheet running = eventManager.getEnvironment().getCurrentEventSheet();
        assertEquals("TimerSheet", running.getName());
        // Polls up to 100 times at 100 ms, about 10 s, and stops once startPort is set.
        for (int i = 0; i < 100 && running.getStartPort() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("4321", running.getStartPort());
    }

    @Test
    public void aCronEventOfAnExportedSheetFires() throws Exception {
        assertEquals("false", start()[0]);
        EventSheet sheet = new EventSheet("CronSheet");
        sheet.setName("CronSheet");
        CalendarEventContainer calendar = new CalendarEventContainer();
        calendar.setName("esCalendar1");
        sheet.getContainerForClass(CalendarEventContainer.class).addChild(calendar);
        CalendarEventDefinition event = new CalendarEventDefinition(CalendarEventDefinition.EVENT);
        calendar.addChild(event);
        event.setScript("eventsheet.setStartPort(\"1111\")");
        // A cron expression with a seconds field first: 0/1 there fires every second starting at
        // second 0.
        calendar.setCronExpression("0/1 * * * * ?");

        EventSheet running = install(sheet);
        // waitFor returns silently on timeout, so the assertion after it is what fails.
        waitFor(running, "1111", false);
        assertEquals("1111", running.getStartPort());
    }

    @Test
    public void aSocketEventPassesTheReceivedTextToItsScript() throws Exception {
        assertEquals("false", start()[0]);
        int port;
        // Finds a free port the same way as configure, for the sheet's server socket.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        EventSheet sheet = new EventSheet("SocketSheet");
        sheet.setName("SocketSheet");
        SocketEventContainer socket = new SocketEventContainer();
        socket.setName("esSocket1");
        sheet.getContainerForClass(SocketEventContainer.class).addChild(socket);
        SocketEventDefinition received = new SocketEventDefinition(SocketEventDefinition.EVENT);
        socket.addChild(received);
        // The text received on the socket is written into initialHosts.
        received.setScript("eventsheet.setInitialHosts(esSocket1.getReceivedDataAsString())");
        socket.setIsServer(true);
        socket.setPortNumber(port);
        // Lines are sent and received, so the client's trailing newline ends the message; the
        // expected value is hello socket without it.
        socket.setSendAndReceiveLines(true);
        // afterStart opens the server socket once the sheet runs, so connect has to retry until it
        // listens.
        sheet.getEventDefinition(new String[] {"EventSheetDefinitions", "afterStart"}).setScript("esSocket1.openConnection()");

        EventSheet running = install(sheet);
        try (Socket client = connect(port)) {
            client.getOutputStream().write("hello socket\n".getBytes("UTF-8"));
            client.getOutputStream().flush();
            waitFor(running, "hello socket", true);
        }
        assertEquals("hello socket", running.getInitialHosts());
    }

    @Test
    public void aWorkScheduleEventFiresAtItsTime() throws Exception {
        assertEquals("false", start()[0]);
        // Saves a work schedule with an event due in the current minute; the sheet below names it
        // WS1.
        ScriptingTestSupport.saveWorkScheduleDueThisMinute((ServerImpl) eventManager.getFactoryOwner());

        EventSheet sheet = new EventSheet("WorkScheduleSheet");
        sheet.setName("WorkScheduleSheet");
        WorkScheduleEventContainer workSchedule = new WorkScheduleEventContainer();
        workSchedule.setName("esWorkSchedule1");
        sheet.getContainerForClass(WorkScheduleEventContainer.class).addChild(workSchedule);
        WorkScheduleEventDefinition fired = new WorkScheduleEventDefinition(WorkScheduleEventDefinition.FIRED_WORK_EVENT);
        workSchedule.addChild(fired);
        // The script stores the fired work event's name, which must be shiftStart.
        fired.setScript("eventsheet.setInitialHosts(workEvent.getName())");
        workSchedule.setWorkScheduleName("WS1");

        EventSheet running = install(sheet);
        // Polls up to 150 times at 100 ms, about 15 s.
        for (int i = 0; i < 150 && running.getInitialHosts() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("shiftStart", running.getInitialHosts());
    }

    @Test
    public void anActivityEventRunsItsActivityOnItsThread() throws Exception {
        assertEquals("false", start()[0]);
        EventSheet sheet = new EventSheet("ActivitySheet");
        sheet.setName("ActivitySheet");
        // The container runs CountActivity from ActivitySetConditionTest, whose count output must
        // be 3 here.
        ActivityEventContainer activity = new ActivityEventContainer(CountActivity.class.getName());
        activity.setName("esActivity1");
        sheet.getContainerForClass(ActivityEventContainer.class).addChild(activity);
        ActivityEventDefinition completed = new ActivityEventDefinition("onComplete");
        activity.addChild(completed);
        completed.setScript("eventsheet.setStartPort(\"\" + esActivity1.getOutputItem(\"count\"))");
        // afterStart starts the activity, and onComplete writes its count into startPort.
        sheet.getEventDefinition(new String[] {"EventSheetDefinitions", "afterStart"}).setScript("esActivity1.activityStart()");

        EventSheet running = install(sheet);
        waitFor(running, "3", false);
        assertEquals("3", running.getStartPort());
    }

    @Test
    public void anActivitySetEventRunsItsStepsThroughTheTransitionAndPersistsTheSet() throws Exception {
        assertEquals("false", start()[0]);
        ServerImpl server = (ServerImpl) eventManager.getFactoryOwner();
        ActivitySet set = server.getActivitySetManager().createActivitySet("AS1");
        ActivitySetStep step1 = set.addStep();
        step1.setName("step1");
        step1.setActivityClassName(CountActivity.class.getName());
        ActivitySetStep step2 = set.addStep();
        step2.setName("step2");
        step2.setActivityClassName(CountActivity.class.getName());
        // The initial and terminal steps are save points.
        set.getInitialStep().setSavePoint(true);
        set.getTerminalStep().setSavePoint(true);
        set.addTransition(set.getInitialStep(), step1).setCondition("true");
        // step2 runs only after step1 completed with a count of 3.
        set.addTransition(step1, step2).setCondition("step1.state == COMPLETE && step1.count == 3");
        set.addTransition(step2, set.getTerminalStep()).setCondition("step2.state == COMPLETE");
        // Persistence type 2 is the value checked as the stored persistent state at the end.
        set.setPersistenceType(2);
        // The set must validate with no errors before it is saved and used.
        assertEquals(0, set.validate().getErrors().length);
        assertTrue(set.save(null, "test").isOk());

        EventSheet sheet = new EventSheet("ActivitySetSheet");
        sheet.setName("ActivitySetSheet");
        ActivitySetEventContainer activitySet = new ActivitySetEventContainer();
        activitySet.setName("esActivitySet1");
        sheet.getContainerForClass(ActivitySetEventContainer.class).addChild(activitySet);
        // The transition-end script writes 2 and onComplete writes complete. With autoRun set, no
        // afterStart script is needed to start the set.
        ActivitySetEventDefinition transition = new ActivitySetEventDefinition(ActivitySetEventContainer.ON_TRANSITION_END_EXECUTE);
        activitySet.addChild(transition);
        transition.setScript("eventsheet.setStartPort(\"2\")");
        ActivitySetEventDefinition completed = new ActivitySetEventDefinition("onComplete");
        activitySet.addChild(completed);
        completed.setScript("eventsheet.setInitialHosts(\"complete\")");
        activitySet.setActivitySetName("AS1");
        activitySet.setAutoRun(true);

        EventSheet running = install(sheet);
        waitFor(running, "complete", true);
        assertEquals("2", running.getStartPort());
        assertEquals("complete", running.getInitialHosts());
        // Looks up the runtime set by the key held by the installed container, to read the state
        // stored on the server.
        RuntimeActivitySet stored = server.getRuntimeActivitySetManager().getRuntimeActivitySet(
                ((ActivitySetEventContainer) running.getContainerForClass(ActivitySetEventContainer.class).getChild("esActivitySet1"))
                        .getRuntimeActivitySet().getKey());
        assertEquals(2, stored.getPersistentState());
    }

    /** Installs the sheet as exported (EventSheet.toByteArray) and read back. */
    private EventSheet install(EventSheet sheet) throws Exception {
        // A round trip through toByteArray and fromByteArray. The installed sheet becomes the
        // current one and is returned for polling.
        eventManager.getEnvironment().installEventSheet(EventSheet.fromByteArray(sheet.toByteArray()));
        return eventManager.getEnvironment().getCurrentEventSheet();
    }

    private static void waitFor(EventSheet sheet, String value, boolean initialHosts) throws InterruptedException {
        // Up to 100 polls at 100 ms. The flag picks initialHosts or startPort, and a timeout
        // returns without error.
        for (int i = 0; i < 100 && !value.equals(initialHosts ? sheet.getInitialHosts() : sheet.getStartPort()); i++) {
            Thread.sleep(100);
        }
    }

    private static Socket connect(int port) throws Exception {
        // Retries a refused connection up to 51 times, 100 ms apart, and throws the refusal from
        // the 51st failure, because the sheet opens its server socket after install returns.
        for (int i = 0; ; i++) {
            try {
                return new Socket("localhost", port);
            } catch (java.net.ConnectException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private static boolean answers(int port) {
        // True if anything accepts a connection on the port. Any exception counts as no answer.
        try (Socket s = new Socket("localhost", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
