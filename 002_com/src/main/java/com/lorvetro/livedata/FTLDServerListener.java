package com.lorvetro.livedata;

import java.util.EventListener;

/** 
  * This interface represents a shutdown listener for the FTLDServer type.
  * <p>
  */
public interface FTLDServerListener extends EventListener 
{
  /** 
    * This signals a request to shutdown the LiveData server.
    */
  public void shutdownRequest(FTLDShutdownEvent e);
}
