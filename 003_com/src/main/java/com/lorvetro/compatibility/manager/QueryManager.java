package com.lorvetro.compatibility.manager;

/**
  * The query manager class: the server's entry for queries that are not about one kind of
  * managed object.
  */
public class QueryManager // Not extending from ObjectManager.
{
  // The server implementation.
  private ServerImpl server;

  /**
    * Creates a new <tt>QueryManager</tt> instance.
    * @param server the server implementation.
    */
  public QueryManager(ServerImpl server)
  {
    // The server is stored as given, with no null check, and getServer hands back this same
    // object.
    this.server = server;
  }

  /**
    * Returns the server implementation the queries run against.
    * @return the server implementation.
    */
  public ServerImpl getServer()
  {
    return server;
  }
}
