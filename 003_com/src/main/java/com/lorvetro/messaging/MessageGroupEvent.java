package com.lorvetro.messaging;

import java.util.EventObject;

/**
 * A message received by a MessageGroup: the member that sent it, the message id and the body the
 * sender passed to MessageGroup.send. Scripts receive it as "msgGroupEvent".
 */
public class MessageGroupEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private Object sender;
  private String msgId;
  private Object msgBody;

  /**
   * Built by MessageGroup.receive, with the sender's address and the message id and body from the
   * received message.
   */
  public MessageGroupEvent(MessageGroup source, Object sender, String msgId, Object msgBody) {
    super(source);
    this.sender = sender;
    this.msgId = msgId;
    this.msgBody = msgBody;
  }

  /**
   * The address of the member that sent the message, one of the group members.
   */
  public Object getSender() {
    return sender;
  }

  public String getMsgId() {
    return msgId;
  }

  public Object getMsgBody() {
    return msgBody;
  }
}
