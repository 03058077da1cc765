package com.lorvetro.stylesheet.io;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.stylesheet.elements.StyleSheet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Saves into a file an internal structure of Stylesheet objects. 
 */
public class CSSWriter {

    /**The singleton instance.*/
    private static CSSWriter INSTANCE = null;

    /**
     * The Java File writer.
     */
    private FileWriter fileWriter = null;

   /**
    * Class constructor.
    *
    */
    private CSSWriter() {}

    /**
     * Retrieves the static instance of this class.
     *
     * @return the writer
     */
    public static synchronized CSSWriter getInstance() {

        if (INSTANCE == null) {

            INSTANCE = new CSSWriter();
        }
        return INSTANCE;
        }

    /**
     * Saves a stylesheet to a specified location.
     *
     * @param stylesheet a reference to the stylesheet to be saved
     *
     * @param path a filesystem path specifying the location for the new file
     */

    public void saveCSS(StyleSheet stylesheet, String path) throws IOException {

        File styleFile = new File(path);
        // Opening the writer creates the file or truncates an existing one before anything is
        // written.
        fileWriter = new FileWriter(styleFile);
        String buffer = stylesheet.toString();
        // If toString or write throws, the close below is skipped and the file stays open.
        fileWriter.write(buffer);
        EventLog.Write("Saving Stylesheet file to: " + path);
        fileWriter.close();
    }
}
