package com.lorvetro.admin.common.dbscripting;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.admin.common.log.LogManagerFactory;
import com.lorvetro.common.db.agent.DBConnectionAdmin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the statements of one command (dcf) file. The engine hands every statement to processSQL,
 * between one preCommandScript and one postCommandScript call. A statement written as a call,
 * name(arg, ...), runs the public method of that name of the helper with the arguments as
 * strings; any other statement is executed as SQL on the connection.
 * <p>
 * Subclasses named by a command file's HelperClassName add the methods its calls name; they must
 * keep a public no-argument constructor.
 */
public class CommandFileHelper
{
  /**
   * The whole statement must match: a name, parentheses and an optional semicolon. For example
   * "grant(a, 'b');" gives the name grant and the arguments "a, 'b'". DOTALL lets arguments span
   * lines.
   */
  private static final Pattern CALL = Pattern.compile( "([A-Za-z_][A-Za-z0-9_]*)\\s*\\((.*)\\)\\s*;?", Pattern.DOTALL );

  protected DBConnectionAdmin   dbc;
  protected ILogManager         logger = LogManagerFactory.getPOAdminServerLogManager();

  public CommandFileHelper()
  {
  }

  public void setDBConnection( DBConnectionAdmin dbc )
  {
    this.dbc = dbc;
  }

  public DBConnectionAdmin getDBConnection()
  {
    return dbc;
  }

  /**
   * Called once before the first statement of the command file.
   */
  public void preCommandScript()
    throws Exception
  {
  }

  /**
   * Called once after the last statement of the command file.
   */
  public void postCommandScript()
    throws Exception
  {
  }

  /**
   * Runs one statement of the command file: a helper method call or SQL.
   */
  public void processSQL( String statement )
    throws Exception
  {
    String    stmt  = statement.trim();
    Matcher   m     = CALL.matcher( stmt );

    if ( m.matches() )
    {
      List args = splitArguments( m.group( 2 ) );
      // A call whose name and argument count match no public method is sent to the database as
      // SQL.
      Method method = findMethod( m.group( 1 ), args.size() );
      if ( method != null )
      {
        logger.logDebug( StackTrace.make( this ), "call " + stmt );
        invoke( method, args );
        return;
      }
    }
    logger.logDebug( StackTrace.make( this ), stmt );
    dbc.execute( stmt );
  }

  private Method findMethod( String name, int argCount )
  {
    Method[] methods = getClass().getMethods();
    for ( int i = 0; i < methods.length; ++i )
    {
      if ( methods[i].getName().equals( name ) &&
           methods[i].getParameterTypes().length == argCount &&
           methods[i].getDeclaringClass() != Object.class )
      {
        return methods[i];
      }
    }
    return null;
  }

  private void invoke( Method method, List args )
    throws Exception
  {
    Class[]   types   = method.getParameterTypes();
    Object[]  values  = new Object[types.length];

    for ( int i = 0; i < types.length; ++i )
    {
      String arg = (String) args.get( i );
      // int and long text must parse, or NumberFormatException is thrown. A boolean is true only
      // for "true" in any case. Other parameter types receive the string.
      if ( types[i] == int.class || types[i] == Integer.class )
      {
        values[i] = Integer.valueOf( arg );
      }
      else if ( types[i] == long.class || types[i] == Long.class )
      {
        values[i] = Long.valueOf( arg );
      }
      else if ( types[i] == boolean.class || types[i] == Boolean.class )
      {
        values[i] = Boolean.valueOf( arg );
      }
      else
      {
        values[i] = arg;
      }
    }
    try
    {
      method.invoke( this, values );
    }
    catch ( InvocationTargetException e )
    {
      // The helper's own exception is rethrown so the engine logs it rather than the reflection
      // wrapper. An Error stays wrapped.
      Throwable t = e.getTargetException();
      if ( t instanceof Exception )
      {
        throw (Exception) t;
      }
      throw e;
    }
  }

  /**
   * Splits "a, 'b', \"c\"" into a, b and c; quotes around an argument are removed.
   */
  private static List splitArguments( String text )
  {
    List      rval  = new ArrayList();
    String    rest  = text.trim();

    if ( rest.length() == 0 )
    {
      return rval;
    }
    // Every comma separates, quoted or not, so "'a,b'" becomes two arguments with their quotes
    // kept.
    String[] parts = rest.split( "," );
    for ( int i = 0; i < parts.length; ++i )
    {
      String arg = parts[i].trim();
      if ( arg.length() >= 2 &&
           ( ( arg.startsWith( "'" ) && arg.endsWith( "'" ) ) ||
             ( arg.startsWith( "\"" ) && arg.endsWith( "\"" ) ) ) )
      {
        arg = arg.substring( 1, arg.length() - 1 );
      }
      rval.add( arg );
    }
    return rval;
  }
}
