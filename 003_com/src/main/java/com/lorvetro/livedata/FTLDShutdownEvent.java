package com.lorvetro.livedata;

import java.util.EventObject;

/**
 * Sent by an FTLDServer to its FTLDServerListeners when the LiveData server asks its clients to
 * disconnect because it is shutting down.
 */
public class FTLDShutdownEvent extends EventObject
{
  String reason;

  public FTLDShutdownEvent(FTLDServer source, String reason)
  {
    super(source);
    // Kept as given; nothing here checks it for null.
    this.reason = reason;
  }

  public String getReason()
  {
    return reason;
  }
}
