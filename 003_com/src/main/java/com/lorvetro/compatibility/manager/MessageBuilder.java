package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.core.messaging.BroadcastMessagingService;
import com.lorvetro.core.messaging.IMessageConfigs;
import com.lorvetro.core.messaging.JGroupMessageConfigs;
import com.lorvetro.core.messaging.actveMQ.ActiveMQConfigs;

import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Builds the broadcast messaging service of this client from the server's settings.
 * <p>
 * The server's DBInfo names the messaging type: ActiveMQ uses the JMS server URL and account of
 * the DBInfo; JGroups, the default, is configured by the configuration list given, whose items
 * are the lines of a JGroups XML configuration. Without such a list the JGroups default UDP
 * configuration (udp.xml on the class path) is used. The site id of the DBInfo keeps the
 * messages of one site apart from those of another.
 */
public class MessageBuilder {

  /** The JGroups configuration used when no configuration list is given. */
  public static final String DEFAULT_JGROUPS_CONFIGURATION = "/udp.xml";

  private MessageBuilder() {
  }

  /**
   * Builds the broadcast messaging service unless it is already built.
   *
   * @param config the list holding the JGroups XML configuration, or null
   * @throws Exception when the configuration cannot be read or the provider cannot be started
   */
  public static void buildBroadCastMessaging(DsList config) throws Exception {
    ServerImpl server = ServerImpl.getDefaultServer();
    // Without a default server, dbInfo and type stay null, and the JGroups branch is taken.
    DBInfo dbInfo = (server != null) ? server.getDBInfo() : null;
    String type = (dbInfo != null) ? dbInfo.getMessagingType() : null;
    // A missing site id becomes "", so buildService never gets null.
    String siteId = (dbInfo != null && dbInfo.getSiteId() != null) ? dbInfo.getSiteId() : "";

    IMessageConfigs configs;
    // equalsIgnoreCase(null) is false, so dbInfo is non-null inside this branch.
    if (BroadcastMessagingService.MESSAGE_TYPE_JMS_ACTIVEQ.equalsIgnoreCase(type)) {
      ActiveMQConfigs amq = new ActiveMQConfigs();
      amq.getMessageConfigInfo().put(ActiveMQConfigs.PROVIDER_URL, dbInfo.getJmsServerUrl());
      amq.getMessageConfigInfo().put(ActiveMQConfigs.USER_NAME, dbInfo.getJmsUserName());
      amq.getMessageConfigInfo().put(ActiveMQConfigs.USER_PASSWORD, dbInfo.getJmsPassword());
      configs = amq;
    } else {
      // Any missing or unknown messaging type is built as JGroups.
      type = BroadcastMessagingService.MESSAGE_TYPE_JGROUP;
      configs = buildJGroupsConfigs(config);
    }
    BroadcastMessagingService.buildService(type, configs, siteId);
  }

  private static JGroupMessageConfigs buildJGroupsConfigs(DsList config) throws Exception {
    JGroupMessageConfigs result = new JGroupMessageConfigs();
    StringBuffer xml = new StringBuffer();
    if (config != null && config.getItems() != null) {
      for (Iterator it = config.getItems().iterator(); it.hasNext();) {
        Object line = it.next();
        // Null items are skipped, and each remaining item becomes one line of the XML.
        if (line != null) xml.append(line.toString()).append('\n');
      }
    }
    // A list with no items, or only blank items, falls back to the default file.
    if (xml.toString().trim().length() > 0) {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Malformed XML throws from parse, and the exception reaches the caller.
      org.w3c.dom.Element root = factory.newDocumentBuilder()
          .parse(new InputSource(new StringReader(xml.toString()))).getDocumentElement();
      result.getMessageConfigInfo().put(JGroupMessageConfigs.JGROUP_CONFIG_ELEMENT, root);
    } else {
      // The leading "/" resolves from the class path root, not from this package.
      URL url = MessageBuilder.class.getResource(DEFAULT_JGROUPS_CONFIGURATION);
      if (url == null)
        throw new IllegalStateException("The JGroups configuration " + DEFAULT_JGROUPS_CONFIGURATION + " cannot be found.");
      // Exactly one of the two keys is set: the parsed element or the URL string.
      result.getMessageConfigInfo().put(JGroupMessageConfigs.JGROUP_URL_STRING, url.toString());
    }
    return result;
  }
}
