/*
 * Holds the scripting Context, event container, event name and EMEvent for one event and exposes
 * them to subclasses, which implement fired. The getters check the container's runtime type and
 * read that container's settings: JMS, serial, socket, timer or live data. For any other container
 * type they return null, -1 or false. Live-data values come from the scripts of named child
 * definitions of the container, with the OPC values packed into one script and separated by "@#@".
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.pnuts.Functions;
import com.lorvetro.compatibility.pnuts.FunctionsImpl;
import com.lorvetro.eventmanager.sheet.EMEvent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.JMSMessageEventContainer;
import com.lorvetro.eventmanager.sheet.LiveDataEventContainer;
import com.lorvetro.eventmanager.sheet.LiveDataEventDefinition;
import com.lorvetro.eventmanager.sheet.SerialEventContainer;
import com.lorvetro.eventmanager.sheet.SocketEventContainer;
import com.lorvetro.eventmanager.sheet.TimerEventContainer;

import java.io.Serializable;

import pnuts.lang.Context;

public abstract class IntegratorClient implements Serializable {

    private static final long serialVersionUID = 294958983014252985L;
    
    /**
     * These fields are package-private and are set only in the constructor; nothing in this class
     * changes them afterward.
     */
    Context context;
    EventContainer eventContainer;
    String eventName;
    EMEvent emEvent;


    public IntegratorClient(Context context, EventContainer eventContainer, String eventName, EMEvent emEvent) {
        this.context = context;
        this.eventContainer = eventContainer;
        this.eventName = eventName;
        this.emEvent = emEvent;
    }
    
    public String getEventName() {
        return eventName;
    }

    public EMEvent getEvent() {
        return emEvent;    
    }

    
    /**
     * Builds a new FunctionsImpl around the stored context on every call, so two calls return
     * distinct objects sharing one context.
     */
    public Functions getFunctions() {
        return new FunctionsImpl(context);
    }
    
  
 
    public EventContainer getEventContainer() {
        return this.eventContainer;
    }    
    
    public String getJMSContextFactory() {
        if (eventContainer instanceof JMSMessageEventContainer) {
            return ((JMSMessageEventContainer)eventContainer).getInitialContextFactory();
        } else {
            return null;
        }
    }
    
    public String getJMSConnectionFactoryJNDI() {
        if (eventContainer instanceof JMSMessageEventContainer) {
            return ((JMSMessageEventContainer)eventContainer).getJmsConnectionFactoryJndi();
        } else {
            return null;
        }
    }
    
    public String getJMSDestinationJNDI() {
        if (eventContainer instanceof JMSMessageEventContainer) {
            return ((JMSMessageEventContainer)eventContainer).getJmsDestinationJndi();
        } else {
            return null;
        }
    }
    
    public String getJMSProviderUrl() {
        if (eventContainer instanceof JMSMessageEventContainer) {
            return ((JMSMessageEventContainer)eventContainer).getProviderUrl();
        } else {
            return null;
        }
    }    
    
    
    public String getSerialPort() {
        if (eventContainer instanceof SerialEventContainer) {
            return ((SerialEventContainer)eventContainer).getPort();
        } else {
            return null;
        }
    }
    
    public String getSerialStopBits() {
        if (eventContainer instanceof SerialEventContainer) {
            return ((SerialEventContainer)eventContainer).getStopBits();
        } else {
            return null;
        }
    }
    
    public String getBaudRate() {
        if (eventContainer instanceof SerialEventContainer) {
            return ((SerialEventContainer)eventContainer).getBaudRate();
        } else {
            return null;
        }
    }

    /**
     * -1 marks a container that is not a SocketEventContainer, a value distinct from any valid
     * port number.
     */
    public int getSocketPortNumber() {
        if (eventContainer instanceof SocketEventContainer) {
            return ((SocketEventContainer)eventContainer).getPortNumber();
        } else {
            return -1;
        }
    }

    public String getSocketHostName() {
        if (eventContainer instanceof SocketEventContainer) {
            return ((SocketEventContainer)eventContainer).getHostName();
        } else {
            return null;
        }
    }
    
    /**
     * false is returned both for a non-socket container and for a socket container whose
     * getIsServer is false, so the result alone cannot tell them apart.
     */
    public boolean getSocketIsServer() {
        if (eventContainer instanceof SocketEventContainer) {
            return ((SocketEventContainer)eventContainer).getIsServer();
        } else {
            return false;
        }    
    }
    
    public int getSocketStyleType() {
        if (eventContainer instanceof SocketEventContainer) {
            return ((SocketEventContainer)eventContainer).getSocketStyle();
        } else {
            return -1;
        }    
    }

    /**
     * -1 when the container is not a TimerEventContainer.
     */
    public int getTimerInteval() {
        if (eventContainer instanceof TimerEventContainer) {
            return ((TimerEventContainer)eventContainer).getInterval();
        } else {
            return -1;
        }    
    }    
    
    /**
     * Returns the whole script of the child named dataChange as the server name. The cast requires
     * that child to be a LiveDataEventDefinition; any other type throws ClassCastException.
     */
    public String getPLCServerName() {
        if (eventContainer instanceof LiveDataEventContainer) {
            LiveDataEventDefinition l = (LiveDataEventDefinition)(((LiveDataEventContainer)eventContainer).getChild("dataChange"));
            return l.getScript();        
        } else {
            return null;
        }
    }    

    public String getPLCOPCName() {
        if (eventContainer instanceof LiveDataEventContainer) {
            LiveDataEventDefinition l = (LiveDataEventDefinition)(((LiveDataEventContainer)eventContainer).getChild("readComplete"));
            String opcDatas = l.getScript();        
            // The readComplete script is split on the literal delimiter @#@ and element 0 is
            // taken. For a script a@#@b@#@c, the three OPC getters return a, b and c.
            return opcDatas.split("@#@")[0];
                   
        } else {
            return null;
        }
    }    
    
    public String getPLCOPCUserName() {
        if (eventContainer instanceof LiveDataEventContainer) {
            LiveDataEventDefinition l = (LiveDataEventDefinition)(((LiveDataEventContainer)eventContainer).getChild("readComplete"));
            String opcDatas = l.getScript();        
            // String.split drops trailing empty strings, so a script x@#@@#@ yields only [x] and
            // index 1 throws ArrayIndexOutOfBoundsException. A script with no delimiter does the
            // same.
            return opcDatas.split("@#@")[1];
        } else {
            return null;
        }
    }    

    public String getPLCOPCPassword() {
        if (eventContainer instanceof LiveDataEventContainer) {
            LiveDataEventDefinition l = (LiveDataEventDefinition)(((LiveDataEventContainer)eventContainer).getChild("readComplete"));
            String opcDatas = l.getScript();        
            return opcDatas.split("@#@")[2];

        } else {
            return null;
        }
    } 
    
    /**
     * Subclasses supply the handling for the event here, reading its data through the getters
     * above.
     */
    public abstract void fired();
}
