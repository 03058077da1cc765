/*
 * Seeds an application server with the form WebTest as the admin's start form, then serves
 * AdvantageServlet.servlets and the web root on a free port. Each test drives that server through
 * its own Browser. The Browser keeps cookies and the last page, and posts multipart bodies that
 * carry the page's postCount. Small regex helpers read titles, input values and label texts out of
 * the returned HTML. startServer keeps a fixed order: it seeds first, then passes the same server
 * URL to the servlet, then starts the web server and waits until the port accepts connections.
 */
package com.lorvetro.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Acme.Serve.Serve;

import com.lorvetro.activity.ActivityList;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.ServerFactory;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.servlet.ShopOperationsServlet;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.FileBrowser;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.ListBox;
import com.lorvetro.compatibility.ui.TreeView;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.web.EditHandler;
import com.lorvetro.core.eventlog.ShopOpsServerLog;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web client as AdvantageServlet serves it (its servlets and the web root, on a free port),
 * against a stand-in application server of its own whose admin user opens a form with an edit, a
 * button, a list, a grid, a tree and a file browser. Each test is a browser session of its own.
 */
public class AdvantageServletTest {

    /**
     * Name prefix of the log-on dialog's controls: edt0 is the user field, edt1 the password field
     * and btn1 the submit button.
     */
    private static final String LOGON = "WEB_DialogTextEntry2";
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // the web client's add-on jar folder (logs/jars/ThinClientServer) goes under target
        ShopOpsServerLog.setLogFolder(new File("target/logs").getAbsolutePath());
        // A random UUID as the host makes the URL unique to this run. The same URL is used for
        // seeding and handed to ShopOperationsServlet.
        String url = "iiop://" + UUID.randomUUID() + ":3700";
        // A site of its own keeps the shared site cache apart from other tests; sessions time out
        // after one idle minute.
        String site = System.setProperty("standin.appserver.site", "15");
        System.setProperty("standin.appserver.clientTimeout", "1");
        try {
            // Both properties are only in force while seeding; the finally block resets them even
            // if seeding fails.
            seed(url);
        } finally {
            restore("standin.appserver.site", site);
            System.clearProperty("standin.appserver.clientTimeout");
        }
        ShopOperationsServlet.setServerInfo(url, null);
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Serve.start runs on a daemon thread, so the test thread can go on and the server does
        // not keep the JVM alive.
        Thread t = new Thread(new Runnable() {
            public void run() {
                Serve.start(port, AdvantageServlet.servlets, new String[] {"/", "compatibilityWeb\\webroot"}, false, false);
            }
        });
        t.setDaemon(true);
        t.start();
        // Tries to connect up to 100 times, 100 ms apart (about 10 seconds), and returns on the
        // first success. If the server never answers, setup ends anyway and each test then fails
        // on its first request.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("localhost", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        // Stops the web server and clears the registered servers, so later test classes start
        // without this class's server.
        Serve.stop();
        ServerImpl.clear();
        // The servlet puts the file functions in web mode for the whole JVM.
        com.lorvetro.compatibility.ui.File.setWeb(false);
    }

    /**
     * A null value means the property was unset before, so it is cleared rather than set.
     */
    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    /**
     * The name set here is what the form's scripts use and what the rendered ids carry after the
     * form name, for example WebTest:edtName.
     */
    private static <T extends CControl> T place(T c, String name, int x, int y, int w, int h) {
        c.setName(name);
        c.setPreferredSize(new Dimension(w, h));
        c.setSize(w, h);
        c.setLocation(x, y);
        return c;
    }

    /** Saves the form WebTest and makes it the admin's start form; the seeding server stays logged on. */
    private static void seed(String url) throws Exception {
        ServerImpl server = (ServerImpl) ServerFactory.connectServer(url, null);
        // The registry is cleared before this server becomes the default, so the form and user
        // managers used below belong to it.
        ServerImpl.clear();
        ServerImpl.setDefaultServer(server);
        server.login("admin", "admin");

        Form f = new Form();
        f.setName("WebTest");
        f.setPreferredSize(new Dimension(600, 300));
        f.setSize(600, 300);
        f.add(place(new Edit(), "edtName", 10, 10, 200, 22));
        FlatButton apply = place(new FlatButton(), "btnApply", 220, 10, 80, 24);
        apply.setText("Apply");
        // The script uses the control names as variables: it reads edtName's text and writes
        // "Hello " plus that text to lblOut.
        apply.setClickScript("lblOut.setText(\"Hello \" + edtName.getText())");
        f.add(apply);
        FlatLabel out = place(new FlatLabel(), "lblOut", 310, 10, 200, 22);
        out.setText("-");
        f.add(out);
        ListBox list = place(new ListBox(), "lstParts", 10, 45, 150, 100);
        list.setItems(new Object[] {"P-100", "P-200"});
        f.add(list);
        f.add(place(new DsGrid(), "grdParts", 170, 45, 250, 100));
        f.add(place(new TreeView(), "treArea", 430, 45, 160, 100));
        f.add(place(new FileBrowser(), "fbUpload", 10, 160, 300, 25));
        FlatButton read = place(new FlatButton(), "btnRead", 320, 160, 80, 24);
        read.setText("Read");
        // Opens the uploaded file through the browser control's server-side file and shows the
        // control's text, a colon and the file's first line. With the upload used below, that
        // gives "upload.txt: first line".
        read.setClickScript("import(\"java.io.*\")\nr = BufferedReader(FileReader(fbUpload.getFile()))\n"
            + "lblFile.setText(fbUpload.getText() + \": \" + r.readLine())\nr.close()");
        f.add(read);
        FlatLabel file = place(new FlatLabel(), "lblFile", 410, 160, 180, 22);
        file.setText("-");
        f.add(file);
        // Grids and trees are filled when the form starts.
        f.setInitFormScript("grdParts.setNumberOfRows(1)\ngrdParts.setCellText(0, 0, \"P-100\")\n"
            + "n = treArea.addNode(\"Plant\")\nn.addNode(\"Line 1\")\nn.expand()");

        // The form is saved from its serialized bytes and then set as the admin's start form. If
        // saving the user fails, setup fails and so does every test.
        DeAnzaForm form = server.getFormManager().createForm("WebTest");
        form.setForm(f.toByteArray());
        form.Save(null, "web test");
        User admin = server.getUserManager().getCurrentUser();
        admin.setForm(form);
        assertTrue(admin.save(null, "web test").isOk());
    }

    /** A browser: keeps the session cookies and posts forms as multipart/form-data. */
    private static class Browser {
        /**
         * Cookies keep their arrival order; a later Set-Cookie with the same name replaces the
         * earlier value.
         */
        private final Map<String, String> cookies = new LinkedHashMap<String, String>();
        String host = "localhost";
        /**
         * page is the body of the last response and refresh is that response's Refresh header, or
         * null if it had none.
         */
        String page;
        String refresh;

        String get(String path) throws Exception {
            return send(path, null, null);
        }

        /** Posts the current form with the trigger and values; a value of byte[] is a file. */
        String post(String trigger, Object... namesAndValues) throws Exception {
            String boundary = "----web" + UUID.randomUUID();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            part(body, boundary, "trigger", trigger);
            // postCount is copied from the current page, so a post needs an earlier response. If
            // the page has no such input, String.valueOf sends the text "null".
            part(body, boundary, "postCount", inputValue(page, "postCount"));
            // Arguments come in name, value pairs; an odd count ends with an
            // ArrayIndexOutOfBoundsException on the missing value.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                part(body, boundary, (String) namesAndValues[i], namesAndValues[i + 1]);
            }
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            // Every post goes to /ProductionCentre whatever page was loaded.
            return send("/ProductionCentre", "multipart/form-data; boundary=" + boundary, body.toByteArray());
        }

        /**
         * Writes one multipart part. A byte[] value becomes a text/plain file named upload.txt;
         * any other value is sent as its String.valueOf text in UTF-8.
         */
        private static void part(ByteArrayOutputStream body, String boundary, String name, Object value) throws Exception {
            StringBuilder h = new StringBuilder("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"");
            byte[] data;
            if (value instanceof byte[]) {
                h.append("; filename=\"upload.txt\"\r\nContent-Type: text/plain");
                data = (byte[]) value;
            } else {
                data = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
            }
            body.write(h.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
            body.write(data);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }

        private String send(String path, String type, byte[] body) throws Exception {
            // The host field lets a test reach the same port by address instead of by name.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":" + port + path).openConnection();
            c.setReadTimeout(60000);
            StringBuilder cookie = new StringBuilder();
            // Joins the stored cookies into one header, for example "a=1; b=2".
            for (Map.Entry<String, String> e : cookies.entrySet()) {
                cookie.append(cookie.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
            }
            if (cookie.length() > 0) c.setRequestProperty("Cookie", cookie.toString());
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", type);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            // Any status other than 200 fails the test; reading the code also sends the request.
            assertEquals(200, c.getResponseCode());
            List<String> set = c.getHeaderFields().get("Set-Cookie");
            if (set != null) {
                for (String s : set) {
                    // Keeps only the name=value before the first ';'. For example, "id=abc;
                    // Path=/" stores id with the value abc.
                    String pair = s.split(";")[0];
                    cookies.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            refresh = c.getHeaderField("Refresh");
            try (InputStream in = c.getInputStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return page;
        }

        String title() {
            // Returns null before the first request, and otherwise the text of the first title
            // element.
            return page == null ? null : find("<title>([^<]*)</title>", page);
        }

        /** Logs on through the log-on dialog; the password goes as the page script sends it. */
        String logOn(String user, String password) throws Exception {
            // The log-on page is fetched only if the current page is not already it, so after the
            // error dialog is dismissed, the page that dialog returned is used directly.
            if (!"Logon Information".equals(title())) get("/ProductionCentre");
            assertEquals("Logon Information", title());
            // The password field gets the password encoded by EditHandler.encrypt with the field's
            // name, and btn1:click is the trigger.
            return post(LOGON + ":btn1:click", LOGON + ":edt0", user,
                LOGON + ":edt1", EditHandler.encrypt(password, LOGON + ":edt1"));
        }
    }

    private static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Returns the first group of the first match, or null when nothing matches.
        return m.find() ? m.group(1) : null;
    }

    /** The value of the input with the name, whatever the order of its attributes. */
    private static String inputValue(String page, String name) {
        // Matches only single-quoted attributes. Pattern.quote keeps the colons in names literal,
        // and an input with no value attribute gives null.
        String input = find("(<input[^>]*name='" + Pattern.quote(name) + "'[^>]*>)", page);
        return input == null ? null : find("value='([^']*)'", input);
    }

    private static String label(String page, String id) {
        // Takes the text after the element with the id, skipping an optional nobr wrapper, up to
        // the next tag.
        return find("id='" + Pattern.quote(id) + "'[^>]*>(?:<nobr[^>]*>)?([^<]*)", page);
    }

    @Test
    public void logOnPageShowsAWrongPasswordIsRefusedAndTheRightOneOpensTheStartForm() throws Exception {
        Browser b = new Browser();
        assertTrue(b.get("/").contains("ProductionCentre"));
        b.get("/ProductionCentre");
        assertEquals("Logon Information", b.title());

        b.logOn("admin", "wrong");
        assertEquals("Error", b.title());
        assertEquals("Invalid user account or password.", label(b.page, "WEB_DialogError:lbl1").trim());

        // Dismissing the error dialog brings back the log-on page, which logOn then reuses.
        b.post("WEB_DialogError:btn1:click");
        b.logOn("admin", "admin");
        assertTrue(b.page.contains("<form") && b.page.contains("id='WebTest'"));
    }

    @Test
    public void pagesPostToTheSameServerURLWhateverHostTheirBrowserUsed() throws Exception {
        Browser byName = new Browser();
        byName.get("/ProductionCentre");
        Browser byAddress = new Browser();
        byAddress.host = "127.0.0.1";
        byAddress.get("/ProductionCentre");
        assertEquals(find("<form[^>]*action='([^']*)'", byName.page), find("<form[^>]*action='([^']*)'", byAddress.page));
        assertEquals(find("src='([^']*/FileServlet)", byName.page), find("src='([^']*/FileServlet)", byAddress.page));
    }

    @Test
    public void loggingOnLoadsTheClientAddOns() throws Exception {
        // The flag is reset first, so the assertion proves that this log-on loaded the add-ons.
        ActivityList.isActivityLoaded = false;
        new Browser().logOn("admin", "admin");
        assertTrue(ActivityList.getIsActivityLoaded());
    }

    @Test
    public void theStartFormRendersItsControlsAsHtml() throws Exception {
        Browser b = new Browser();
        String page = b.logOn("admin", "admin");
        assertTrue(page.matches("(?s).*<input[^>]*id='WebTest:edtName'[^>]*type='text'.*"));
        assertTrue(page.contains("submitTrigger('WebTest:btnApply', 'click')"));
        // Option values are zero-based indexes, so P-200, the second item, has value 1.
        assertTrue(page.matches("(?s).*<select[^>]*id='WebTest:lstParts'.*<option value='1'>P-200</option>.*"));
        assertTrue(page.matches("(?s).*<table[^>]*id='WebTest:grdParts:body'.*P-100.*"));
        assertEquals("Line 1", label(page, "WebTest:treArea:0:0:txt"));
        assertTrue(page.matches("(?s).*<input[^>]*name='WebTest:fbUpload'[^>]*type='file'.*"));
        assertTrue(page.contains("enctype='multipart/form-data'"));
    }

    @Test
    public void aPostedValueReachesTheControlAndTheButtonScriptRuns() throws Exception {
        Browser b = new Browser();
        b.logOn("admin", "admin");
        b.post("WebTest:btnApply:click", "WebTest:edtName", "World");
        assertEquals("Hello World", label(b.page, "WebTest:lblOut"));
        // The edit renders the posted value back in its input.
        assertEquals("World", inputValue(b.page, "WebTest:edtName"));
    }

    @Test
    public void anUploadedFileIsReadOnTheServer() throws Exception {
        Browser b = new Browser();
        b.logOn("admin", "admin");
        b.post("WebTest:btnRead:click", "WebTest:fbUpload", "first line\nsecond\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("upload.txt: first line", label(b.page, "WebTest:lblFile"));
    }

    @Test
    public void anIdleSessionExpiresAndAsksToLogOnAgain() throws Exception {
        Browser b = new Browser();
        b.logOn("admin", "admin");
        b.get("/ProductionCentre");
        // The page reloads itself after the timeout (one minute here).
        assertEquals("60", b.refresh);
        // Waits one second longer than the one-minute session timeout set while seeding.
        Thread.sleep(61000);
        b.get("/ProductionCentre");
        assertEquals("Session Expired", b.title());
        // Confirming the expiry dialog leads back to the log-on page.
        b.post("WEB_DialogOk:btn1:click");
        assertEquals("Logon Information", b.title());
    }
}
