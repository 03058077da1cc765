/*
 * Exports two saved parts to a file, reads the file back with its metadata, and imports the
 * objects into a second, empty server. It then confirms that both parts arrive with their fields.
 * Each server comes from logOn, which also makes it the default server.
 */
package com.lorvetro.compatibility.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ServerFactory;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The builder's File > Export... and File > Import... (job 4) through its own code: DSXExporter
 * writes the file, DSXUtilities reads it back with the metadata DlgImport shows, and the builder's
 * ImportTask imports it into an empty stand-in server.
 */
public class ImportTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearDefaultServer() {
        ServerImpl.clear();
    }

    /**
     * Each call connects to a new random host and replaces the default server, so the source and
     * target servers are separate.
     */
    private static ServerImpl logOn() throws Exception {
        ServerImpl.clear();
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        ServerImpl.setDefaultServer(server);
        server.getSiteCache().clearAllCaches();
        return server;
    }

    @Test
    public void exportedPartsComeBackInAnEmptyServer() throws Exception {
        ServerImpl source = logOn();
        Part part = source.getPartManager().createPart("P-100", "A");
        part.setDescription("first part");
        part.Save(null, "test");
        Part other = source.getPartManager().createPart("P-200", "A");
        other.Save(null, "test");
        String path = new File(folder.getRoot(), "parts").getPath();
        // The path is given without an extension; the file is read back below as path + ".dsx".
        DSXExporter.exportObjects(Arrays.asList(part, other), path, "two parts");

        DSExport export = DSXUtilities.readObjectsFromFile(new File(path + ".dsx"));
        // The description passed to the exporter comes back as the "Description" metadata
        // property.
        assertEquals("two parts", export.getMetaData().toProperties().getProperty("Description"));
        DKeyed[] all = export.getObjects();
        assertEquals(2, all.length);

        ServerImpl target = logOn();
        // A part that is missing here shows the target starts without the exported data.
        assertNull(target.getPartManager().getPart("P-100", "A"));
        // The import runs on the test thread, with both object arrays holding every exported
        // object, so it has finished before the checks below.
        new ImportTask(null, target, all, all, path + ".dsx", false).doInBackground();
        // Empties the cached site data before the imported parts are read back.
        target.getSiteCache().clearAllCaches();
        assertEquals("first part", target.getPartManager().getPart("P-100", "A").getDescription());
        assertEquals("P-200", target.getPartManager().getPart("P-200", "A").getPartNumber());
    }
}
