/*
 * Builds a server of its own, saves one form twice with a changed label and an added button, and
 * loads both audit revisions. It then hands them to FormDiff and reads the resulting tree table
 * row by row.
 */
package com.lorvetro.compatibility.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.ServerFactory;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.Form;

import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;

/**
 * The builder's form compare (job 5) as Show Versions > Diff opens it in DlgDiff: the two versions
 * of a form saved twice, compared by FormDiff control by control.
 */
public class FormDiffTest {

    @After
    public void clearDefaultServer() {
        ServerImpl.clear();
    }

    @Test
    public void comparesTwoVersionsOfAForm() throws Exception {
        // Clears any default server left from earlier tests; the random host in the URL then gives
        // this test a server of its own.
        ServerImpl.clear();
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        ServerImpl.setDefaultServer(server);
        // The site cache is kept per site number for the JVM, so it is emptied to keep data from
        // earlier servers out.
        server.getSiteCache().clearAllCaches();

        Form f = new Form();
        FlatLabel title = new FlatLabel();
        title.setName("lblTitle");
        title.setText("Version 1");
        f.add(title);
        DeAnzaForm form = server.getFormManager().createForm("F-100");
        form.setForm(f.toByteArray());
        form.Save(null, "first");
        title.setText("Version 2");
        FlatButton ok = new FlatButton();
        ok.setName("btnOK");
        f.add(ok);
        form.setForm(f.toByteArray());
        form.Save(null, "second");

        // Integer.MAX_VALUE asks for every revision, one for each of the two saves.
        List versions = server.getFormManager().getAuditRevisions(form.getKey(), Integer.MAX_VALUE);
        FormDiff diff = new FormDiff((DeAnzaForm) versions.get(0), (DeAnzaForm) versions.get(1));
        // rows: the form, then its controls by name; columns: Left Only, Changed, Right Only
        assertEquals(3, diff.treeTable.getRowCount());
        assertEquals("btnOK", String.valueOf(diff.treeTable.getTree().getPathForRow(1).getLastPathComponent()));
        // btnOK, which exists in only one revision, is flagged in column 1.
        assertEquals(Boolean.TRUE, diff.treeTable.getValueAt(1, 1));
        assertEquals("lblTitle", String.valueOf(diff.treeTable.getTree().getPathForRow(2).getLastPathComponent()));
        // lblTitle, present in both revisions with different text, is empty in column 1 but
        // flagged in column 2.
        assertNull(diff.treeTable.getValueAt(2, 1));
        assertEquals(Boolean.TRUE, diff.treeTable.getValueAt(2, 2));
        server.logout();
    }
}
