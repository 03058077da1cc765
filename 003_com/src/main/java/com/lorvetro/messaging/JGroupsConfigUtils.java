/*
 * Generates JGroups protocol configuration files from the TCP or UDP templates bundled with the
 * JGroups library. Each create method loads its template as text and rewrites attribute values in
 * place with setValue. It then prefixes an XML comment holding the library's version description
 * and the template's location, and writes the result to the given file.
 */
package com.lorvetro.messaging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;

import org.jgroups.JChannel;
import org.jgroups.Version;

/**
 * Utility class for locating and generating Messaging configuration files.
 */
public class JGroupsConfigUtils {
  private static final String UDP_RESOURCE = "/udp12.xml";
  private static final String TCP_RESOURCE = "/tcp12.xml";

  public static void createTcpProperties(File props, String startPort, int portRange, String initialHosts) throws Exception {
    InputStream in = JChannel.class.getResourceAsStream(TCP_RESOURCE);
    String template = (in != null ? toString(in) : null);

    // A missing resource gives a null stream and so a null template, which stops generation here.
    if(template == null)
      throw new RuntimeException("The JGroups " + TCP_RESOURCE + " configuration cannot be found.");

    template = setValue(template, "bind_port=\"", "\"", startPort);
    template = setValue(template, "port_range=\"", "\"", Integer.toString(portRange));
    // Only the default after the colon is replaced, so the ${jgroups.tcpping.initial_hosts:...}
    // property reference stays in place.
    template = setValue(template, "initial_hosts=\"${jgroups.tcpping.initial_hosts:", "}\"", initialHosts);

    StringBuffer sbuf = new StringBuffer();
    String newline = System.getProperty("line.separator");
    URL url = JChannel.class.getResource(TCP_RESOURCE);
    sbuf.append("<!--").append(newline).append("    ").append(Version.printDescription()).append(newline);
    if(url != null) {
      sbuf.append("    template from ").append(url.getPath()).append(newline);
    }
    sbuf.append("-->").append(newline);
    sbuf.append(template);

    // FileWriter uses the platform default encoding and truncates any existing file.
    FileWriter out = new FileWriter(props);
    out.write(sbuf.toString());
    out.flush();
    out.close();
  }

  public static void createUdpProperties(File props, String startPort) throws Exception {
    InputStream in = JChannel.class.getResourceAsStream(UDP_RESOURCE);
    String template = (in != null ? toString(in) : null);

    if(template == null)
      throw new RuntimeException("The JGroups " + UDP_RESOURCE + " configuration cannot be found.");

    template = setValue(template, "mcast_port=\"${jgroups.udp.mcast_port:", "}\"", startPort);

    StringBuffer sbuf = new StringBuffer();
    String newline = System.getProperty("line.separator");
    URL url = JChannel.class.getResource(UDP_RESOURCE);
    sbuf.append("<!--").append(newline).append("    ").append(Version.printDescription()).append(newline);
    if(url != null) {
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
    if(input == null)
      return null;

    // Decodes with the platform default charset, copying up to 4096 chars at a time until read
    // returns -1.
    InputStreamReader in = new InputStreamReader(input);
    StringWriter result = new StringWriter();
    char[] buf = new char[4096];
    int cnt = 0;
    while((cnt = in.read(buf)) != -1) {
      result.write(buf, 0, cnt);
    }
    return(result.toString());
  }

  /**
   * Replaces the text between the first prefix and the next suffix after it with value, so prefix
   * a=" and suffix " turn a="1" into a="9". Returns null if target is null or either marker is
   * missing, and every later call on that result then returns null too.
   */
  private static String setValue(String target, String prefix, String suffix, String value) {
    int i = (target != null ? target.indexOf(prefix) : -1);
    if(i != -1) {
      i += prefix.length();
      int j = target.indexOf(suffix, i);
      if(j != -1) {
        return target.substring(0, i) + value + target.substring(j);
      }
    }
    return null;
  }
}
