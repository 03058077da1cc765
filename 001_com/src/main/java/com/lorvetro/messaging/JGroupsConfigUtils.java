package com.lorvetro.messaging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;

import org.jgroups.JChannel;

/**
 * Builds JGroups TCP or UDP config files by patching the templates bundled with the JGroups
 * library.
 */
public class JGroupsConfigUtils {
  private static final String TCP_RESOURCE = "/tcp12.xml";
  private static final String UDP_RESOURCE = "/udp12.xml";
  /**
   * 
   * @param props TCP properties file to create
   * @param startPort bind port
   * @param portRange port range
   * @param initialHosts initial hosts of the cluster
   * @throws Exception
   */
  public static void createTcpProperties(File props, String startPort, int portRange, String initialHosts) throws Exception {
    InputStream in = org.jgroups.JChannel.class.getResourceAsStream(TCP_RESOURCE);
    // Get the raw template.

    String template = (in != null ? toString(in) : null);
    if (template == null) {
      throw new RuntimeException("The JGroups " + TCP_RESOURCE + " configuration cannot be found." );
    }
    
    // Adjust the bind port and port range information.
    template = setValue(template, "bind_port=\"", "\"", startPort);
    template = setValue(template, "port_range=\"", "\"", Integer.toString(portRange));
    
    // Replaces the default inside the ${property:default} placeholder. A system property with that
    // name can still override it at runtime.
    template = setValue(template, "initial_hosts=\"${jgroups.tcpping.initial_hosts:", "}\"", initialHosts);

    // Write out the properties as XML.
    StringBuffer sbuf = new StringBuffer();
    String newline = System.getProperty("line.separator");
    URL url = org.jgroups.JChannel.class.getResource(TCP_RESOURCE);
    // add something to the top of the file to mark it as a generated file.
    sbuf.append("<!--").append(newline)
      .append("    ").append(org.jgroups.Version.printDescription()).append(newline);
    if (url != null) {
      sbuf.append("    template from ").append(url.getPath()).append(newline);
    }
    sbuf.append("-->").append(newline);
    sbuf.append(template);
    
    
    // The default charset is used, and the file is overwritten.
    FileWriter out = new FileWriter(props);
    out.write(sbuf.toString());
    out.flush();
    out.close();
  }
  /**
   * 
   * @param props UDP properties file to create
   * @param startPort multicast port
   * @throws Exception
   */
  public static void createUdpProperties(File props, String startPort) throws Exception {
    InputStream in = JChannel.class.getResourceAsStream(UDP_RESOURCE);

    // Get the raw template.

    String template = (in != null ? toString(in) : null);
    if (template == null) {
      throw new RuntimeException("The JGroups " + UDP_RESOURCE + " configuration cannot be found." );
    }
    
    // Adjust the port information.
    template = setValue(template, "mcast_port=\"${jgroups.udp.mcast_port:", "}\"", startPort);
    
    // Write out the properties as XML.
    StringBuffer sbuf = new StringBuffer();
    String newline = System.getProperty("line.separator");
    URL url = JChannel.class.getResource(UDP_RESOURCE);
    // add something to the top of the file to mark it as a generated file.
    sbuf.append("<!--").append(newline)
      .append("    ").append(org.jgroups.Version.printDescription()).append(newline);
    if (url != null) {
      sbuf.append("    template from ").append(url.getPath()).append(newline);
    }
    sbuf.append("-->").append(newline);
    sbuf.append(template);
    
    
    FileWriter out = new FileWriter(props);
    out.write(sbuf.toString());
    out.flush();
    out.close(); 
  }
  private static String toString(InputStream input) throws IOException {
    if (input == null) {
      return null;
    }
    InputStreamReader in = new InputStreamReader(input);
    StringWriter result = new StringWriter();
    char[] buf = new char[4096];
    int cnt = 0;
    // Reads the stream in 4096-char chunks until read returns -1. The stream is never closed here.
    while ((cnt = in.read(buf)) != -1) {
      result.write(buf, 0, cnt);
    }
    return result.toString();
  }
  
  /**
   * Replaces the text between the first prefix and the next suffix after it. For example, with
   * prefix bind_port=" and suffix ", the text bind_port="7800" becomes bind_port="7900" when value
   * is "7900". Returns null if the target is null or if either marker is missing.
   */
  private static String setValue(String target, String prefix, String suffix, String value) {
    int i = (target != null ? target.indexOf(prefix) : -1);
    if (i != -1) {
      i += prefix.length();
      int j = target.indexOf(suffix, i);
      if (j != -1) {
        return new StringBuilder(target.substring(0, i)).append(value).append(target.substring(j)).toString();
      }
    }
    return null;
  }
}
