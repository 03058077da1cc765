/*
 * A public class whose only member is an empty no-argument constructor.
 */
package com.lorvetro.common.logging;

public class ICommonLogManager {
    
  public ICommonLogManager() {
      
  }

}
