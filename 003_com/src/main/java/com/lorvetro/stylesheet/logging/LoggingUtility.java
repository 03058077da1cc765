package com.lorvetro.stylesheet.logging;

import com.lorvetro.stylesheet.logging.event.LoggingEvent;
import com.lorvetro.stylesheet.logging.event.LoggingListener;

import java.io.File;
import java.io.IOException;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;

/**
 * Customizes and controls the Log4j library, managing the 
 * log messages.
 */
public class LoggingUtility {
	
    /**The default Logger.*/
	private static Logger logger = Logger.getLogger(LoggingUtility.class);
	
    /**The listener list to notify.*/
	private static EventListenerList listeners = new EventListenerList();
    
	static {
		/*
		 * Managing the logging files when the class is loaded into memory.
		 */
		boolean fileRWaccess = true;
		// Relative to the working directory of the process, not to the class location.
		File logFolder = new File("gstyleslog");
		
		if(logFolder.exists())
		    fileRWaccess = true;
		else
		    fileRWaccess = logFolder.mkdirs();
		
        if(fileRWaccess) {

            // Appenders from any earlier configuration are dropped only when the folder is usable,
            // so a failure leaves them in place.
            Logger.getRootLogger().removeAllAppenders();
        
	    	DailyRollingFileAppender appender = null;
	    	try {	    
	    		// The "'.'yyyy-ww" pattern rolls the file weekly, adding a year-week suffix.
	    		appender = new DailyRollingFileAppender(new PatternLayout("%-5p %d{HH:mm:ss,SSS} %C{1} - %m%n "), "gstyleslog/gstyles.log", "'.'yyyy-ww");
	            Logger.getRootLogger().addAppender(appender);
	    	} catch (IOException ex) {
	    		fileRWaccess = false;
	    	}
		}
        if(!fileRWaccess){
        	
        	// No console appender is added here, so unless one is configured elsewhere log4j may
        	// have no output.
        	System.err.println("GStyles:Could not create "+"../gstyleslog/gstyles.log.\r"+
    				   " Logging will be redirected to the system console!");
        }
    }

    /**
     * Setups and configures the Log4J logging subsystem
     *
     * @param path property file location
     */
    public static void loadConfiguration(String path){

        // The default file appender is dropped before configuring, so the property file's appenders
        // replace it.
        Logger.getRootLogger().removeAllAppenders();
        PropertyConfigurator.configure(path);
    }
    
    /**
     * Inserts a new event into the main log.
     */
    public static void log(LoggingEvent event) {
    	
        // With listeners registered, log4j is bypassed entirely and only the listeners receive the
        // event.
        if(listeners.getListenerCount() > 0){
            
        	notifyListeners(event);
        }
        else{
        	
            defaultLogging(event);
        }
    }    

    /**
     * Registers a LoggingListener instance.
     *
     * @param listener listener instance.
     */
    public static void addLoggingListener(LoggingListener listener){

        listeners.add(LoggingListener.class, listener);
    }

    /**
     * Removes a LoggingListener implementation.
     *
     * @param listener listener that shall be removed.
     */
    public static void removeLoggingListener(LoggingListener listener){

        listeners.remove(LoggingListener.class, listener);
    }

    /**
     * Removes all registered LoggingListener instances.
     */
    public static void removeAllLoggingListeners(){

        // Replacing the list rather than clearing it means a notify already in progress keeps
        // iterating the old array.
        listeners = null;
        listeners = new EventListenerList();
        System.gc();
    }

    /**
     * Notifies all registered listeners.
     * @param e LoggingEvent encapsulating information about logging.
     */
    protected static synchronized void notifyListeners(LoggingEvent e){

        // getListeners returns a copy, so listeners added or removed during notification do not
        // affect this pass.
        EventListener list[] = listeners.getListeners(LoggingListener.class);

        for (int i = 0; i < list.length; i++){

            LoggingListener loggingListener = (LoggingListener) list[i];
            loggingListener.proceedLogging(e);
        }
    }

    /**
     * Notifies the default logger.
     * @param e LoggingEvent encapsulating information about logging.
     */
    private static void defaultLogging(LoggingEvent e){
    	
        int priority = e.getPriority();
        String text = "";
        // An exception's message takes precedence over the event text, and it may itself be null.
        if (e.getException() != null)
            text = e.getException().getMessage();
        else{
        	if (e.getMessage() == null)
        		return;
        	else
        		text = e.getMessage();
        }
        // Priorities other than the five log4j levels are dropped without output.
        switch(priority) {

            case(Level.DEBUG_INT):
                logger.debug(text);
                break;

            case(Level.INFO_INT):
                logger.info(text);
                break;

            case(Level.WARN_INT):
                logger.warn(text);
                break;

            case(Level.ERROR_INT):
                logger.error(text);
                break;

            case(Level.FATAL_INT):
                logger.fatal(text);
                break;
        }
    }
}
