/*
 * Starts an event manager with a random IIOP host and a free Jetty port, installs an event sheet
 * holding one user web service container, and posts a SOAP call to it over HTTP. The reply must
 * carry the script's result. The environment's event history must record exactly one fired event,
 * with the method name and the named argument. The After method stops the manager and clears the
 * shared EventManager, so the next test starts fresh.
 */
package com.lorvetro.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.eventmanager.sheet.EMEvent;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.UserWebServiceEventContainer;
import com.lorvetro.eventmanager.sheet.UserWebServiceEventDefinition;
import com.lorvetro.eventmanager.ws.GreetingService;
import com.lorvetro.eventmanager.ws.GreetingServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;

/**
 * A user web service of the running event sheet (installUserWebServices: a UserSoapServletN under
 * /containerName/*), against the stand-in application server: its SOAP call fires the sheet's
 * user web-service event with the method and its arguments.
 */
public class UserSoapServletTest {

    private ShopOperationsServerConfiguration config;
    private EventManager eventManager;

    @After
    public void stop() {
        if (eventManager != null) {
            eventManager.stop();
        }
        EventManager.clearEventManager();
    }

    @Test
    public void theSheetsUserServiceAnswersItsCallThroughTheSheetsEvent() throws Exception {
        config = new ShopOperationsServerConfiguration();
        // A random UUID as host name gives each run its own server URL.
        config.setIiopURL("iiop://" + UUID.randomUUID() + ":3700");
        try (ServerSocket free = new ServerSocket(0)) {
            config.setJettyPort(free.getLocalPort());
        }
        // These are static fields set before createEventManager; being static, they stay set for
        // later tests in the same JVM.
        EventManager.org_pingServerDuration = 1;
        EventManager.org_pingServerMaxTime = 2;
        EventManager.clearEventManager();
        ServerImpl.clear();
        eventManager = EventManager.createEventManager(null, config);
        // start returns a string array whose first element is "false" when nothing failed.
        assertEquals("false", eventManager.start()[0]);

        EventSheet sheet = new EventSheet("GreetingSheet");
        sheet.setName("GreetingSheet");
        UserWebServiceEventContainer service = new UserWebServiceEventContainer();
        service.setName("Greetings");
        service.setInterfaceClass(GreetingService.class.getName());
        service.setImplementationClass(GreetingServiceImpl.class.getName());
        sheet.getContainerForClass(UserWebServiceEventContainer.class).addChild(service);
        UserWebServiceEventDefinition invoked = new UserWebServiceEventDefinition(UserWebServiceEventDefinition.EVENT);
        service.addChild(invoked);
        invoked.setScript("\"Hello \" + name");

        // what startEventSheet does with the sheet it fetched from the server
        eventManager.getEnvironment().installEventSheet(EventSheet.fromByteArray(sheet.toByteArray()));
        // The sheet is installed only after a round trip through toByteArray and fromByteArray, so
        // its serialized form is what runs. The service of the installed sheet then becomes
        // reachable under /Greetings/.
        eventManager.installUserWebServices(eventManager.getEnvironment().getCurrentEventSheet());

        // The body element greet in the service's namespace names the method, and in0 carries its
        // first argument, which the script reads as name.
        String answer = call("/Greetings/GreetingService",
                "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ws=\"http://ws.eventmanager.lorvetro.com\">"
                + "<soap:Body><ws:greet><ws:in0>Ann</ws:in0></ws:greet></soap:Body></soap:Envelope>");
        assertTrue(answer, answer.contains("greetResponse"));
        assertTrue(answer, answer.contains(">Hello Ann</"));
        assertFalse(answer, answer.contains("Fault"));

        // The history must hold only the event fired by this SOAP call. Its first argument carries
        // the method name greet, and its second the parameter name and value.
        List history = eventManager.getEnvironment().getEventHistories(false);
        assertEquals(1, history.size());
        EMEvent fired = (EMEvent) history.get(0);
        assertEquals("Greetings", fired.getEventDefinition().getParent().getName());
        assertEquals("greet", fired.getArgs()[0].getArgument());
        assertEquals("name", fired.getArgs()[1].getName());
        assertEquals("Ann", fired.getArgs()[1].getArgument());
    }

    /**
     * Posts the request as UTF-8 XML with an empty SOAPAction header and returns the body as text.
     * For a status of 400 or more it reads the error stream instead, so a SOAP fault still reaches
     * the asserts as text.
     */
    private String call(String path, String request) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + config.getJettyPort() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        http.setRequestProperty("SOAPAction", "\"\"");
        try (OutputStream out = http.getOutputStream()) {
            out.write(request.getBytes("UTF-8"));
        }
        int code = http.getResponseCode();
        InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends when read returns 0 or -1, and the whole body is gathered before it is
        // decoded as UTF-8.
        for (int n; (n = in.read(buffer)) > 0;) {
            body.write(buffer, 0, n);
        }
        in.close();
        http.disconnect();
        return body.toString("UTF-8");
    }
}
