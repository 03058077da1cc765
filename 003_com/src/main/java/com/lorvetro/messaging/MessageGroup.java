package com.lorvetro.messaging;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

import java.io.File;
import java.io.Serializable;
import java.io.StringReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.Receiver;
import org.jgroups.View;
import org.jgroups.protocols.UDP;
import org.jgroups.util.Util;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A group of processes, joined by a JGroups channel under the group name, that share messages, a
 * hashtable and a queue. A message sent goes to every member, or to one member, and is handed to
 * the message listeners of the receiving members as a MessageGroupEvent; what a member puts into
 * the hashtable or the queue is done in every member's copy.
 * <p>
 * The channel is configured by the configuration list named by configDsListName, a DsList whose
 * items are the lines of a JGroups XML configuration; without one, by the udp12.xml or tcp12.xml
 * template (see JGroupsConfigUtils) with the group's port, UDP address and TCP hosts.
 */
public class MessageGroup implements Receiver {

  /**
   * Only TYPE_MESSAGE groups skip fetching the hashtable and queue from existing members when
   * connecting.
   */
  public static final int TYPE_MESSAGE = 1;
  public static final int TYPE_HASHTABLE = 2;
  public static final int TYPE_QUEUE = 3;

  public static final int PROTOCOL_UDP = 1;
  public static final int PROTOCOL_TCP = 2;

  /**
   * Receivers switch on these values, so every member must use the same numbers.
   */
  static final int CHANGE_MESSAGE = 0;
  static final int CHANGE_PUT = 1;
  static final int CHANGE_REMOVE = 2;
  static final int CHANGE_CLEAR = 3;
  static final int CHANGE_QUEUE_ADD = 4;
  static final int CHANGE_QUEUE_REMOVE = 5;

  private static final String DEFAULT_TCP_PORT = "7800";
  private static final String DEFAULT_UDP_PORT = "45588";
  /** Further members on one host bind the next ports; TCPPING looks at this many more. */
  private static final int TCP_PORT_RANGE = 2;
  /**
   * In milliseconds, the time connect waits for the existing members' hashtable and queue.
   */
  private static final long STATE_TIMEOUT = 5000;

  /** What travels between the members: a message, or a change of the hashtable or the queue. */
  static class GroupMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * For CHANGE_MESSAGE the key is the message id; for queue changes it is the entry id.
     */
    final int kind;
    final Object key;
    final Object value;

    GroupMessage(int kind, Object key, Object value) {
      this.kind = kind;
      this.key = key;
      this.value = value;
    }
  }

  /** The hashtable whose changes are made in every member's copy. */
  private class SharedTable extends Hashtable<Object, Object> {
    private static final long serialVersionUID = 1L;

    /**
     * This copy is changed first, then the others are told; while not connected, only this copy
     * changes.
     */
    public Object put(Object key, Object value) {
      Object old = super.put(key, value);
      distribute(CHANGE_PUT, key, value);
      return old;
    }

    public Object remove(Object key) {
      Object old = super.remove(key);
      distribute(CHANGE_REMOVE, key, null);
      return old;
    }

    public void clear() {
      super.clear();
      distribute(CHANGE_CLEAR, null, null);
    }

    /**
     * Used for changes from other members and for joining state, so applying them is not
     * distributed again.
     */
    void putLocal(Object key, Object value) {
      super.put(key, value);
    }

    void removeLocal(Object key) {
      super.remove(key);
    }

    void clearLocal() {
      super.clear();
    }
  }

  private String groupName = "MessageGroup";
  private String host1;
  private String host2;
  private String host3;
  private String tcpHostPort = DEFAULT_TCP_PORT;
  private String udpAddr;
  private String udpPort = DEFAULT_UDP_PORT;
  private boolean sendLocal = false;
  private int messageGroupType = TYPE_MESSAGE;
  private int protocolType = PROTOCOL_UDP;
  private String configDsListName;

  private JChannel channel;
  /**
   * Created for every group type, so getHashtable and getQueue never return null.
   */
  private final SharedTable hashtable = new SharedTable();
  private final Queue queue = new Queue(this);
  private final Vector<ApplicationMessageListener> listeners = new Vector<ApplicationMessageListener>();

  public MessageGroup() {
  }

  public void addMessageListener(ApplicationMessageListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  /**
   * Joins the group; a hashtable or queue group then takes the hashtable and queue of the members
   * already there. Does nothing when already connected.
   */
  public synchronized void connect() throws Exception {
    if (isConnected()) {
      return;
    }
    JChannel newChannel = createChannel();
    // Must be set before connecting. When true, this member also receives its own sends and
    // changes.
    newChannel.setOpt(Channel.LOCAL, Boolean.valueOf(sendLocal));
    // Set before joining so no message that arrives right after the join is lost.
    newChannel.setReceiver(this);
    newChannel.connect(groupName);
    // Assigned only after the join succeeded; if connect throws, the group stays not connected.
    channel = newChannel;
    if (messageGroupType != TYPE_MESSAGE) {
      try {
        // false when this is the first member: there is no state to take.
        channel.getState(null, STATE_TIMEOUT);
      } catch (Exception e) {
        // The join stands even when the state cannot be fetched; the copies then start out as they
        // are.
        EventLog.logException(e, this, "connect");
      }
    }
  }

  /**
   * Leaves the group.
   */
  public synchronized void close() {
    if (channel != null) {
      try {
        channel.close();
      } catch (Exception e) {
        EventLog.logException(e, this, "close");
      }
      // Cleared even when closing fails, so a later connect builds a new channel.
      channel = null;
    }
  }

  public boolean isConnected() {
    JChannel ch = channel;
    return ch != null && ch.isConnected();
  }

  /**
   * Sends a message to one member of the group, or to all when destination is null.
   *
   * @param destination a member (an address from getMessageGroup, or its text), or null
   * @param msgId the message id the receivers get
   * @param msgBody the body, Serializable
   * @return false when not connected, the destination is no member or the message cannot be sent
   */
  public boolean send(Object destination, String msgId, Object msgBody) {
    // Read once into a local because send is not synchronized and close may clear the field
    // meanwhile.
    JChannel ch = channel;
    if (ch == null || !ch.isConnected()) {
      return false;
    }
    Address dest = null;
    if (destination != null) {
      dest = findMember(destination);
      if (dest == null) {
        EventLog.writeError("No member " + destination + " in message group " + groupName);
        return false;
      }
    }
    try {
      // A null destination sends to all members.
      ch.send(new Message(dest, null, new GroupMessage(CHANGE_MESSAGE, msgId, msgBody)));
      return true;
    } catch (Exception e) {
      EventLog.logException(e, this, "send");
      return false;
    }
  }

  private Address findMember(Object destination) {
    Vector members = getMessageGroup();
    for (int i = 0; i < members.size(); i++) {
      Address member = (Address) members.get(i);
      // Matching by text too lets a caller pass the printed address. The first member that matches
      // wins.
      if (member.equals(destination) || member.toString().equals(destination.toString())) {
        return member;
      }
    }
    return null;
  }

  /**
   * Tells the other members of a change of the hashtable or the queue.
   */
  void distribute(int kind, Object key, Object value) {
    // A change made while not connected stays in this copy only and is never sent later.
    JChannel ch = channel;
    if (ch == null || !ch.isConnected()) {
      return;
    }
    try {
      ch.send(new Message(null, null, new GroupMessage(kind, key, value)));
    } catch (Exception e) {
      EventLog.logException(e, this, "distribute");
    }
  }

  private JChannel createChannel() throws Exception {
    // A configuration list replaces every protocol, port and host setting. A blank name counts as
    // none.
    if (configDsListName != null && configDsListName.trim().length() > 0) {
      return new JChannel(readConfigurationList(configDsListName.trim()));
    }
    // The file only carries the template to the JChannel constructor and is deleted afterwards,
    // even when building fails.
    File props = File.createTempFile("messagegroup", ".xml");
    try {
      if (protocolType == PROTOCOL_TCP) {
        // Only null falls back to the default port; an empty string is passed on as it is.
        String port = (tcpHostPort != null) ? tcpHostPort : DEFAULT_TCP_PORT;
        JGroupsConfigUtils.createTcpProperties(props, port, TCP_PORT_RANGE, getInitialHosts(port));
        return new JChannel(props);
      }
      JGroupsConfigUtils.createUdpProperties(props, (udpPort != null) ? udpPort : DEFAULT_UDP_PORT);
      JChannel udpChannel = new JChannel(props);
      // Overrides the template's multicast address after the channel is built; blank keeps the
      // template's.
      if (udpAddr != null && udpAddr.trim().length() > 0) {
        ((UDP) udpChannel.getProtocolStack().getTransport()).setMulticastAddress(InetAddress.getByName(udpAddr.trim()));
      }
      return udpChannel;
    } finally {
      props.delete();
    }
  }

  /**
   * The TCPPING hosts, e.g. "host1[7800],host2[7800]"; the local host when none is given.
   */
  private String getInitialHosts(String port) {
    StringBuffer hosts = new StringBuffer();
    String[] names = { host1, host2, host3 };
    for (int i = 0; i < names.length; i++) {
      // Null and blank hosts are skipped; the others keep their order.
      if (names[i] != null && names[i].trim().length() > 0) {
        if (hosts.length() > 0) {
          hosts.append(',');
        }
        hosts.append(names[i].trim()).append('[').append(port).append(']');
      }
    }
    if (hosts.length() == 0) {
      hosts.append("127.0.0.1[").append(port).append(']');
    }
    return hosts.toString();
  }

  private Element readConfigurationList(String name) throws Exception {
    DsList config = (DsList) ServerImpl.getDefaultServer().getListManager().getObject(name);
    if (config == null) {
      throw new Exception("The configuration list " + name + " of message group " + groupName + " does not exist.");
    }
    // Each non-null item becomes one line. A list without items gives no XML, and parsing then
    // throws.
    StringBuffer xml = new StringBuffer();
    if (config.getItems() != null) {
      for (Iterator it = config.getItems().iterator(); it.hasNext();) {
        Object line = it.next();
        if (line != null) {
          xml.append(line.toString()).append('\n');
        }
      }
    }
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(xml.toString()))).getDocumentElement();
  }

  // ---------------------------------------------------------------------
  // Receiver
  // ---------------------------------------------------------------------

  public void receive(Message msg) {
    Object obj;
    try {
      obj = msg.getObject();
    } catch (Exception e) {
      EventLog.logException(e, this, "receive");
      return;
    }
    // Objects that are not GroupMessages are ignored.
    if (!(obj instanceof GroupMessage)) {
      return;
    }
    GroupMessage gm = (GroupMessage) obj;
    // Messages reach the listeners even when they are this member's own. Only hashtable and queue
    // changes are skipped below.
    if (gm.kind == CHANGE_MESSAGE) {
      // The key is the String message id passed to send.
      fireMessageEvent(new MessageGroupEvent(this, msg.getSrc(), (String) gm.key, gm.value));
      return;
    }
    JChannel ch = channel;
    if (ch != null && msg.getSrc() != null && msg.getSrc().equals(ch.getAddress())) {
      // A change made here, already done in this member's copy.
      return;
    }
    switch (gm.kind) {
    case CHANGE_PUT:
      hashtable.putLocal(gm.key, gm.value);
      break;
    case CHANGE_REMOVE:
      hashtable.removeLocal(gm.key);
      break;
    case CHANGE_CLEAR:
      hashtable.clearLocal();
      break;
    case CHANGE_QUEUE_ADD:
      queue.addLocal((String) gm.key, gm.value);
      break;
    case CHANGE_QUEUE_REMOVE:
      queue.removeLocal((String) gm.key);
      break;
    // Unknown kinds are ignored.
    default:
      break;
    }
  }

  private void fireMessageEvent(MessageGroupEvent event) {
    // A snapshot, so listeners may be added during delivery. A failing listener does not stop the
    // others.
    Object[] current = listeners.toArray();
    for (int i = 0; i < current.length; i++) {
      try {
        ((ApplicationMessageListener) current[i]).messageEvent(event);
      } catch (Exception e) {
        EventLog.logException(e, this, "fireMessageEvent");
      }
    }
  }

  /**
   * The hashtable and the queue, for a member that joins.
   */
  public byte[] getState() {
    try {
      // Map first, then queue: setState reads them back by position. Null means no state is
      // offered.
      return Util.objectToByteBuffer(new Object[] { new HashMap<Object, Object>(hashtable), new ArrayList<Queue.Entry>(queue.getEntries()) });
    } catch (Exception e) {
      EventLog.logException(e, this, "getState");
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  public void setState(byte[] state) {
    // Null state (nothing offered) leaves both copies as they are.
    if (state == null) {
      return;
    }
    try {
      Object[] both = (Object[]) Util.objectFromByteBuffer(state);
      // The received table replaces this copy and is not merged. clearLocal keeps the clearing
      // from being sent.
      hashtable.clearLocal();
      for (Iterator<Map.Entry<Object, Object>> it = ((Map<Object, Object>) both[0]).entrySet().iterator(); it.hasNext();) {
        Map.Entry<Object, Object> entry = it.next();
        hashtable.putLocal(entry.getKey(), entry.getValue());
      }
      // Entries keep their ids, so later removals by other members still match them.
      queue.setEntries((List<Queue.Entry>) both[1]);
    } catch (Exception e) {
      EventLog.logException(e, this, "setState");
    }
  }

  public void viewAccepted(View view) {
  }

  public void suspect(Address member) {
  }

  public void block() {
  }

  // ---------------------------------------------------------------------
  // Properties
  // ---------------------------------------------------------------------

  public Map getHashtable() {
    return hashtable;
  }

  public Queue getQueue() {
    return queue;
  }

  /**
   * The members of the group, this one included; empty when not connected.
   */
  public Vector getMessageGroup() {
    JChannel ch = channel;
    View view = (ch != null && ch.isConnected()) ? ch.getView() : null;
    // A new Vector on each call; changing it does not affect the group.
    return (view != null) ? new Vector<Address>(view.getMembers()) : new Vector<Address>();
  }

  public int getMessageGroupSize() {
    return getMessageGroup().size();
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String getHost1() {
    return host1;
  }

  public void setHost1(String host1) {
    this.host1 = host1;
  }

  public String getHost2() {
    return host2;
  }

  public void setHost2(String host2) {
    this.host2 = host2;
  }

  public String getHost3() {
    return host3;
  }

  public void setHost3(String host3) {
    this.host3 = host3;
  }

  public String getTcpHostPort() {
    return tcpHostPort;
  }

  public void setTcpHostPort(String tcpHostPort) {
    this.tcpHostPort = tcpHostPort;
  }

  public String getUdpAddr() {
    return udpAddr;
  }

  public void setUdpAddr(String udpAddr) {
    this.udpAddr = udpAddr;
  }

  public String getUdpPort() {
    return udpPort;
  }

  public void setUdpPort(String udpPort) {
    this.udpPort = udpPort;
  }

  public boolean isSendLocal() {
    return sendLocal;
  }

  public void setSendLocal(boolean sendLocal) {
    this.sendLocal = sendLocal;
  }

  public int getMessageGroupType() {
    return messageGroupType;
  }

  public void setMessageGroupType(int messageGroupType) {
    // Read only by connect, so a change takes effect at the next connect; the same holds for the
    // channel settings above.
    this.messageGroupType = messageGroupType;
  }

  public int getProtocolType() {
    return protocolType;
  }

  public void setProtocolType(int protocolType) {
    this.protocolType = protocolType;
  }

  public String getConfigDsListName() {
    return configDsListName;
  }

  public void setConfigDsListName(String configDsListName) {
    this.configDsListName = configDsListName;
  }
}
