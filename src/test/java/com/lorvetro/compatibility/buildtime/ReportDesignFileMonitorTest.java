/*
 * Watches one temporary design file and ignores another, then calls check() directly so the test
 * does not depend on the monitor's timer. It expects a listener to hear of the watched file's
 * change once and of the other file not at all.
 */
package com.lorvetro.compatibility.buildtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * The report designer's file monitor tells of a watched design file written by the outside
 * designer, and only of files it watches.
 */
public class ReportDesignFileMonitorTest {

    private static void write(File f, String text) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    @Test
    public void reportsAChangedFileOnce() throws Exception {
        File watched = File.createTempFile("design", ".jrxml");
        File other = File.createTempFile("other", ".jrxml");
        watched.deleteOnExit();
        other.deleteOnExit();
        final List<File> changed = new Vector<File>();
        ReportDesignFileMonitor monitor = new ReportDesignFileMonitor(60000L);
        monitor.addFile(watched.getPath());
        ReportDesignFileMonitor.ReportDesignFileListener listener = new ReportDesignFileMonitor.ReportDesignFileListener() {
            public void fileChanged(File file) {
                changed.add(file);
            }
        };
        monitor.addListener(listener);
        try {
            // The first check, made before any write, must report nothing.
            monitor.check();
            assertTrue(changed.isEmpty());
            write(watched, "<jasperReport/>");
            write(other, "<jasperReport/>");
            // Moving the modification time 5 s ahead makes the write count as a change even when
            // file times are coarse.
            assertTrue(watched.setLastModified(watched.lastModified() + 5000));
            monitor.check();
            // A second check with no further change must not report the file again; the other file
            // is never added, so its write goes unreported.
            monitor.check();
            assertEquals(1, changed.size());
            assertEquals(watched.getPath(), changed.get(0).getPath());
        } finally {
            monitor.removeListener(listener);
        }
    }
}
