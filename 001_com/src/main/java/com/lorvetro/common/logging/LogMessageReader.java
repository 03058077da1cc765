/*
 * Reads log files in which each line holds one XML-serialized LogMessage, either the whole file at
 * once or page by page. readAllLogMessagesFromFile and convertToHtmlFile parse every line and skip
 * lines that do not deserialize. For paging, open places a byte window [currentBeginPos,
 * currentEndPos] at the end of the file; readLast moves it backward and readNext forward. Each
 * first sizes the window from an estimated number of characters per line and widens it once when
 * too few lines come back. The window edges then move to the exact boundary of the lines consumed,
 * and close releases the channel and resets the window.
 */
package com.lorvetro.common.logging;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.InputSource;


public class LogMessageReader
{
  /**
   * First guess for the bytes one log line takes when sizing a paging window.
   */
  private static final int ESTIMATED_CHARS_PER_LINE = 500;
  private static int       MIN_CHARS_PER_LINE       = 240;
  public  static final     String NEW_LINE                = "\r\n";

  private long          currentBeginPos = 0;
  private long          currentEndPos   = 0;
  private File          file            = null;
  private FileChannel   fileChannel;
  private FileInputStream fis;

  
  /**
   * The backward window ends at the current begin and reaches N lines' worth earlier, clamped at
   * 0. With begin 10000, N 5 and 500 chars per line, it is [7500, 10000].
   */
  protected long[] calculatePositionsForLastNLogMessages(int NLogMessages, int numOfCharsPerline)
  {
    long endPos      = currentBeginPos;
    long beginPos    = currentBeginPos - NLogMessages * numOfCharsPerline;
    if ( beginPos < 0 )
    {
      beginPos = 0;
    }
    
    return new long[]{beginPos, endPos}; 
  }

  /**
   * The forward window starts at the current end and is clamped to the file length, so the reader
   * must be open for file to be set.
   */
  protected long[] calculatePositionsForNextNLogMessages(int NLogMessages, int numOfCharsPerline)
  {
    long beginPos    = currentEndPos;
    long endPos      = currentEndPos + NLogMessages * numOfCharsPerline;
    if ( endPos > file.length() )
    {
      endPos = file.length();
    }
    
    return new long[]{beginPos, endPos}; 
  }

  public void close()
  {
    try 
    {
      if ( fileChannel != null )
      {
        fileChannel.close();
        fileChannel = null;
      }
      
      if ( fis != null )
      {
        fis.close();
        fis = null;
      }
      
      file            = null;
      currentBeginPos = 0;
      currentEndPos   = 0;
    } 
    catch (IOException ioe) 
    {
      System.out.println(ioe.toString());
    }
  }
  
  /**
   * Nothing is written when the input file is missing or holds no parsable line. The output name
   * is checked only after messages were found, and an existing output file is overwritten.
   */
  public void convertToHtmlFile(String inputXmlFileName, String outputHtmlFileName) throws Exception
  {

    LogMessage[] logMessages = readAllLogMessagesFromFile(inputXmlFileName);
    
    if ( logMessages != null && logMessages.length > 0 )
    {
      if ( outputHtmlFileName == null )
      {
        throw new IllegalArgumentException("output file name cannot be null.");
      }
      
      File outFile = new File(outputHtmlFileName);

      FileWriter writer = new FileWriter(outFile, false);
      try 
      {
        HtmlFormatter htmlFormatter = new HtmlFormatter();

        writer.write(htmlFormatter.getHead(null));

        for ( int i = 0; i < logMessages.length; i++ )
        {
          writer.write(htmlFormatter.formatMessage(logMessages[i]));
        }

        writer.write(htmlFormatter.getTail(null));
      } 
      finally 
      {
        writer.close();
      }
    }
  }
  
  /**
   * Returns null rather than throwing when the line is null or cannot be unmarshalled.
   */
  protected LogMessage deserializeLogMessage(String xmlString) throws Exception
  {
    if ( xmlString == null )
    {
      return null;
    }

    try
    {    
      ByteArrayInputStream in =
        new ByteArrayInputStream(xmlString.getBytes());
      BufferedInputStream is = new BufferedInputStream(in);
      
      LogMessage logMsg = null;
      
      try
      {
        logMsg = (LogMessage)Unmarshaller.unmarshal(LogMessage.class, new InputSource(is));
      }
      catch ( Exception ee )
      {
      }

      if ( logMsg == null )
      {
        // After a failed first attempt, the text from an embedded "<?" onward is cut off and
        // parsing is retried. This recovers a record followed by an XML declaration on the same
        // line, as long as the declaration starts after position 1.
        int index = xmlString.indexOf("<?");
        if ( index > 1 )
        {
          xmlString = xmlString.substring(0, index);

          in = new ByteArrayInputStream(xmlString.getBytes());
          is = new BufferedInputStream(in);

          logMsg = (LogMessage)Unmarshaller.unmarshal(LogMessage.class, new InputSource(is));
        }
      }        
      return logMsg;
    }
    catch ( Exception e )
    {
      return null;
    }
  }
  
  public long getCurrentBeginPosition()
  {
    return currentBeginPos;
  }

  public long getCurrentEndPosition()
  {
    return currentEndPos;
  }

  public long getFileLength()
  {
    if ( isOpen() )
    {
      return file.length();
    }
    return 0L;
  }
  
  /**
   * True once the window begin is within MIN_CHARS_PER_LINE bytes of the file start.
   */
  public boolean isBeginOfFile()
  {
    if ( currentBeginPos <= MIN_CHARS_PER_LINE )
    {
      return true;
    }
    return false;
  }
  
  /**
   * Needs an open reader, since file is dereferenced directly.
   */
  public boolean isEndOfFile()
  {
    if (currentEndPos + MIN_CHARS_PER_LINE > file.length())
    {
      return true;
    }
    return false;
  }
  
  public boolean isOpen()
  {
    if ( fileChannel != null && fileChannel.isOpen() )
    {
      return true;
    }
    return false;
  }
  
  /**
   * Builds a runtime-typed array through reflection, so callers can cast the result to
   * LogMessage[] or String[]. An empty list yields an empty array.
   */
  public Object listToArray(List list, Class itemType)
  {
    if ( list == null )
    {
      return null;
    }

    int    len  = list.size();
    Object arr  = Array.newInstance(itemType, len);
    
    for ( int i = 0; i < len; i++ )
    {
      Array.set(arr, i, list.get(i));
    }
    return arr;
  }
  
  /**
   * Opening the file places the window at the end of the file, so the first readLast pages back
   * from the end of the file.
   */
  public void open(String fileName) throws IOException
  {
    // File, stream and channel are each created only once, so calling open again on an open reader
    // ignores fileName and keeps the current window.
    if ( file == null )
    {
      file = new File(fileName);
      if ( !file.exists() )
      {
        throw( new RuntimeException("File " + fileName + " does not exist."));
      }
    }

    if ( fis == null )
    {
      fis = new FileInputStream(file);
    }

    // The window moves to the end of the file only when the channel is first created.
    if ( fileChannel == null )
    {
      fileChannel = fis.getChannel();
      
      currentBeginPos = file.length();
      currentEndPos   = file.length();
    }
  }
  
  /**
   * Returns null when the file does not exist and an empty array when no line parses.
   */
  public LogMessage[] readAllLogMessagesFromFile(String fileName) throws Exception
  {
    FileReader reader     = null;
    LineNumberReader lineReader = null;
    
    try
    {
      File file = new File(fileName);
      if ( !file.exists() )
      {
        return null;
      }
      
      reader = new FileReader(file);
      lineReader = new LineNumberReader(reader);
      ArrayList list = new ArrayList();
      
      String line = lineReader.readLine();
      while ( line != null )
      {
        LogMessage logMsg = deserializeLogMessage(line);
        if ( logMsg != null )
        {
          list.add(logMsg);
        }        
        line = lineReader.readLine();
      }
      Object obj = listToArray(list, LogMessage.class);
      if ( obj == null )
      {
        return null;
      }
      return (LogMessage[])obj;
    }
    finally
    {      
      if ( lineReader != null )
      {
        lineReader.close();
      }
      if ( reader != null )
      {
        reader.close();
      }
    }    
  }
  
  public LogMessage[] readLast(int lastNLogMessages) throws Exception 
  {
    if ( !isOpen() || lastNLogMessages <= 0 )
    {
      return null;
    }
    
    long[] positions = calculatePositionsForLastNLogMessages(lastNLogMessages, ESTIMATED_CHARS_PER_LINE);
    LogMessage[] logMessages = null;
    int    charCount   = 0;
    
    // The window's first bytes usually fall mid-line, which is why at least N+1 lines are expected
    // below.
    String[] lines      = readLines(positions[0], positions[1]);


    // Too few lines, while the window has not already reached the start, means lines are longer
    // than guessed. The retry uses twice the old window length as the per-line estimate, so for N
    // 5 a 2500-byte window grows to 25000 bytes.
    if ( ( lines == null || ( lines != null && lines.length < lastNLogMessages+1) ) && 
          positions[0] >  MIN_CHARS_PER_LINE )          
    {
      //
      // estimated chars per line is too small
      // re-estimated the chars per line.
      //
      
      //
      // re-estimate the number of chars per line.
      //
      int newEstimatedCharsPerLine = reestimateNumberOfCharsPerLine(lines, positions);
      positions  = calculatePositionsForLastNLogMessages(lastNLogMessages, newEstimatedCharsPerLine);
      lines      = readLines(positions[0], positions[1]);
    }
    
    if ( lines != null && lines.length > 0 )
    {
      int beginIndex = lines.length - lastNLogMessages;
      if ( beginIndex < 0 )
      {
        beginIndex = 0;
      }

      ArrayList list = new ArrayList();
      
      charCount  = 0;
      // Lines are scanned newest first, so messages come back newest first. charCount also counts
      // lines that fail to parse, including a partial first line if the scan reaches it.
      for ( int i = lines.length-1; i >= 0; i-- )
      {
        LogMessage logMsg = deserializeLogMessage(lines[i]);
        
        charCount += lines[i].length();

        if ( logMsg != null )
        {
          list.add(logMsg);

          if ( list.size() >= lastNLogMessages )
          {
            break;
          }
        }
      }
      logMessages = (LogMessage[])listToArray(list, LogMessage.class);
      // End must move before begin, because it takes the old begin, and setCurrentEndPosition
      // falls back to the current begin for negative values. The new begin is the window end minus
      // the bytes scanned, which is the start of the oldest line consumed.
      setCurrentEndPosition(currentBeginPos);
      setCurrentBeginPosition(positions[1]-charCount);
    }
    
    return logMessages;
  }
  
  protected String[] readLines(int bufferSize) throws Exception
  {
    
    String[] retValue = null;
    if ( isOpen() )
    {
      // A single read fills at most bufferSize bytes from the channel's current position and may
      // return fewer.
      ByteBuffer           buf      = ByteBuffer.allocate(bufferSize);
      
      if ( fileChannel.read(buf) > 0 )
      {
        buf.flip();
        
        ArrayList      list     = new ArrayList();
        StringBuffer   sb       = new StringBuffer();
        char           c;

        while ( buf.position() < buf.limit() )
        {
          // Each byte becomes one char, so line lengths equal byte counts and the window
          // arithmetic in readLast and readNext stays exact. Multi-byte characters are not
          // decoded.
          c = (char)buf.get();
          sb.append(c);
          
          // Lines keep their trailing '\n', so summed lengths include the newline bytes.
          if ( c == '\n' )
          {
            if ( sb.length() > 0 )
            {
              list.add(sb.toString());
              sb = new StringBuffer();
            }
          }
        }
        
        if ( sb.length() > 0 )
        {
          // the last buffer contains unparsed data -- no line feed
          //
          list.add(sb.toString());
        }
        buf.clear();
        retValue = (String[])listToArray(list, String.class);
      }
    }
    return retValue;
  }
  
  protected String[] readLines(long beginPos, long endPos) throws Exception
  {
    
    //
    // make sure at least 100 bytes are requested and the range lies within the file
    //
    if ( (endPos - beginPos) < 100 || file.length() < endPos )
    {
      return null;
    }
    

    String[] retValue = null;

    if ( isOpen() )
    {      
      fileChannel.position(beginPos);

      retValue = readLines((int)(endPos-beginPos));
    }
    return retValue;
  }
  
  public LogMessage[] readNext(int nextNLogMessages)  throws Exception
  {
    if ( !isOpen() || nextNLogMessages <= 0 )
    {
      return null;
    }
    
    long[] positions = calculatePositionsForNextNLogMessages(nextNLogMessages, ESTIMATED_CHARS_PER_LINE);
    LogMessage[] logMessages = null;
    int    charCount   = 0;
    
    String[] lines      = readLines(positions[0], positions[1]);
    
    // Retries only when the window end is still more than MIN_CHARS_PER_LINE bytes before the end
    // of the file.
    if ( ( lines == null || ( lines != null && lines.length < nextNLogMessages+1) ) && 
          (positions[1]+MIN_CHARS_PER_LINE) <  file.length() )          
    {
      //
      // estimated chars per line is too small. re-estimate the chars per line.
      //
      
      //
      // re-estimate the number of chars per line.
      //
      int newEstimatedCharsPerLine = reestimateNumberOfCharsPerLine(lines, positions);
      positions = calculatePositionsForNextNLogMessages(nextNLogMessages, newEstimatedCharsPerLine);
      lines      = readLines(positions[0], positions[1]);
    }
    
    if ( lines != null && lines.length > 0 )
    {
      ArrayList list = new ArrayList();
      charCount  = 0;
      // Lines are scanned oldest first and the scan stops at N parsed messages, so charCount is
      // the byte length of the lines consumed after the old end.
      for ( int i = 0; i < lines.length; i++ )
      {
        LogMessage logMsg = deserializeLogMessage(lines[i]);
        
        charCount += lines[i].length();
        
        if ( logMsg != null )
        {
          list.add(logMsg);
          if ( list.size() >= nextNLogMessages )
          {
            break;
          }
        }
      }
      
      logMessages = new LogMessage[list.size()];
      
      //
      // last read, first returned.
      //
      int index = 0;
      // Reversed so the newest message comes first, the same order readLast returns.
      for ( int i = list.size()-1; i >= 0; i-- )
      {
        logMessages[index++] = (LogMessage)list.get(i);
      }

      // Begin moves to the old end before end advances by the bytes consumed, so the window covers
      // exactly the lines just read.
      setCurrentBeginPosition(currentEndPos);
      setCurrentEndPosition(currentEndPos + charCount);
    }
    
    return logMessages;
  }
  
  /**
   * The lines read are not used. The new per-line estimate is twice the length of the previous
   * window, so 2500 bytes give 5000.
   */
  private int reestimateNumberOfCharsPerLine(String[] lastReadLines, long[] lastCalculatedPositions )
  {
    int newEstimatedCharsPerLine = 0;
    newEstimatedCharsPerLine = (int)((lastCalculatedPositions[1] - lastCalculatedPositions[0]) * 2); 
    return newEstimatedCharsPerLine;
  }
  
  /**
   * Moves the window to the start, only when the reader is open, so the next readNext pages
   * forward from byte 0.
   */
  public void setBeginOfFile() throws IOException
  {
    if ( isOpen() )
    {
      currentBeginPos  = 0;
      currentEndPos    = currentBeginPos;
    }
  }
  
  public void setCurrentBeginPosition(long newPos)
  {
    currentBeginPos = newPos;
    if ( currentBeginPos < 0 )
    {
      currentBeginPos = 0;
    }
    else if ( currentBeginPos > file.length() )
    {
      currentBeginPos = file.length();
    }
  }
  
  /**
   * A negative value is replaced by the current begin rather than 0, and a value past the end is
   * replaced by the file length.
   */
  public void setCurrentEndPosition(long newPos)
  {
    currentEndPos = newPos;
    if ( currentEndPos < 0 )
    {
      currentEndPos = currentBeginPos;
    }
    else if ( currentEndPos > file.length() )
    {
      currentEndPos = file.length();
    }
  }
  
  /**
   * Moves the window to the end, so readLast again starts from the newest lines.
   */
  public void setEndOfFile() throws IOException
  {
    if ( isOpen() )
    {
      currentBeginPos  = file.length();
      currentEndPos    = currentBeginPos;
    }
  }
}
