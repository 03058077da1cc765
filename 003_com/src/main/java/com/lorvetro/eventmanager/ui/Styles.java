/*
 * Loads the application's default Echo2 style sheet and a set of image references once, when the
 * class is first initialised, and exposes them as constants for the screens and dialogs. The
 * static block runs top to bottom: the style sheet is read first, and a ComponentXmlException
 * there is rethrown unchecked, so class initialisation fails before any image constant is
 * assigned.
 */
package com.lorvetro.eventmanager.ui;

import java.io.InputStream;

import nextapp.echo2.app.ImageReference;
import nextapp.echo2.app.ResourceImageReference;
import nextapp.echo2.app.StyleSheet;
import nextapp.echo2.app.componentxml.ComponentXmlException;
import nextapp.echo2.app.componentxml.StyleSheetLoader;

public class Styles {
    /**
     * Classpath location of the images, with no leading slash; each image constant appends a file
     * name to it.
     */
    public static final String IMAGE_PATH                        = "com/lorvetro/eventmanager/ui/resource/image/";
    /**
     * Relative, so Styles.class.getResourceAsStream resolves it against this class's own package
     * rather than the classpath root.
     */
    public static final String RELATIVE_STYLE_PATH               = "resource/style/";
    public static final StyleSheet DEFAULT_STYLE_SHEET;
    public static final ImageReference PRODUCTION_CENTRE_IMAGE;
    public static final ImageReference ICON_24_NO;
    public static final ImageReference ICON_24_YES;
    public static final ImageReference ICON_EVENT_SHEET;
    public static final ImageReference ICON_CALENDAR_EVENT;
    public static final ImageReference ICON_MESSAGE_GROUP_EVENT;
    public static final ImageReference ICON_LIVE_DATA_EVENT;
    public static final ImageReference ICON_SERIAL_EVENT;
    public static final ImageReference ICON_SOCKET_EVENT;
    public static final ImageReference ICON_TIMER_EVENT;
    public static final ImageReference ICON_WEB_SERVICE_EVENT;
    public static final ImageReference ICON_JMS_MESSAGE_EVENT;
    public static final ImageReference ICON_ERROR;
    public static final ImageReference ICON_INFORMATION;
	public static final ImageReference ICON_WORK_SCHEDULE_EVENT;
    
    static {
        try {
            // The current thread's context class loader, not the loader of Styles, is handed to
            // StyleSheetLoader together with the stream.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            String stylePath = RELATIVE_STYLE_PATH + "Default.stylesheet"; //$NON-NLS-1$
            InputStream is = Styles.class.getResourceAsStream(stylePath);
            DEFAULT_STYLE_SHEET = StyleSheetLoader.load(is, classLoader);
        } catch (ComponentXmlException ex) {
            // Wrapped because a static initializer cannot throw a checked exception; the first use
            // of Styles then fails with an ExceptionInInitializerError.
            throw new RuntimeException(ex);
        }
        PRODUCTION_CENTRE_IMAGE = new ResourceImageReference(IMAGE_PATH + "FactoryTalkProductionCentre.jpg"); //$NON-NLS-1$
        ICON_24_NO = new ResourceImageReference(IMAGE_PATH + "Icon24No.gif"); //$NON-NLS-1$
        ICON_24_YES = new ResourceImageReference(IMAGE_PATH + "Icon24Yes.gif"); //$NON-NLS-1$
        ICON_EVENT_SHEET = new ResourceImageReference(IMAGE_PATH + "EventSheet.gif"); //$NON-NLS-1$
        ICON_CALENDAR_EVENT = new ResourceImageReference(IMAGE_PATH + "CalendarEvent.gif"); //$NON-NLS-1$
        ICON_MESSAGE_GROUP_EVENT = new ResourceImageReference(IMAGE_PATH + "GroupMessageEvent.gif"); //$NON-NLS-1$
        ICON_LIVE_DATA_EVENT = new ResourceImageReference(IMAGE_PATH + "LiveDataEvent.gif"); //$NON-NLS-1$
        ICON_SERIAL_EVENT = new ResourceImageReference(IMAGE_PATH + "SerialEvent.gif"); //$NON-NLS-1$
        ICON_SOCKET_EVENT = new ResourceImageReference(IMAGE_PATH + "SocketEvent.gif"); //$NON-NLS-1$
        ICON_TIMER_EVENT = new ResourceImageReference(IMAGE_PATH + "TimerEvent.gif"); //$NON-NLS-1$
        ICON_WEB_SERVICE_EVENT = new ResourceImageReference(IMAGE_PATH + "WebServiceEvent.gif"); //$NON-NLS-1$
        ICON_JMS_MESSAGE_EVENT = new ResourceImageReference(IMAGE_PATH + "JmsMessageEvent.gif"); //$NON-NLS-1$
        ICON_ERROR = new ResourceImageReference(IMAGE_PATH + "dialog-error.png"); //$NON-NLS-1$
        ICON_INFORMATION = new ResourceImageReference(IMAGE_PATH + "dialog-information.png"); //$NON-NLS-1$
        ICON_WORK_SCHEDULE_EVENT = new ResourceImageReference(IMAGE_PATH + "JmsMessageEvent.gif"); //$NON-NLS-1$
    }
}
