/*
 * Inserts a fixed set of 23 built-in rows into the LOCALE table, one SQL insert per language or
 * language-country pair. populate() first builds a shared column-list prefix and two shared value
 * fragments. For each row it copies the prefix, appends a fresh key from
 * getBuildtimeSequenceValue(), and executes the statement on the inherited dbc connection. Rows
 * are executed one at a time in source order, so each insert runs before the next key is fetched.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBConnectionAdmin;

/**
 * Inherits dbc, getXfrPid() and getBuildtimeSequenceValue() from AbstractDefaults, and supplies
 * only the populate step.
 */
public class LocaleDefaults extends AbstractDefaults{

  /**
   * The connection is handed to the superclass, which makes it available as dbc to populate().
   */
  public LocaleDefaults( DBConnectionAdmin dbc ){
    super( dbc );
  }
  @Override
  public void populate()throws Exception{
    // sb holds the shared insert prefix and is never changed after it is built; stmnt is rebuilt
    // from a copy of it for every row.
    StringBuffer
           sb = new StringBuffer( 256 ),
        stmnt;
    // The same pid value fills both dm_insert_id and dm_update_id in every row.
    String pid = getXfrPid();
    // lastModifier fills the dm_insert_id and dm_update_id columns, not last_modifier_key. rest
    // supplies the last five values: creator_key 2, the creation time, last_modifier_key 2, the
    // modification time, and trx_id 'locale init'. The time function text is appended unquoted, so
    // it must be SQL that the database evaluates.
    String lastModifier = pid + "," + pid,
          rest      =",2,"+ dbc.getCurrentTimeFunction() +",2,"+dbc.getCurrentTimeFunction()+",'locale init' )";
     // The prefix names 14 columns. Each row's values must line up with them in order: key,
     // site_num, name, language, country, variant, system_defined, two pid values, then the five
     // values from rest.
     sb.append( "insert into LOCALE" ).
        append( "(locale_key,site_num,locale_name,iso_language_code" ).
        append( ",iso_country_code,locale_variant" ).
        append( ",system_defined,dm_insert_id,dm_update_id,creator_key" ).
        append( ",creation_time,last_modifier_key,last_modified_time" ).
        append( ",trx_id" ).
        append( ") values (" );
     // Copying sb keeps the prefix intact; appending to sb directly would pile each row's values
     // onto the previous statement.
     stmnt= new StringBuffer( sb.toString() );
     // A new key is fetched for each row just before its insert is built, so keys follow the order
     // in which rows are written.
     long key = getBuildtimeSequenceValue();
     // For example, a key of 1001 gives values
     // (1001,0,'Chinese-(PRC)','zh','CN','NOTSET',1,pid,pid,2,time,2,time,'locale init').
     stmnt.append( key ).
           append( ",0,'Chinese-(PRC)','zh','CN','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'Chinese-(Taiwan)','zh','TW','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     // A row without a country stores the literal 'NOTSET' in iso_country_code rather than NULL,
     // just as every row does for locale_variant.
     stmnt.append( key ).
           append( ",0,'Chinese','zh','NOTSET','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'German-(Germany)','de','DE','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'German-(Switzerland)','de','CH','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'German','de','NOTSET','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'Italian-(Italy)','it','IT','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'Italian','it','NOTSET','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'Japanese-(Japan)','ja','JP','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'Japanese','ja','NOTSET','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'Korean-(South Korea)','ko','KR','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'Korean','ko','NOTSET','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     // English has four rows, for GB, US, CA and a language-only entry; Spanish and French follow
     // the same pattern with their own countries.
     stmnt.append( key ).
           append( ",0,'English-(United Kingdom)','en','GB','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'English-(United States)','en','US','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'English-(Canada)','en','CA','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
    dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'English','en','NOTSET','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
    dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'Spanish-(Mexico)','es','MX','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
     dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'Spanish-(Costa Rica)','es','CR','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
    dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'Spanish-(Puerto Rico)','es','PR','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
    dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'Spanish','es','NOTSET','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
    dbc.execute( stmnt.toString());

     // French-(Canada) shares country code CA with English-(Canada); the two rows differ only by
     // language code.
     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'French-(Canada)','fr','CA','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
    dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'French-(France)','fr','FR','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
    dbc.execute( stmnt.toString());

     stmnt= new StringBuffer( sb.toString() );
     key = getBuildtimeSequenceValue();
     stmnt.append( key ).
           append( ",0,'French','fr','NOTSET','NOTSET',1," ).
           append( lastModifier ).
           append( rest);
    // This is the last of the 23 inserts; nothing is returned and no commit is issued in this
    // method.
    dbc.execute( stmnt.toString());
    }
}
