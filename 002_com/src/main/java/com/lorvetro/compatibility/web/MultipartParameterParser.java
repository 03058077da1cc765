package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.core.eventlog.EventLog;
import com.oreilly.servlet.multipart.FilePart;
import com.oreilly.servlet.multipart.MultipartParser;
import com.oreilly.servlet.multipart.ParamPart;
import com.oreilly.servlet.multipart.Part;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Reads the values a browser posts with a rendered form. Forms are posted as multipart/form-data,
 * which the servlet container does not decode, so the parts are read here once, when the parser is
 * made; the query string parameters are kept as well. Uploaded files are written to a temporary
 * directory of their own and handed out as files.
 */
public class MultipartParameterParser {

    private static final String ENCODING = "UTF-8";

    private final HttpServletRequest request;
    // name -> list of values, in the order they were posted
    private final Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
    // name -> uploaded file on the server, and the name it had on the client
    private final Hashtable<String, File> files = new Hashtable<String, File>();
    private final Hashtable<String, String> fileNames = new Hashtable<String, String>();
    private File uploadDirectory = null;
    private HttpServletRequest parameterRequest = null;

    public MultipartParameterParser(HttpServletRequest request) {
        this.request = request;

        // Query string parameters go in first. For a name posted both ways, the query value comes
        // first, and that is what getStringParameter returns.
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            String[] values = request.getParameterValues(name);
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    add(name, values[i]);
                }
            }
        }

        String type = request.getContentType();
        // The check ignores case. Any other content type leaves only the parameters the container
        // decoded.
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            try {
                // The parser accepts up to Integer.MAX_VALUE bytes and decodes as UTF-8.
                readParts(new MultipartParser(request, Integer.MAX_VALUE, true, true, ENCODING));
            } catch (IOException e) {
                // On a read error, the values read so far are kept and the rest are lost.
                EventLog.logException(e, this, "MultipartParameterParser(request)");
            }
        }
    }

    private void readParts(MultipartParser parser) throws IOException {
        Part part;
        // Parts come in the order posted; readNextPart gives null after the last one.
        while ((part = parser.readNextPart()) != null) {
            String name = part.getName();
            if (part.isParam()) {
                add(name, ((ParamPart) part).getStringValue(ENCODING));
            } else if (part.isFile()) {
                FilePart filePart = (FilePart) part;
                String fileName = filePart.getFileName();
                // A file input left empty posts a part without a file name.
                if (fileName == null) {
                    // The name still gets an empty value, so the field counts as posted.
                    add(name, "");
                } else {
                    if (uploadDirectory == null) {
                        // There is one temporary directory per parser, made only on the first
                        // uploaded file.
                        uploadDirectory = Files.createTempDirectory("upload").toFile();
                        // The directory is registered before its files. deleteOnExit deletes in
                        // reverse order of registration, so the files go first and the directory
                        // is empty when it is removed.
                        uploadDirectory.deleteOnExit();
                    }
                    filePart.writeTo(uploadDirectory);
                    // The path writeTo used: the client's file name inside the upload directory.
                    File file = new File(uploadDirectory, fileName);
                    file.deleteOnExit();
                    // A later file under the same name replaces the earlier entry.
                    files.put(name, file);
                    fileNames.put(name, fileName);
                    // The file name is also recorded as a parameter value, so the field counts as
                    // posted.
                    add(name, fileName);
                }
            }
        }
    }

    /**
     * Duplicates are kept: each posted value is appended under its name.
     */
    private void add(String name, String value) {
        List<String> values = parameters.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            parameters.put(name, values);
        }
        values.add(value);
    }

    /**
     * The request as the servlet received it.
     */
    public HttpServletRequest getHttpServletRequest() {
        return request;
    }

    /**
     * The request with the posted multipart values as its parameters.
     */
    public HttpServletRequest getRequest() {
        if (parameterRequest == null) {
            // The wrapper is made on first use and then reused for this parser.
            parameterRequest = new HttpServletRequestWrapper(request) {
                public String getParameter(String name) {
                    return getStringParameter(name);
                }

                public String[] getParameterValues(String name) {
                    return getStringParameters(name, null);
                }

                public Enumeration getParameterNames() {
                    // Names come in the order they were first posted.
                    return Collections.enumeration(parameters.keySet());
                }

                public Map getParameterMap() {
                    Map<String, String[]> map = new LinkedHashMap<String, String[]>();
                    for (String name : parameters.keySet()) {
                        map.put(name, getStringParameters(name, null));
                    }
                    // A fresh read-only map is built on every call.
                    return Collections.unmodifiableMap(map);
                }
            };
        }
        return parameterRequest;
    }

    /**
     * Returns the first value posted under the name, or null when there is none.
     */
    public String getStringParameter(String name) {
        List<String> values = parameters.get(name);
        return (values == null || values.isEmpty()) ? null : values.get(0);
    }

    public String getStringParameter(String name, String def) {
        String value = getStringParameter(name);
        return (value == null) ? def : value;
    }

    public String[] getStringParameters(String name, String[] def) {
        List<String> values = parameters.get(name);
        // Returns def when the name has no values, else a new array of all its values in posted
        // order.
        return (values == null || values.isEmpty()) ? def : values.toArray(new String[values.size()]);
    }

    /**
     * "true", "on", "yes" and "1" read as true, "false", "off", "no" and "0" as false; a missing
     * or other value gives the default.
     */
    public boolean getBooleanParameter(String name, boolean def) {
        String value = getStringParameter(name);
        if (value == null) {
            return def;
        }
        // The value is trimmed and lower-cased first, so " ON " reads as true.
        value = value.trim().toLowerCase();
        if (value.equals("true") || value.equals("on") || value.equals("yes") || value.equals("1")) {
            return true;
        }
        if (value.equals("false") || value.equals("off") || value.equals("no") || value.equals("0")) {
            return false;
        }
        return def;
    }

    /**
     * The names of the posted values that belong to the control: its own id and the ids made from
     * it ("id:txt", "id:hdn", "id_radio", ...).
     */
    public String[] getParameterNames(CComponent c) {
        String id = ComponentHandler.createName(c);
        Vector<String> names = new Vector<String>();
        for (String name : parameters.keySet()) {
            // Matches the id itself, or names with ":" or "_" right after it. For id "ed1",
            // "ed1:txt" and "ed1_radio" match, but "ed10" does not.
            if (name.equals(id) || name.startsWith(id + ":") || name.startsWith(id + "_")) {
                names.add(name);
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * The uploaded file posted under the name, as written on the server, or null.
     */
    public File getFile(String name) {
        return files.get(name);
    }

    /**
     * The name the uploaded file had on the client, or null.
     */
    public String getFileName(String name) {
        return fileNames.get(name);
    }
}
