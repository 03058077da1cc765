package com.lorvetro.livedata;

public class FTSecurityContext {

  /*
   * Login name associated with this security context.
   */
  String username = null;

  /*
   * Password associated with this security context.
   */
  String password = null;

  /*
   * Whether the user may be prompted when logging in; false by default.
   */
  boolean allowUI = false;
  
  /**
   * Creates a new security context with the given parameters.
   */
  public FTSecurityContext(String username, String password)
  {
    this.username = username;
    this.password = password;
  }

}
