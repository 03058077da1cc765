/*
 * Matches file names against a wildcard pattern, ignoring case, where * stands for any run of
 * characters. The constructor compiles the pattern once into command/parameter pairs: find a text,
 * expect a text at the current spot, accept anything after, or require the end. accept then walks
 * those pairs over each lowercased name with a moving position.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;
import java.util.Vector;

class WildCardFilter implements FilenameFilter
{
   String wildPattern = null; 
   /**
    * Always holds an even count, each command followed by its parameter. accept and toPattern rely
    * on this by stepping two at a time.
    */
   Vector pattern = new Vector();
   boolean includeDirectories = false;
   
   final String FIND       = "find";
   final String EXPECT     = "expect";
   final String ANYTHING   = "anything";
   final String NOTHING    = "nothing";
   
   //
   //  Constructor
   //
   public WildCardFilter(String wildString, boolean includeDirs)
   {
      wildPattern = wildString;
      includeDirectories = includeDirs;
   
      //  Hack fix for erroneous double asterisks
      wildString = wildString.toLowerCase();
      int i = wildString.indexOf("**");
      while (i>=0) {
         // Example: "a**b" becomes "a*b". The loop repeats until no pair is left, so "a***b" also
         // ends as "a*b".
         wildString = wildString.substring(0,i+1) + wildString.substring(i+2);
         i = wildString.indexOf("**");
      }
      
      //
      //  Break the string into a table of commands and strings
      //
      StringTokenizer tokens = new StringTokenizer(wildString, "*", true); 
      String token = null;
      while (tokens.hasMoreTokens())
      {
         token = tokens.nextToken();
         if (token.equals("*"))
         {
            pattern.addElement(FIND);
            if (tokens.hasMoreTokens())
            {
               token = tokens.nextToken();
               pattern.addElement(token);
            }
            else
            {
               pattern.addElement(ANYTHING);
            }	
         }
         else
         {
            pattern.addElement(EXPECT);
            pattern.addElement(token);
         }
      }
   
      // Unless the pattern ended with a star, the name must end where the last text matched.
      // "a*b.txt" compiles to (expect a)(find b.txt)(expect nothing).
      if (!token.equals("*"))
      {
         pattern.addElement(EXPECT);
         pattern.addElement(NOTHING);
      }   
   }

   //
   //  Filter File Names based on Pattern established in constructor.
   //
   public boolean accept(File dir, String name)
   {
      String path = dir.getPath();
      if (!path.endsWith("/") && !path.endsWith("\\"))
         path += File.separator;
      File   tempFile = new File(path, name);
   	  if (tempFile.isDirectory() && !includeDirectories)
   	  	 return false;
   
      boolean acceptName = true;    
      String command    = null;
      String param      = null;
      int    currPos = 0;
      int    nextPos;
   
      // Lowercased like the pattern, so "A.TXT" matches "*.txt".
      name = name.toLowerCase();  
   
      for (int cmdPos = 0; cmdPos < pattern.size(); cmdPos+=2)
      {
         command = (String)pattern.elementAt(cmdPos);
         param   = (String)pattern.elementAt(cmdPos+1);   
      
         if (command.equals(FIND))
         {
            if (param.equals(ANYTHING))
               break;
         
            // When an exact-position step follows, the last occurrence is used. For "ab.txt" and
            // the example above: expect a moves the position to 1, lastIndexOf gives 1 for
            // "b.txt", the position becomes 6, and expect nothing sees 6 equal to the length and
            // accepts.
            if (cmdPos + 2 < pattern.size() && pattern.elementAt(cmdPos + 2).equals(EXPECT))
               nextPos = name.lastIndexOf(param);
            else
               nextPos = name.indexOf(param, currPos);
         
            if (nextPos >= currPos)
            {
               currPos = nextPos + param.length();
            }
            else
            {
               acceptName = false;
               break;
            }
         }
         else if (command.equals(EXPECT))
         {
            if (param.equals(NOTHING))
            {
               if (currPos != name.length())
                  acceptName = false;
               break;
            }
         
            nextPos = name.indexOf(param, currPos);
         
            if (nextPos != currPos)
            {
               acceptName = false;
               break;
            }
            else
            {
               currPos += param.length();
            }
         }
      }   
      return acceptName;
   }
   
   //
   //  Display original wildcard pattern
   //
   public String toString()
   {
      return  wildPattern;
   }
   
   //
   //  Display internal wildcard pattern
   //
   public String toPattern()
   {
      StringBuffer out = new StringBuffer();
      for (int i = 0; i < pattern.size(); i+=2)
      {
         out.append("(");
         out.append((String)pattern.elementAt(i));
         out.append(" ");
         out.append((String)pattern.elementAt(i+1));         
         out.append(") ");      
      }
      return out.toString();
   }
}
