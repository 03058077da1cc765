/*
 * Feeds MultipartParameterParser a HttpServletRequest built as a dynamic proxy: the body is a
 * multipart/form-data string and the parameters come from a query map. The field and file helpers
 * build one part each with the shared boundary, and each test closes the body with the final
 * boundary. The tests cover UTF-8 text, repeated fields, query parameters merged in, boolean
 * flags, an uploaded file next to an empty file input, and the parameter names that belong to a
 * control.
 */
package com.lorvetro.compatibility.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.Form;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class MultipartParameterParserTest {

    /**
     * Used both in the content type header and in every part delimiter, so the two always match.
     */
    private static final String BOUNDARY = "----b0undary";

    /** A request as a browser posts a rendered form: multipart/form-data, plus a query string. */
    private static HttpServletRequest post(final Map<String, String[]> query, String body) {
        // Encoded as UTF-8 before measuring, so the content length counts bytes; Grüße has more
        // bytes than characters.
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        final ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        // Both read methods hand off to the byte array stream, so single-byte and bulk reads see
        // the same body.
        final ServletInputStream stream = new ServletInputStream() {
            public int read() {
                return in.read();
            }

            public int read(byte[] b, int off, int len) {
                return in.read(b, off, len);
            }
        };
        // The proxy answers only the methods named in the switch; every other method returns null.
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
            new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    switch (m.getName()) {
                        case "getContentType": return "multipart/form-data; boundary=" + BOUNDARY;
                        case "getContentLength": return bytes.length;
                        case "getInputStream": return stream;
                        case "getParameterNames": return Collections.enumeration(query.keySet());
                        // null for a name not in the query map.
                        case "getParameterValues": return query.get(args[0]);
                        // The first value of a query parameter, or null if it is absent.
                        case "getParameter": return query.containsKey(args[0]) ? query.get(args[0])[0] : null;
                        default: return null;
                    }
                }
            });
    }

    private static String field(String name, String value) {
        // One part: delimiter line, Content-Disposition header, blank line, value, then CRLF
        // before the next delimiter.
        return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n";
    }

    private static String file(String name, String fileName, String content) {
        // The filename attribute and content type mark the part as an uploaded file.
        return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
            + "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n";
    }

    @Test
    public void readsThePostedPartsAndKeepsTheQueryString() {
        MultipartParameterParser mpp = new MultipartParameterParser(post(
            Collections.singletonMap("cmd", new String[] {"login"}),
            field("f:edt", "Grüße") + field("f:lst", "0") + field("f:lst", "2") + "--" + BOUNDARY + "--\r\n"));

        // The non-ASCII value comes back intact, so the body is decoded as UTF-8.
        assertEquals("Grüße", mpp.getStringParameter("f:edt"));
        // cmd comes from the query string, not from the body.
        assertEquals("login", mpp.getStringParameter("cmd"));
        // A repeated field keeps all its values in posted order.
        assertArrayEquals(new String[] {"0", "2"}, mpp.getStringParameters("f:lst", null));
        // The parsed values are also visible through the request that getRequest returns.
        assertArrayEquals(new String[] {"0", "2"}, mpp.getRequest().getParameterValues("f:lst"));
        assertNull(mpp.getStringParameter("missing"));
        // The second argument is returned when the parameter is absent.
        assertEquals("-1", mpp.getStringParameter("missing", "-1"));
    }

    @Test
    public void readsCheckBoxAndTreeFlagsAsBooleans() {
        MultipartParameterParser mpp = new MultipartParameterParser(post(Collections.<String, String[]>emptyMap(),
            field("chk", "on") + field("exp", "1") + field("col", "0") + field("odd", "maybe") + "--" + BOUNDARY + "--\r\n"));

        // "on" and "1" read as true.
        assertTrue(mpp.getBooleanParameter("chk", false));
        assertTrue(mpp.getBooleanParameter("exp", false));
        // "0" reads as false even when the default is true.
        assertFalse(mpp.getBooleanParameter("col", true));
        // An unrecognised value such as "maybe" falls back to the default, here true.
        assertTrue(mpp.getBooleanParameter("odd", true));
        assertFalse(mpp.getBooleanParameter("absent", false));
    }

    @Test
    public void keepsAnUploadedFileAndIgnoresAnEmptyFileInput() throws Exception {
        MultipartParameterParser mpp = new MultipartParameterParser(post(Collections.<String, String[]>emptyMap(),
            file("f:fb1", "notes.txt", "line one\nline two") + file("f:fb2", "", "") + "--" + BOUNDARY + "--\r\n"));

        assertEquals("notes.txt", mpp.getFileName("f:fb1"));
        // The file holds the uploaded bytes, newline included.
        assertEquals("line one\nline two", new String(Files.readAllBytes(mpp.getFile("f:fb1").toPath()), StandardCharsets.UTF_8));
        // A file input with an empty file name and no content gives no file.
        assertNull(mpp.getFile("f:fb2"));
    }

    @Test
    public void namesTheValuesThatBelongToAControl() {
        Form form = new Form();
        form.setName("f");
        Edit edit = new Edit();
        edit.setName("dtp");
        form.add(edit);
        MultipartParameterParser mpp = new MultipartParameterParser(post(Collections.<String, String[]>emptyMap(),
            field("f:dtp", "a") + field("f:dtp:txt", "b") + field("f:dtp2", "c") + "--" + BOUNDARY + "--\r\n"));

        // f:dtp and f:dtp:txt belong to control dtp of form f, while f:dtp2 shares the prefix but
        // not the name, so it is left out.
        String[] names = mpp.getParameterNames(edit);
        // Sorted, because the order of the returned names is not relied on.
        Arrays.sort(names);
        assertArrayEquals(new String[] {"f:dtp", "f:dtp:txt"}, names);
    }
}
