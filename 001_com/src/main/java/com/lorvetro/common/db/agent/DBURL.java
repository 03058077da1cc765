/*
 * Parses a colon-separated database URL into its vendor, driver type, two driver-dependent data
 * fields, user, password and optional mirror server. It can also rebuild such a string and derive
 * JDBC connection properties from the second data field. The constructor runs parse(), which picks
 * one per-driver parser from the vendor and token count. Each parser fills the shared fields and
 * sets a printable form without the password for toString(). Later setters can overwrite the port,
 * user, password or mirror server after parsing.
 */
package com.lorvetro.common.db.agent;

import com.lorvetro.common.constants.CommonStrings;
import com.lorvetro.common.constants.IDBURLConstants;

import java.util.Properties;
import java.util.StringTokenizer;

public class DBURL implements IDBURLConstants
{

 /**
  * The raw URL exactly as passed in; setters do not change it, so it can disagree with the parsed
  * fields afterwards.
  */
 private String dbURLString;

 private String vendor;
 private int vendorCode;
 private String driverType;
 private String user;
 private String pwd;
 /**
  * Host, TNS name, RAC alias or DB2 data source, depending on driver type.
  */
 private String data1;
 /**
  * Oracle SID, SQL Server database or RAC connect description; never set for oci8 or type2, so it
  * stays null there.
  */
 private String data2;
 private Properties additionalConnectionProperties;
 private int port;

 // sql mirror server
 private String mirrorServer;

 // EA name (assigned using setEAName)
 private String eaName =  CommonStrings.NOT_DEFINED;

 /**
  * Set by every parser and returned by toString(); it never includes the password.
  */
 private String  prettyDBURLString;

 /**
  * A negative port lets the thin and SQL parsers apply their defaults; for other drivers the given
  * port is stored unchanged.
  */
 public DBURL(String dbURLString, int port) throws Exception {

  this.dbURLString = dbURLString;
  this.port = port;

  if(!parse())
  throw new Exception("invalid database URL");
 }

 private boolean parse() throws Exception
 {
  boolean rval = false;

  // StringTokenizer merges adjacent colons and drops empty fields, so an empty field changes the
  // token count and can make the URL invalid.
  StringTokenizer st = new StringTokenizer(dbURLString, ":");
  String[] tokens = new String[st.countTokens()];
  int i = 0;
     while(st.hasMoreTokens())
   tokens[i++] = st.nextToken();

  if((tokens.length >= 1) && (tokens[0].equalsIgnoreCase("oracle")))
  {
   vendorCode = DBTypes.SERVER_TYPE_ORACLE;
   vendor = "oracle";

   // The token counts fix each layout, e.g. oracle:thin:host:sid:user:pwd is exactly 6 tokens.
   if ((tokens.length == 6) && (tokens[1].equalsIgnoreCase("thin")))
    rval = parseOracleThin(tokens);
   else if((tokens.length == 5) && (tokens[1].equalsIgnoreCase("oci8")))
    rval = parseOracleOci8(tokens);
   else if ((tokens.length >= 5) && (tokens[1].equalsIgnoreCase("thin(Oracle-RAC)")))
    rval = parseOracleThinRAC(tokens);
  }
  else if((tokens.length >= 1) && (tokens[0].equalsIgnoreCase("sql")))
  {
   vendorCode = DBTypes.SERVER_TYPE_MSSQL;
   vendor = "sql";

   if((tokens.length == 6) && (tokens[1].equalsIgnoreCase("type4")))
    rval = parseSqlType4(tokens);
   //for sql mirror
   else if((tokens.length == 7) && (tokens[1].equalsIgnoreCase("mirroring")))
    rval = parseSqlMirror(tokens);

  }
  else if((tokens.length >= 1) && (tokens[0].equalsIgnoreCase("db2")))
  {
   vendorCode = DBTypes.SERVER_TYPE_DB2;
   vendor = "db2";

   if((tokens.length == 5) && (tokens[1].equalsIgnoreCase("type2")))
    rval = parseDb2Type2(tokens);
  }

  // Returns false for an unknown vendor or driver type, or for the wrong token count. The
  // constructor then throws.
  return rval;
 }

 private boolean parseDb2Type2(String[] tokens)
 {
  driverType = "type2"; // tokens[1]
  data1 = tokens[2];    // data source
  user = tokens[3];
  pwd = tokens[4];

  prettyDBURLString = vendor+":"+data1+":"+user;

  return true;
 }

 private boolean parseSqlType4(String[] tokens)
 {
  driverType = "type4"; // tokens[1]
  data1 = tokens[2];               // server
  data2 = tokens[3];               // db
  user = tokens[4];
  pwd = tokens[5];

  // For example, sql:type4:srv:db:u:p with port -1 gives the printable form sql:srv:1433:db:u.
  if(port < 0)
   port = 1433;

  prettyDBURLString = vendor+":"+data1+":"+port+":"+data2+":"+user;

  return true;
 }

 private boolean parseSqlMirror(String[] tokens)
 {
  driverType = "mirroring"; // tokens[1]
  data1 = tokens[2];               // server
  data2 = tokens[3];               // db
  mirrorServer = tokens[4];               // mirror server
  user = tokens[5];
  pwd = tokens[6];

  if(port < 0)
   port = 1433;

  prettyDBURLString = vendor+":"+data1+":"+port+":"+data2+":"+mirrorServer+":"+user;

  return true;
 }

 private boolean parseOracleOci8(String[] tokens)
 {
  driverType = "oci8"; // tokens[1]
  data1 = tokens[2];      // tnsname
  user = tokens[3];
  pwd = tokens[4];

  // Produces vendor, user, "@" and TNS name with no separator after the vendor, e.g. oracleu@tns.
  prettyDBURLString = vendor+user+"@"+data1;
  return true;
 }

 private boolean parseOracleThin(String[] tokens)
 {
  driverType = "thin"; // tokens[1]
  data1 = tokens[2];      // hostname
  data2 = tokens[3];      // sid
  user = tokens[4];
  pwd = tokens[5];

  if(port < 0)
   port = 1521;

  prettyDBURLString = vendor+":"+data1+":"+port+":"+data2+":"+user;

  return true;
 }

 // format: oracle:thin(Oracle-RAC):<alias>:<connect description>:<user>:<pwd>
 private boolean parseOracleThinRAC(String[] token)
 {
  // User and password are taken from the last two tokens, so any tokens between the alias and the
  // user form the connect description.
  driverType = "thin(Oracle-RAC)";
  data1 = token[2];
 
  int tokenSize = token.length;
  user = token[tokenSize - 2];
  pwd = token[tokenSize - 1];
  data2 = "";
  // connectDescription spans token[3] to token[tokenSize-3]
  for (int a = 3; a <= tokenSize - 3; a++) {
   // For oracle:thin(Oracle-RAC):al:(A=1):(B=2):u:p the loop joins tokens 3 and 4 into
   // ":(A=1):(B=2)", and the leading colon is then stripped.
   data2 += ":" + token[a];
  }
  // With exactly 5 tokens the loop does not run, and the connect description stays empty.
  if (data2.length() > 0)
  {
   data2 = data2.substring(1);
   prettyDBURLString = vendor + ":" + data1 + ":" + data2 + ":" + user;
  }
  else
   prettyDBURLString = vendor + ":" + data1 + ":" + user;

  return true;
 }

 /**
  * Reads data2 as bracketed name=value groups; it returns null when data2 is null or empty, as
  * with oci8 and type2 URLs.
  */
 public Properties getConnectionProperties()
 {
  String conPropertiesString = getData2();
  if(conPropertiesString == null || conPropertiesString.length() == 0 )
   return null;
  Properties props = new java.util.Properties();
  // For RAC, three fixed caching properties are added before the parsed groups, so a group with
  // the same name replaces them.
  if(getDriverType().equalsIgnoreCase("thin(Oracle-RAC)"))
  {
   props.setProperty("connectionCachingEnabled", "true");
   props.setProperty("fastConnectionFailoverEnabled", "true");
   props.setProperty("connectionCacheName", "RAPO");
  }

  int i = -1;
  int lbrackCount = 0;
  int rbrackCount = 0;
  // The first group's start begins at 0 rather than -1, so it is taken from the first character.
  int startOffset = 0;
  int endOffset = 0;

  i = 0;
  while (i < conPropertiesString.length()) {
   if (conPropertiesString.charAt(i) == '(') {
    // Only the first '(' after a completed group marks a new start; nested brackets just raise the
    // depth count.
    if (startOffset < 0) {
     startOffset = i;
    }
    ++lbrackCount;
   }
   else if (conPropertiesString.charAt(i) == ')') {
    ++rbrackCount;
    endOffset = i;
   }
   // Balanced counts close a group; while startOffset is -1, separators such as ':' between groups
   // are skipped.
   if (lbrackCount == rbrackCount && startOffset >= 0) {
    String parameter = "";
    String Val = "";
    String s = conPropertiesString.substring(startOffset, endOffset + 1);
    int first = s.indexOf("=");
    if ((first != -1) && (s.startsWith("(")) && (s.endsWith(")"))){
     parameter = s.substring(1, first);
     Val = s.substring(first + 1, s.length() - 1);
     // For "(B=(2))", parameter is "B" and Val "(2)", which this reduces to "2".
     if ((Val.startsWith("(")) && (Val.endsWith(")"))) {
      Val = Val.substring(1, Val.length() - 1);
     }
     props.setProperty(parameter, Val);
    }
    lbrackCount = 0;
    rbrackCount = 0;
    // Marks "no open group" until the next '('.
    startOffset = -1;
   }
   ++i;
  }
  
  return props;
 }
 /**
  * Rebuilds the form parse() accepts, without a port; an unknown vendor or driver yields just
  * vendor:driverType:user:pwd.
  */
 public static String composeDBURLString
 (String vendor, String driverType, String data1,
 String data2, String user, String pwd, String mirror1)
 {
  String dbURLString = "";
  dbURLString += vendor+":"+driverType+":";
  if(vendor.equals("oracle"))
  {
   if(driverType.equals("thin"))
    dbURLString += data1+":"+data2+":";
   else if(driverType.equals("oci8"))
    dbURLString += data1+":";

    // Oracle-RAC 
   else if(driverType.equals("thin(Oracle-RAC)"))
    dbURLString += data1+":"+data2+":";
  }
  else if(vendor.equals("sql"))
  {
   if(driverType.equals("type4"))
    dbURLString += data1+":"+data2+":";

    //for sql mirror
   else if(driverType.equals("mirroring"))
    dbURLString += data1+":"+data2+":" + mirror1+":";
  }
  else if(vendor.equals("db2"))
  {
   if(driverType.equals("type2"))
    dbURLString += data1+":";
  }

  dbURLString += user+":"+pwd;
  return dbURLString;
 }

 /**
  * Returns the same field as getSID() and getData2().
  */
 public String getDb()
 { return data2;}

 public String getDbURLString()
 {
  return dbURLString;
 }

 public String getDriverType()
 { return driverType; }

 public String getHost()
 { return data1; }

 public int getPort()
 { return port; }

 public String getPwd()
 { return pwd; }

 public String getSID()
 { return data2; }

 public String getTNSName()
 { return data1; }

 public String getUser()
 { return user; }

 public String getVendor()
 { return vendor; }

 public int getVendorCode()
 { return vendorCode; }

 public String getAlias()
 { return data1; }

 /**
  * Returns null only if no parser ran, which the constructor's exception rules out.
  */
 public String toString()
 {
  return prettyDBURLString;
 }

 // return the alias or the hostname or the tnsname
 public String getData1()
 { return data1; }

 // return the sid or the dbname
 public String getData2()
 { return data2; }

 // set the EA name
 public void setEAName(String s)
 { eaName = s; }

 // get the EA name
 public String getEAName()
 { return eaName; }

 public void setPort(int i)
 { port = i; }

 public void setPwd(String s)
 { pwd = s; }

 public void setUser(String s)
 { user = s; }

 /**
  * Created lazily, so callers may add entries to the returned object directly.
  */
 public Properties getAdditionalConnectionProperties()
 {
  if(additionalConnectionProperties == null)
   additionalConnectionProperties = new Properties();

  return additionalConnectionProperties;
 }

 public void setAdditionalConnectionProperties(Properties p)
 {
  additionalConnectionProperties = p;
 }

 public String getMirrorServer()
 { return mirrorServer; }

 public void setMirrorServer(String s)
 { mirrorServer = s; }


}
