/*
 * Exercises the event server's configuration, each test in its own temporary folder. A default
 * instance is written to a file and read back with its defaults. The thread pool size setter
 * corrects values outside its range, and a path that cannot be read gives null. The main entry
 * point prints the encrypted form of a password given to it.
 */
package com.lorvetro.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The event server's configuration file (ShopOperationsServer.xml): the default that EventManager
 * writes when the file is missing, reading it back, and the --encryptPassword start.
 */
public class ShopOperationsServerConfigurationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void defaultConfigurationIsWrittenAndReadBack() throws Exception {
        File file = new File(folder.getRoot(), EventManager.FILENAME);
        assertTrue(new ShopOperationsServerConfiguration().write(file.getPath()));

        // read parses the file written just above; for a missing file it returns null instead of
        // throwing, as the third test checks.
        ShopOperationsServerConfiguration read = ShopOperationsServerConfiguration.read(file.getPath());
        assertEquals("admin", read.getUsername());
        assertEquals("admin", read.decryptPassword());
        assertEquals(8084, read.getJettyPort());
        assertEquals(EventManager.CLIENT_TYPE_THIN, read.getClientType());
    }

    @Test
    public void outOfRangeQueueSizesFallBackToTheirDefaultOrLimit() {
        ShopOperationsServerConfiguration c = new ShopOperationsServerConfiguration();
        // 0 is below the allowed range and falls back to the default 25; 500 is above it and is
        // capped at the limit 100.
        c.setFunctionThreadPoolSize(0);
        assertEquals(25, c.getFunctionThreadPoolSize());
        c.setFunctionThreadPoolSize(500);
        assertEquals(100, c.getFunctionThreadPoolSize());
    }

    @Test
    public void aFileThatCannotBeReadGivesNull() {
        assertNull(ShopOperationsServerConfiguration.read(new File(folder.getRoot(), "missing.xml").getPath()));
    }

    @Test
    public void encryptPasswordPrintsTheObfuscatedValueThatDecryptsBack() {
        // With --encryptPassword, main prints the encrypted value. Setting that value as the
        // password and decrypting it gives the clear string back, and a lone argument without the
        // option prints the usage text.
        String out = runMain("--encryptPassword", "x");
        assertEquals("For clear string \"x\", encrypted value=\"b\"", out.trim());

        ShopOperationsServerConfiguration c = new ShopOperationsServerConfiguration();
        c.setPassword("b");
        assertEquals("x", c.decryptPassword());
        assertTrue(runMain("x").startsWith("usage"));
    }

    private static String runMain(String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // main's printing goes to a buffer, and System.out is restored in finally, so the output
        // comes back as a string even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            ShopOperationsServerConfiguration.main(args);
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }
}
