/*
 * Each test starts a fresh event server on a free Jetty port, saves an event sheet with one
 * web-service event under the container Echo on that server, and lets start() fetch and run the
 * sheet. The tests then POST hand-built SOAP 1.1 envelopes for signalEvent2 to /soap/EventService
 * and check the response text. signalEvent2 builds the envelope; call sends it and reads back the
 * body. The sheet's name goes into the configuration before start(), which loads the sheet by that
 * name.
 */
package com.lorvetro.eventmanager.ws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.eventmanager.ShopOperationsServerConfiguration;
import com.lorvetro.eventmanager.sheet.EMEvent;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.WebServiceEventContainer;
import com.lorvetro.eventmanager.sheet.WebServiceEventDefinition;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The event server's SOAP endpoint (/soap/EventService, SoapServlet through XFire) against the
 * stand-in application server (src/test/resources/jndi.properties): a SOAP request fires the
 * web-service event it names on the event sheet the server runs, handing the script the request's
 * data, and answers with what the script gives back.
 */
public class SoapServletTest {

    /**
     * Namespace of the service's elements; the request's ws prefix is bound to it.
     */
    private static final String NS = "http://ws.eventmanager.lorvetro.com";

    private ShopOperationsServerConfiguration config;
    private EventManager eventManager;

    @Before
    public void start() throws Exception {
        config = new ShopOperationsServerConfiguration();
        config.setIiopURL("iiop://" + UUID.randomUUID() + ":3700");
        try (ServerSocket free = new ServerSocket(0)) {
            config.setJettyPort(free.getLocalPort());
        }
        EventManager.org_pingServerDuration = 1;
        EventManager.org_pingServerMaxTime = 2;
        EventManager.clearEventManager();
        ServerImpl.clear();
        eventManager = EventManager.createEventManager(null, config);
        ServerImpl server = eventManager.getEnvironment().getServer();
        // the servers of earlier tests are of the same site, whose object caches are shared
        server.getSiteCache().clearAllCaches();

        EventSheet sheet = new EventSheet("SoapSheet");
        sheet.setName("SoapSheet");
        WebServiceEventContainer echo = new WebServiceEventContainer();
        echo.setName("Echo");
        sheet.getContainerForClass(WebServiceEventContainer.class).addChild(echo);
        WebServiceEventDefinition invoked = new WebServiceEventDefinition(WebServiceEventDefinition.EVENT);
        echo.addChild(invoked);
        // the script answers with the strings the request carried, the first one changed
        invoked.setScript("wsData[0] = \"echo \" + wsData[0]\nwsData");
        // the sheet is on the server, where the builder saves it; start() fetches and runs it
        EventSheetHolder holder = server.getEventSheetManager().createEventSheetHolder("SoapSheet");
        // The holder stores the sheet in its byte form. The save must succeed, or start() has no
        // sheet to fetch.
        holder.setEventSheet(sheet.toByteArray());
        assertTrue(holder.save(null, "test").isOk());
        // Names the sheet that start() fetches and runs.
        config.setEventSheetName("SoapSheet");
        String[] failure = eventManager.start();
        // failure[1] is shown as the message when failure[0] is not "false".
        assertEquals(failure[1], "false", failure[0]);
        assertEquals("SoapSheet", eventManager.getEnvironment().getCurrentEventSheetName());
    }

    @After
    public void stop() {
        if (eventManager != null) {
            eventManager.stop();
        }
        EventManager.clearEventManager();
    }

    @Test
    public void signalEvent2AnswersWithTheScriptOfTheSheetsWebServiceEvent() throws Exception {
        // The request carries A1 and 7, and the script prefixes only the first. The answer
        // therefore holds the element texts "echo A1" and "7", matched here by their closing tags.
        String answer = call(signalEvent2("Echo", "A1", "7"));
        assertTrue(answer, answer.contains("signalEvent2Response"));
        assertFalse(answer, answer.contains("Fault"));
        assertTrue(answer, answer.contains("echo A1</") && answer.contains(">7</"));

        // Exactly one event is recorded: the one this request fired.
        List history = eventManager.getEnvironment().getEventHistories(false);
        assertEquals(1, history.size());
        EMEvent fired = (EMEvent) history.get(0);
        assertEquals("Echo", fired.getEventDefinition().getParent().getName());
        // The first argument is named wsData, the name the script uses for the request's strings.
        assertEquals("wsData", fired.getArgs()[0].getName());
        // the request's strings, as the script changed them
        assertArrayEquals(new String[] {"echo A1", "7"}, (String[]) fired.getArgs()[0].getArgument());
    }

    @Test
    public void anEventTheSheetDoesNotDefineAnswersWithoutAResult() throws Exception {
        // The sheet defines no NoSuchEvent. The server still answers with a normal
        // signalEvent2Response, not a SOAP fault, and the response carries no string elements.
        String answer = call(signalEvent2("NoSuchEvent", "x"));
        assertTrue(answer, answer.contains("signalEvent2Response"));
        assertFalse(answer, answer.contains("<string>") || answer.contains(":string>"));
        assertFalse(answer, answer.contains("Fault"));
    }

    /**
     * in0 holds the event name, and in1 wraps each data value in its own string element, in the
     * given order. Values are appended without XML escaping.
     */
    private static String signalEvent2(String event, String... data) {
        StringBuilder xml = new StringBuilder();
        xml.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ws=\"")
                .append(NS).append("\"><soap:Body><ws:signalEvent2><ws:in0>").append(event).append("</ws:in0><ws:in1>");
        for (String d : data) {
            xml.append("<ws:string>").append(d).append("</ws:string>");
        }
        return xml.append("</ws:in1></ws:signalEvent2></soap:Body></soap:Envelope>").toString();
    }

    private String call(String request) throws Exception {
        URL url = new URL("http://localhost:" + config.getJettyPort() + "/soap/EventService");
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        // SOAP 1.1 over HTTP sends a SOAPAction header, here as an empty quoted value.
        http.setRequestProperty("SOAPAction", "\"\"");
        try (OutputStream out = http.getOutputStream()) {
            out.write(request.getBytes("UTF-8"));
        }
        int code = http.getResponseCode();
        // HttpURLConnection's getInputStream throws for codes of 400 and above, so the error
        // stream supplies the body of a fault response instead.
        InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the body until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0;) {
            body.write(buffer, 0, n);
        }
        in.close();
        http.disconnect();
        return body.toString("UTF-8");
    }
}
