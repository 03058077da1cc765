package com.lorvetro.compatibility.buildtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.ServerFactory;
import com.lorvetro.compatibility.dsx.DSExport;
import com.lorvetro.compatibility.dsx.DSXExporter;
import com.lorvetro.compatibility.dsx.DSXImporter2;
import com.lorvetro.compatibility.dsx.DSXUtilities;
import com.lorvetro.compatibility.dsx.ImportOverWriteCallback;
import com.lorvetro.compatibility.dsx.ImportStatusCallback;
import com.lorvetro.compatibility.manager.PartManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The builder's export and import job (File > Export..., File > Import...) without its dialogs:
 * a Part exported to a .dsx file as Buildtime.doExport does, read back as DlgImport does and
 * imported through DSXImporter2 as ImportTask does, into an empty stand-in server.
 */
public class DsxExportImportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearDefaultServer() {
        ServerImpl.clear();
    }

    private static ServerImpl logOn() throws Exception {
        ServerImpl.clear();
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        ServerImpl.setDefaultServer(server);
        return server;
    }

    @Test
    public void exportsAPartAndImportsItIntoAnEmptyServer() throws Exception {
        PartManager parts = logOn().getPartManager();
        Part part = parts.createPart("P-DSX", "A");
        part.setDescription("exported");
        Response saved = part.save(null, "test");
        assertTrue(saved.getFirstErrorMessage(), saved.isOk());
        List objects = new ArrayList();
        objects.add(part);
        String file = new File(folder.getRoot(), "parts").getPath();
        DSXExporter.exportObjects(objects, file, "test export");

        DSExport export = DSXUtilities.readObjectsFromFile(new File(file + ".dsx"));
        PartManager target = logOn().getPartManager();
        assertNull(target.getPart("P-DSX", "A"));
        DKeyed[] all = export.getObjects();
        DSXImporter2.importObjects(all, all,
                new com.lorvetro.compatibility.dsx.ImportSecurityCallback() {
                    public boolean canSave(DKeyed t) { return true; }
                    public void displayError(DKeyed t) { }
                },
                new ImportOverWriteCallback() {
                    public short overWrite(DKeyed t) { return OVERWRITE_YES; }
                },
                new com.lorvetro.compatibility.dsx.ImportAccessControlCallback() {
                    public boolean verboseReadOnly(DKeyed t) { return true; }
                },
                new ImportStatusCallback() {
                    public void beforeImporting(DKeyed t) { }
                    public void afterImporting(DKeyed t) { }
                },
                new com.lorvetro.compatibility.dsx.ImportExceptionHandlerCallback() {
                    public boolean handleException(DKeyed t, Exception e) { throw new AssertionError(e); }
                },
                null, null, null);

        Part imported = target.getPart("P-DSX", "A");
        assertEquals("exported", imported.getDescription());
    }
}
