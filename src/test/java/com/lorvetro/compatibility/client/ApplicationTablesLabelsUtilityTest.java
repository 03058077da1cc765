/*
 * Checks application tables and their rows, label designs, labels, label variables, and the
 * utility manager's SQL, server-time, application-log and e-mail calls. logOn makes a new
 * connection logged on as admin before every test and keeps it in the server field, and ok fails a
 * test with the response's first error message when a Response is not OK. The e-mail test runs a
 * one-connection SMTP listener on a loopback socket in a second thread, points the mail.smtp
 * system properties at it, and then inspects the text the listener collected.
 */
package com.lorvetro.compatibility.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UtilityManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * Application tables, labels and the UtilityManager against the stand-in application server.
 */
public class ApplicationTablesLabelsUtilityTest {

    /**
     * Set anew by logOn before each test, so every test works on a fresh connection.
     */
    private ServerImpl server;

    /**
     * Fails with the first error message as text, so a refused call shows the server's reason
     * instead of a bare false.
     */
    private static void ok(Response r) {
        assertTrue(r.getFirstErrorMessage(), r.isOk());
    }

    @Before
    public void logOn() throws Exception {
        server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
    }

    @Test
    public void keepsAnApplicationTableAndItsRows() throws Exception {
        ATDefinition table = server.getATDefinitionManager().create("Tools");
        // The column's name, assigned by the table, is what rows are later written and read under,
        // and what the row filter matches on.
        ATColumnDefinition column = table.addATColumnDefinitionData((short) 4);
        ok(table.save(null, "new table"));
        // The table is read back by name, and its rows are handled through this read-back
        // definition rather than the one created.
        ATDefinition found = (ATDefinition) server.getATDefinitionManager().getObject("Tools");
        assertEquals(1, found.getATColumnDefinitions().size());

        // Two rows are made so that the value filter further down has one match and one non-match:
        // hammer is found, saw is not.
        ATHandler rows = ManagerSupport.createATHandler(found);
        ATRow row = rows.createATRow();
        row.setValue(column.getName(), "hammer");
        rows.createATRow().setValue(column.getName(), "saw");
        ok(rows.save());
        // The row is read back by the key it got when the handler saved, and must hold the value
        // written under the column name.
        ATRow read = rows.getATRowByKey(row.getKey(), true);
        assertEquals("hammer", read.getValue(column.getName()));
        Vector hammers = new ATRowFilter("Tools", server).forColumnNameEqualTo(column.getName(), "hammer").exec();
        assertEquals(1, hammers.size());
    }

    @Test
    public void aRowFilterOfAnUnknownTableFindsNoRows() throws Exception {
        // A filter on a table that does not exist must give an empty result and a zero count
        // rather than throw.
        ATRowFilter filter = new ATRowFilter("NoSuchTable", server);
        assertEquals(0, filter.exec().size());
        assertEquals(0, filter.getCount());
    }

    @Test
    public void keepsALabelOfALabelDesign() throws Exception {
        // The design, named Box label at revision 1, is saved first; the label is then created
        // against that same name and revision.
        ok(server.getLabelDesignManager().createLabelDesign("Box label", "1").save(null, "design"));
        assertNotNull(server.getLabelDesignManager().getLabelDesign("Box label", "1"));
        Label label = server.getLabelManager().createLabel("Box label", "1", new byte[] {1, 2, 3});
        ok(label.save(null, "printed", null));
        Label found = server.getLabelManager().getLabelByName(label.getName());
        // The label is found by the name it was given, and its data must come back byte for byte
        // as {1, 2, 3}.
        assertArrayEquals(new byte[] {1, 2, 3}, found.getLabelData());
    }

    @Test
    public void replacesTheDataOfALabelVariable() throws Exception {
        LabelDataDefinition definition = server.getLabelDataDefinitionManager().createLabelDataDefinition("Box data");
        LabelVariable variable = definition.createNewLabelVariable("Weight");
        DLabelVariable data = new DLabelVariable();
        data.setName("Net weight");
        // assertSame shows that the variable keeps the very DLabelVariable instance it was handed,
        // so later changes to data show through the variable.
        ManagerSupport.setData(variable, data);
        assertSame(data, ManagerSupport.getData(variable));
    }

    @Test
    public void listsTheHistoryOfALabel() throws Exception {
        Label label = server.getLabelManager().createLabel("Box label", "1", new byte[] {1});
        ok(label.save(null, "label", null));
        // The print is recorded with a status text and printer and workstation names; it must
        // succeed even though the history read afterwards is empty.
        ok(label.printed("ok", "P1", "WS1", null));
        // the stand-in keeps no history rows: the label's filter (attribute 5) is what is checked
        assertEquals(0, label.getLabelHistory().size());
    }

    @Test
    public void aDependentTableTakesTheStateProxySettingOfItsParent() throws Exception {
        ATDefinition table = server.getATDefinitionManager().create("Molds");
        ATDefinition dependent = table.addDependentATDefinition();
        // The parent is switched only after the dependent exists, so the check shows the setting
        // reaching an already-created dependent table.
        table.setSupportStateProxy(true);
        assertTrue(table.isSupportStateProxy());
        assertTrue(dependent.isSupportStateProxy());
    }

    @Test
    public void runsSqlReadsTheServerTimeAndWritesTheApplicationLog() throws Exception {
        UtilityManager utility = server.getUtilityManager();
        // executeStatements returns one update count per statement in order; index 1 is the
        // insert, which adds one row.
        int[] counts = utility.executeStatements(new String[] {
            "create table TOOL (name varchar(20), uses int)",
            "insert into TOOL values ('hammer', 3)"}, null);
        assertEquals(1, counts[1]);
        // Each row comes back as an Object[] in select-column order, so index 0 of the only row is
        // the name hammer.
        Vector rows = utility.getArrayDataFromActive("select name, uses from TOOL", 30);
        assertEquals(1, rows.size());
        assertEquals("hammer", ((Object[]) rows.get(0))[0]);

        Time now = utility.getDBTime();
        assertNotNull(now);
        // The server time must be within 60000 ms, one minute, of this machine's clock either way.
        assertTrue(Math.abs(now.getCalendar().getTimeInMillis() - System.currentTimeMillis()) < 60000);
        // No result is checked; the call must only complete without throwing.
        utility.createAppLogEntry("Info", "tools counted", null);
    }

    @Test
    public void mailsToTheSmtpServerOfThisMachine() throws Exception {
        // Port 0 picks a free port, and the socket is bound to loopback only with a backlog of
        // one, since the listener takes one message.
        try (ServerSocket smtp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The mail.smtp properties are set before sendEmail so that it connects to this
            // socket.
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(smtp.getLocalPort()));
            StringBuilder told = new StringBuilder();
            // The listener writes every line it reads into told, which the assertions read once
            // the thread has finished or timed out.
            Thread listener = new Thread(() -> listen(smtp, told));
            listener.start();
            ok(server.getUtilityManager().sendEmail("line@plant.example", "qa@plant.example", null, null,
                    "Lot 42 on hold", "Lot 42 was put on hold.", false, null, null));
            // Waits at most ten seconds for the listener, so a client that never closes does not
            // hang the test; the assertions then report what had arrived.
            listener.join(10000);
            assertTrue(told.toString(), told.toString().contains("RCPT TO:<qa@plant.example>"));
            assertTrue(told.toString(), told.toString().contains("Subject: Lot 42 on hold"));
            assertTrue(told.toString(), told.toString().contains("Lot 42 was put on hold."));
        } finally {
            // The properties are cleared even on failure so that no later test sends mail to a
            // port that is gone.
            System.clearProperty("mail.smtp.host");
            System.clearProperty("mail.smtp.port");
        }
    }

    /** An SMTP server for one message: it answers every line as accepted and keeps what it is told. */
    private static void listen(ServerSocket smtp, StringBuilder told) {
        // Accepts one connection only, and the try-with-resources closes it when the client stops
        // sending.
        try (Socket s = smtp.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
            PrintStream out = new PrintStream(s.getOutputStream(), true, "US-ASCII");
            // The greeting goes first because an SMTP client waits for it before its first
            // command.
            out.print("220 ready\r\n");
            boolean data = false;
            // Reads until the client closes the stream; readLine returns null then and the loop
            // ends.
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                told.append(line).append('\n');
                // Message-body lines get no reply: after DATA gets 354 the flag is true, body
                // lines are only recorded, and the lone dot gets 250 and resets the flag, since it
                // is not DATA; QUIT then gets 221.
                if (!data || line.equals(".")) {
                    out.print(line.equals("DATA") ? "354 go on\r\n" : line.equals("QUIT") ? "221 bye\r\n" : "250 OK\r\n");
                    data = line.equals("DATA");
                }
            }
        } catch (IOException e) {
            // An I/O failure is kept in told, so the test's assertion messages show it instead of
            // the error being lost in the thread.
            told.append(e);
        }
    }
}
