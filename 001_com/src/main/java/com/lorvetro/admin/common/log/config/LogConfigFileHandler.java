package com.lorvetro.admin.common.log.config;

import com.lorvetro.admin.common.log.LoggerUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A utility class to get log configuration information from log.config file and
 * to refresh log.config file.
 */
public class LogConfigFileHandler implements ILogConfigConstants
{

    /**
     * Shared by all callers and starts empty, so every getter returns its fallback until
     * readLogConfig or createDefaultLogConfig has run.
     */
    private static Hashtable s_config = new Hashtable();

    /**
     * Returns the logging level of the given item from the log config file.
     * 
     * @param item
     *            one item to be retrieved
     * 
     * @return INFO, if the given item is not found or other errors occur.
     */
    public static String getLogLevel(final String item)
    {
        String val = null;
        try
        {
            // A missing key gives null, and the NullPointerException from trim lands in the catch,
            // which is how an absent item becomes INFO.
            val = ((String) s_config.get(item)).trim();
        } catch (Exception e)
        {
            // The level text is returned unchecked, so any value written in the file is passed on
            // as is.
            return "INFO";
        }
        return val;
    }

    /**
     * Returns the max log size of the given item from log config file.
     * 
     * @param item
     *            one item to be retrieved
     * 
     * @return 2000000, if the given item is not found or other errors occur.
     */
    public static int getFileSize(final String item)
    {
        String val = null;
        try
        {
            val = ((String) s_config.get(item)).trim();
            // Non-numeric text and values beyond int range throw NumberFormatException, which
            // falls back to the default.
            return Integer.parseInt(val);
        } catch (Exception e)
        {
            // Keep these fallbacks equal to the strings in createDefaultLogConfig so a missing key
            // and a default file give the same result.
            return 2000000;
        }
    }

    /**
     * Returns the max log file count of the given item from log config file.
     * 
     * @param item
     *            one item to be retrieved
     * 
     * @return 4, if the given item is not found or other errors occur.
     */
    public static int getFileCount(final String item)
    {
        String val = null;
        try
        {
            val = ((String) s_config.get(item)).trim();
            return Integer.parseInt(val);
        } catch (Exception e)
        {
            return 4;
        }
    }

    /**
     * Creates the default settings and writes them to the log.config file.
     */
    public static void createAndSaveDefaultLogConfig()
    {
        createDefaultLogConfig();
        writeLogConfig();
    }

    public static void createDefaultLogConfig()
    {
        // Replaces the whole table, so values read earlier from the file are dropped rather than
        // merged.
        s_config = new Hashtable();
        s_config.put(DM_SERVER_LOG_FILE_SIZE, "2000000");
        s_config.put(DM_SERVER_LOG_FILE_COUNT, "4");
        s_config.put(DM_SERVER_LOG_LEVEL, "INFO");

        s_config.put(PO_SERVER_LOG_FILE_SIZE, "2000000");
        s_config.put(PO_SERVER_LOG_FILE_COUNT, "4");
        s_config.put(PO_SERVER_LOG_LEVEL, "INFO");

        s_config.put(EA_SERVER_LOG_FILE_SIZE, "2000000");
        s_config.put(EA_SERVER_LOG_FILE_COUNT, "4");
        s_config.put(EA_SERVER_LOG_LEVEL, "INFO");

        s_config.put(EA_CLIENT_LOG_FILE_SIZE, "2000000");
        s_config.put(EA_CLIENT_LOG_FILE_COUNT, "4");
        s_config.put(EA_CLIENT_LOG_LEVEL, "INFO");

    }

    public static void writeLogConfig()
    {
        String filePath = LoggerUtils.getAdvantageLogsHome() + File.separator
                + LOG_CONFIG_FILENAME;
        try
        {
            // Overwrites the whole file; any comments or unknown keys added by hand are lost.
            FileWriter fwrite = new FileWriter(filePath);
            String lineSep = System.getProperty("line.separator");
            fwrite.write("# PlantOpsServer: LogLevel = FINEST, INFO, WARNING, SEVERE" + lineSep);
            fwrite.write("# PlantOpsClient: LogLevel = FINEST, INFO, WARNING, SEVERE" + lineSep);
            fwrite.write("# DataManagementAdminServer: LogLevel = ALL, INFO, WARN, ERROR" + lineSep);
            fwrite.write("# PlantOperationsAdminServer: LogLevel = ALL, INFO, WARN, ERROR" + lineSep);
            fwrite.write("# EnterpriseAdminServer: LogLevel = ALL, INFO, WARN, ERROR" + lineSep);
            fwrite.write("# EnterpriseAdminClient: LogLevel = ALL, INFO, WARN, ERROR" + lineSep);
            fwrite.write("# AdminCommon: LogLevel = ALL, INFO, WARN, ERROR" + lineSep);
            fwrite.write(lineSep);

            // Hashtable enumeration order is unspecified, so key lines may come out in any order
            // from one write to the next.
            for (Enumeration keys = s_config.keys(); keys.hasMoreElements();)
            {
                String key = (String) keys.nextElement();
                String val = (String) s_config.get(key);
                fwrite.write(key + "=" + val + lineSep);
            }
            fwrite.flush();
            fwrite.close();
        } catch (Exception e)
        {
        }
    }

    public static void readLogConfig()
    {
        String filePath = LoggerUtils.getAdvantageLogsHome() + File.separator
                + LOG_CONFIG_FILENAME;
        try
        {
            // A missing or unreadable file drops into the outer catch, which deletes it and writes
            // fresh defaults.
            FileReader fread = new FileReader(filePath);
            BufferedReader br = new BufferedReader(fread);
            String line = br.readLine();
            while (line != null)
            {
                try
                {
                    line = line.trim();
                    if (line.length() > 0 && !line.startsWith("#"))
                    {
                        // Splits on every '=', so for "a=b=c" only "b" is kept as the value; a
                        // line with nothing after '=' has no second token.
                        StringTokenizer st = new StringTokenizer(line, "=");
                        String item = st.nextToken();
                        String value = "";
                        try
                        {
                            value = st.nextToken();
                        } catch (Exception ee)
                        {
                            // Skips lines that have a key but no value; the finally block still
                            // reads the next line, so the loop advances.
                            continue;
                        }
                        // Puts into the existing table, so keys already present but absent from
                        // the file keep their old values.
                        s_config.put(item, value);
                    }
                } catch (Exception e)
                {
                    // malformed lines are skipped
                } finally
                {
                    line = br.readLine();
                }
            }
            br.close();
            fread.close();
        } catch (Exception e)
        {
            File file = new File(filePath);
            file.delete();
            // Resets the table to defaults too, so any values parsed before the failure are
            // discarded.
            createAndSaveDefaultLogConfig();
        }

    }
}
