package com.lorvetro.eventmanager;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.eventlog.ShopOpsServerLog;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.logging.Level;

import org.apache.commons.lang3.StringEscapeUtils;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class ShopOperationsServerConfiguration {

	/********************************************************************
	 * ENCRYPTER SECTION 
	 ********************************************************************/
	class Encrypt {

		// Class Variables
		private String firstWrite = "";
		/**
		 * Working state for one encrypt or decrypt pass. It is kept in fields because code1 builds
		 * the result across recursive calls, and thirdWrite holds the finished result once preTime
		 * returns.
		 */
		private int longer = 0;
		private int placement = 0;
		private int ref = 0;
		private String secondWrite = "";
		private String thirdWrite = "";
		private int x = 0;

		/***
		 * Checks whether the character is in the alphabet table (returns true or false)
		 * 
		 ***/
		private boolean check(char letter) {
			for (int i = 0; i < 36; i++)
				if (ENCRYPTER_ALPHABET[i].charAt(0) == letter
						|| ENCRYPTER_ALPHABET[i].charAt(1) == letter)
					return true;

			return false;
		}

		/***
		 * 
		 * Passes password string (key), the input string, the last index of
		 * the key and the direction. Shifts every character of the input that
		 * is in the table by the table position of the matching key character,
		 * going through the input with the use of recursion. Characters are
		 * found in the table via findshift. Very similar to a caesar cipher,
		 * but each table entry holds two characters, so symbols such as %, &
		 * and # are covered as well.
		 * 
		 ***/
		private void code1(String key, String input, int keyMax, int mode) {
			char c;
			int shift = 0;
			int orig = 0;

			// The input must not be empty, because index 0 is read before any length check.
			// encrypt and decrypt return empty input before reaching this point.
			c = input.charAt(placement);
			if (check(c)) {
				c = key.charAt(ref);
				if (check(c)) {
					// Mode 0 adds the key's table index. Mode 1 adds 36 minus that index, which
					// undoes the forward shift modulo 36. For example, a key at index 10 gives a
					// shift of 26 when decrypting, so 4 + 26 = 30, which reverses 30 + 10 = 40
					// wrapping to 4.
					if (mode == 0)
						shift = findshift(key.charAt(ref));
					else if (mode == 1)
						shift = 36 - findshift(key.charAt(ref));

				} else
					shift = 0;

				// This lookup must come after the key lookup above, because findshift also sets x,
				// and x has to reflect the input character's case when the output character is
				// picked below.
				orig = findshift(input.charAt(placement));

				// The result stays in the same column as the input character, so case and
				// symbol-versus-digit are kept. For example, 'c' at index 12 shifted by 10 gives
				// index 22, and its second character is written.
				this.firstWrite += ENCRYPTER_ALPHABET[fixoffset(orig + shift)].charAt(x);
			} else
				this.firstWrite = this.firstWrite + input.charAt(placement);

			this.secondWrite = input.substring(placement + 1);

			this.thirdWrite = this.firstWrite + this.secondWrite;

			this.placement++;

			// ref cycles through 0..keyMax, reusing the key for inputs longer than the key.
			if (this.ref == keyMax)
				ref = 0;
			else
				ref++;

			if (this.placement == input.length())
				return;

			// Each input character costs one recursion level, so the call depth equals the input
			// length.
			code1(key, input, keyMax, mode);

		}

		/***
		 * 
		 * This method is used to decode the URL.
		 * 
		 ***/

		private String decodeURL(String val) {
			String result = null;

			try {
				result = URLDecoder.decode(val, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				result = val;
			}

			return result;
		}

		/***
		 * 
		 * This method is used to decrypt the data passed in.
		 * 
		 * @param value
		 *            string value to be decryped.
		 * 
		 * @return decrypted string.
		 * 
		 ***/
		protected String decrypt(String value) {
			return decrypt(value, ENCRYPTER_SEED);
		}

		/***
		 * 
		 * This method is used to decrypt the data passed in.
		 * 
		 * @param val
		 *            string value to be decrypted.
		 * 
		 * @param pwd
		 *            pre-defined seed encryption value.
		 * 
		 * @return value decrypted.
		 * 
		 ***/
		private String decrypt(String val, String pwd) {
			// Null and empty values are returned as they are, so an unset password stays unset.
			if (val == null || val.length() == 0) {
				return val;
			} else {
				preTime(pwd, val, 1);

				return decodeURL(thirdWrite);
			}
		}

		/***
		 * 
		 * This method is used to encode the URL.
		 * 
		 ***/
		private String encodeURL(String val) {
			String result = null;

			try {
				result = URLEncoder.encode(val, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				result = val;
			}

			return result;
		}

		/***
		 * 
		 * This method is used to encrypt the data passed in.
		 * 
		 * @param value
		 *            - string value to be encrypted.
		 * 
		 * @return value encrypted.
		 * 
		 ***/
		protected String encrypt(String value) {
			return encrypt(value, ENCRYPTER_SEED);
		}

		/***
		 * 
		 * This method is used to encrypt the data passed in.
		 * 
		 * @param val
		 *            string value to be encrypted.
		 * 
		 * @param pwd
		 *            pre-defined seed encryption value.
		 * 
		 * @return value encrypted.
		 * 
		 ***/
		private String encrypt(String val, String pwd) {
			if (val == null || val.length() == 0) {
				return val;
			} else {
				// URL encoding first limits the input mostly to letters, digits and symbols such
				// as '%' and '+'. decrypt reverses the steps in the opposite order, shifting back
				// and then URL-decoding.
				String sval = encodeURL(val);

				preTime(pwd, sval, 0);

				return thirdWrite;
			}
		}

		/***
		 * 
		 * This method searches the values to find its correct placement no
		 * matter what the case is in the table.
		 * 
		 ***/
		private int findshift(char letter) {

			// Only the first two characters of each entry are compared. Index 0 is returned when
			// nothing matches, so callers test with check first to tell a miss apart from the
			// first entry.
			for (int i = 0; i < 36; i++) {
				if (ENCRYPTER_ALPHABET[i].charAt(0) == letter
						|| ENCRYPTER_ALPHABET[i].charAt(1) == letter) {
					if (ENCRYPTER_ALPHABET[i].charAt(0) == letter)
						this.x = 0; // upper case
					else if (ENCRYPTER_ALPHABET[i].charAt(1) == letter)
						this.x = 1; // lower case

					return i;
				}
			}
			return 0;
		}

		/***
		 * 
		 * Checks for values larger than last character and returns it back to
		 * the smallest array (first)
		 * 
		 ***/
		private int fixoffset(int index) {
			// Only one wrap is needed. An index is at most 35 and a shift at most 36, so the sum
			// is at most 71 and maps back into 0..35.
			if (index > 35)
				return (index - 36);
			else
				return index;
		}

		/***
		 * 
		 * Takes in a password seed and initializes values to be used in
		 * encoding the input.
		 * 
		 ***/
		private void preTime(String key, String input, int direction) {
			// All state is reset per call, so an Encrypt instance can be reused for encoding and
			// decoding. The key must not be empty, or keyMax becomes -1 and reading the key fails.
			this.longer = key.length() - 1;
			this.placement = 0;
			this.ref = 0;
			this.secondWrite = "";
			this.firstWrite = "";
			this.thirdWrite = "";

			code1(key, input, this.longer, direction);
		}

	}

	private static final String DEFAULT_PASSWORD = "admin";
	private static final String DEFAULT_USER_NAME = "admin";
	private static final int DEFAULT_MAIN_PROCESSING_QUEUE = 1000;
	private static final int DEFAULT_FUNCTION_THREAD_PROCESSING_QUEUE = 250;
	private static final int DEFAULT_STATISTICS_HISTORY_QUEUE = 1000;
	private static final int DEFAULT_FUNCTION_THREAD_POOL_SIZE = 25;
	private static final int MAX_QUEUE_SIZE = 1000;
	private static final int MAX_TTREAD_POOL_SIZE = 100;
	private static final int MIN_SIZE = 1;

	private static final int DEFAULT_JETTY_PORT = 8084;
	private static final int MAX_PORT = 65535;
	private static final int MIN_PORT = 0;
	private static final int DEFAULT_FAILOVER_PORT = 7700;
	
	protected static String[] ENCRYPTER_ALPHABET = { "0@", "1#", "2$", "3%", "4^", "5&",
		"6*", "7 = ", "8-", "9+", "Aa", "Bb", "Cc", "Dd", "Ee", "Ff", "Gg",
		"Hh", "Ii", "Jj", "Kk", "Ll", "Mm", "Nn", "Oo", "Pp", "Qq", "Rr",
		"Ss", "Tt", "Uu", "Vv", "Ww", "Xx", "Yy", "Zz" };
	
	/**
	 * Seed used to encrypt the password.
	 */
	protected static final String ENCRYPTER_SEED = "EMSEED";

	private String clientType;
	private String eventSheetName;
	private boolean failoverEnabled;
	private int failoverPort;
	private String masterHost;
	private String slaveHost;
	private boolean historyQueueEnabled;
	private String httpURL;
	private String iiopURL;
    
	private String logLevel;
    private int logFileCount;
    private String logFolder;
    private int logFileSize; //in bytes

    private String password;
    private String station;

	private boolean statisticsEnabled;
	private String username;
	private int jettyPort;
	
	private int mainProcessingQueue;
	private int functionThreadProcessingQueue;
	private int statisticsHistoryQueue;
	private int functionThreadPoolSize;
	
	private int pingServerDuration; //in seconds
	private int pingServerMaxTime; //in seconds
	
	/**
	 * Reads the specified configuration file.
	 * 
	 * If the file cannot be read, the error is logged and null is returned.
	 * 
	 * @param filename
	 *            the configuration file to read
	 * @return the configuration read, or null on failure
	 */
	public static ShopOperationsServerConfiguration read(String filename) {
		// Any failure, including a missing file or malformed XML, is logged, and null is returned
		// instead of a default configuration. Callers must check for null.
		ShopOperationsServerConfiguration emc = null;
		try {
			FileReader reader = new FileReader(filename);

			emc = (ShopOperationsServerConfiguration) Unmarshaller
					.unmarshal(ShopOperationsServerConfiguration.class, reader);
		} catch (Exception ex) {
			EventLog.logException(ex, ShopOperationsServerConfiguration.class,
					"read");
			emc = null;
		}
		return emc;

	}

	public ShopOperationsServerConfiguration() {
		
		setUsername(DEFAULT_USER_NAME);
		
		// The password is kept encrypted; setPassword stores its value as is,
		// so the plain default has to go through encryptPassword.
		encryptPassword(DEFAULT_PASSWORD);
		
		this.httpURL = "http://localhost:8080";
		this.iiopURL = "remote://localhost:4447";

		this.jettyPort = JettyRunner.SERVER_PORT;
		
		this.logLevel = Level.INFO.toString();
        this.logFileCount = 4;
        this.logFileSize = 2000000;
        this.logFolder = ShopOpsServerLog.getLogFolder();

        
        this.historyQueueEnabled = true;
		this.statisticsEnabled = true;
		
		this.failoverEnabled = false;
		this.failoverPort = DEFAULT_FAILOVER_PORT;
		
		mainProcessingQueue = DEFAULT_MAIN_PROCESSING_QUEUE;
		functionThreadProcessingQueue = DEFAULT_FUNCTION_THREAD_PROCESSING_QUEUE;
		statisticsHistoryQueue = DEFAULT_STATISTICS_HISTORY_QUEUE;
		functionThreadPoolSize = DEFAULT_FUNCTION_THREAD_POOL_SIZE;
		
		this.clientType = "ThinClient";

		pingServerDuration = 10;//Default is once every 10 seconds
		// 15 * 60 = 900 seconds.
		pingServerMaxTime = 15*60;//Default is 15 minutes or 900 sec
						
	}
	
	public String decryptPassword() {
		// A new Encrypt is used per call, so concurrent calls share no working state.
		Encrypt encrypt = new Encrypt();
		return encrypt.decrypt(password);
	}

	public void encryptPassword(String value) {
		Encrypt encrypt = new Encrypt();
		password = encrypt.encrypt(value);
	}

	/**
	 * @return the clientType
	 */
	public String getClientType() {
		return this.clientType;
	}

	/**
	 * @return the eventSheetName
	 */
	public String getEventSheetName() {
		return this.eventSheetName;
	}

	/**
	 * @return the httpURL
	 */
	public String getHttpURL() {
		return this.httpURL;
	}

	/**
	 * @return the iiopURL
	 */
	public String getIiopURL() {
		return this.iiopURL;
	}
	
	/**
	 * @return the logFileCount (the max number of logs)
	 */
	public int getLogFileCount() {
		return this.logFileCount;
	}

	/**
	 * @return the logFileSize (in bytes, 1,000,000 = 1MB)
	 */
	public int getLogFileSize() {
		return this.logFileSize;
	}

	/**
	 * @return the logFolder where the log files are located
	 */
	public String getLogFolder() {
		return this.logFolder;
	}

    public String getLogLevel() {
		return this.logLevel;
	}

	/**
	 * @return the failover port
	 */
	public int getFailoverPort() {
		return this.failoverPort;
	}
	
	/**
	 * @return the masterHost
	 */
	public String getMasterHost() {
		return this.masterHost;
	}

	/**
	 * @return the slaveHost
	 */
	public String getSlaveHost() {
		return this.slaveHost;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		// This is the stored encrypted form. Use decryptPassword for the clear text.
		return this.password;
	}

	/**
	 * @return the interval, in seconds, between ping requests to the server
	 */
	public int getPingServerDuration() {
		return pingServerDuration;
	}

	/**
	 * @return the maximum time, in seconds, without a ping request
	 */
	public int getPingServerMaxTime() {
		return pingServerMaxTime;
	}

	/**
	 * @return the station
	 */
	public String getStation() {
		return this.station;
	}

	/**
	 * @return the userName
	 */
	public String getUsername() {
		return this.username;
	}

	/**
	 * @return the failoverEnabled
	 */
	public boolean isFailoverEnabled() {
		return this.failoverEnabled;
	}

	/**
	 * @return the historyQueue
	 */
	public boolean isHistoryQueueEnabled() {
		return this.historyQueueEnabled;
	}
	
	/**
	 * @return the statistics enabled 
	 */
	public boolean isStatisticsEnabled() {
		return this.statisticsEnabled;
	}

	public int getJettyPort() {
		return this.jettyPort;
	}
	
	/**
	 * @param clientType
	 *            the clientType to set
	 */
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	
	/**
	 * @param eventSheetName
	 *            the eventSheetName to set
	 */
	public void setEventSheetName(String eventSheetName) {
		this.eventSheetName = eventSheetName;
	}

	/**
	 * @param failoverEnabled
	 *            the failoverEnabled to set
	 */
	public void setFailoverEnabled(boolean failoverEnabled) {
		this.failoverEnabled = failoverEnabled;
	}

	/**
	 * @param port
	 *            the port to set
	 */
	public void setFailoverPort(int port) {
		// A negative port falls back to the default, a port above 65535 is clamped to 65535, and 0
		// is accepted as given.
		if (port < MIN_PORT ) {
			this.failoverPort = DEFAULT_FAILOVER_PORT;
		} else if (port > MAX_PORT) {
			this.failoverPort = MAX_PORT;
		} else {
			this.failoverPort = port;
		}		
	}

	/**
	 * @param historyQueueEnabled
	 *            the historyQueue to set
	 */
	public void setHistoryQueueEnabled(boolean historyQueueEnabled) {
		this.historyQueueEnabled = historyQueueEnabled;
	}
	
	/**
	 * @param httpURL
	 *            the httpURL to set
	 */
	public void setHttpURL(String httpURL) {
		this.httpURL = httpURL;
	}

	/**
	 * @param iiopURL
	 *            the iiopURL to set
	 */
	public void setIiopURL(String iiopURL) {
		this.iiopURL = iiopURL;
	}

	/**
	 * @param logFileCount (max number of logs)
	 */
	public void setLogFileCount(int logFileCount) {
	    // The log settings are stored without range checks, unlike the queue and port setters.
	    this.logFileCount = logFileCount;
	}

	/**
	 * @param logFileSize (in bytes; 1,000,000 = 1MB)
	 */
	public void setLogFileSize(int logFileSize) {
	    this.logFileSize = logFileSize;
	}

	/**
	 * @param logFolder (the location where the log files will reside)
	 */
	public void setLogFolder(String logFolder) {
	    this.logFolder = logFolder;
	}

    public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	/**
	 * @param masterHost
	 *            the masterHost to set
	 */
	public void setMasterHost(String masterHost) {
		this.masterHost = masterHost;
	}

	/**
	 * @param slaveHost
	 *            the slaveHost to set
	 */
	public void setSlaveHost(String slaveHost) {
		this.slaveHost = slaveHost;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		// The value is stored as given, so it must already be in encrypted form.
		this.password = password;
	}
	
	public void setPingServerDuration(int seconds) {
		this.pingServerDuration = seconds;
	}
	
	public void setPingServerMaxTime(int seconds) {
		this.pingServerMaxTime = seconds;
	}

	/**
	 * @param station
	 *            the station to set
	 */
	public void setStation(String station) {
		this.station = station;
	}

	/**
	 * @param statisticsEnabled
	 *            the statistcis enabled to set
	 */
	public void setStatisticsEnabled(boolean statisticsEnabled) {
		this.statisticsEnabled = statisticsEnabled;
	}

	/**
	 * @param username
	 *            the userName to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public void setJettyPort(int port) {
		// Same rule as the failover port: a negative port falls back to the default, a port above
		// MAX_PORT is clamped, and 0 is kept.
		if (port < MIN_PORT) {
			this.jettyPort = DEFAULT_JETTY_PORT;
		} else if (port > MAX_PORT) {
			this.jettyPort = MAX_PORT;
		} else {
			this.jettyPort = port;
		}
	}
	
	/**
	 * @return the mainProcessingQueue
	 */
	public int getMainProcessingQueue() {
		return mainProcessingQueue;
	}

	/**
	 * @param maxQueueSize the mainProcessingQueue to set
	 */
	public void setMainProcessingQueue(int maxQueueSize) {
		// A size below 1 falls back to the default rather than to 1, while a size above the
		// maximum is clamped to the maximum. For example, 0 gives 1000 and 5000 gives 1000.
		if (maxQueueSize < MIN_SIZE) {
			this.mainProcessingQueue = DEFAULT_MAIN_PROCESSING_QUEUE; 
		} else if (maxQueueSize > MAX_QUEUE_SIZE) {
			this.mainProcessingQueue = MAX_QUEUE_SIZE;
		} else {
			this.mainProcessingQueue = maxQueueSize;
		}		
	}

	/**
	 * @return the functionThreadProcessingQueue
	 */
	public int getFunctionThreadProcessingQueue() {
		return functionThreadProcessingQueue;
	}

	/**
	 * @param functionThreadProcessingQueue the functionThreadProcessingQueue to set
	 */
	public void setFunctionThreadProcessingQueue(
			int functionThreadProcessingQueue) {
		// Same rule as the main queue: a value below 1 gives the default of 250, and a value above
		// 1000 is clamped to 1000.
		if (functionThreadProcessingQueue < MIN_SIZE) {
			this.functionThreadProcessingQueue = DEFAULT_FUNCTION_THREAD_PROCESSING_QUEUE;
		} else if (functionThreadProcessingQueue > MAX_QUEUE_SIZE) {
			this.functionThreadProcessingQueue = MAX_QUEUE_SIZE;
		} else {
			this.functionThreadProcessingQueue = functionThreadProcessingQueue;
		}	
	}

	/**
	 * @return the statisticsHistoryQueue
	 */
	public int getStatisticsHistoryQueue() {
		return statisticsHistoryQueue;
	}

	/**
	 * @param statisticsHistoryQueue the statisticsHistoryQueue to set
	 */
	public void setStatisticsHistoryQueue(int statisticsHistoryQueue) {
		// A value below 1 gives the default, and a value above MAX_QUEUE_SIZE is clamped.
		if (statisticsHistoryQueue < MIN_SIZE) {
			this.statisticsHistoryQueue = DEFAULT_STATISTICS_HISTORY_QUEUE;
		} else if (statisticsHistoryQueue > MAX_QUEUE_SIZE) {
			this.statisticsHistoryQueue = MAX_QUEUE_SIZE;
		} else {
			this.statisticsHistoryQueue = statisticsHistoryQueue;
		}
	}

	/**
	 * Writes this configuration to the specified filename.
	 * 
	 * @param filename
	 *            the file to write
	 * @return true if the configuration was written
	 */
	public boolean write(String filename) {
		// Any failure while writing is logged and reported as false. Nothing is thrown to the
		// caller.
		boolean result = false;

		try {
			String ls = System.getProperty("line.separator");
			FileWriter writer = new FileWriter(filename);
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + ls);
			writer
					.write("<!-- The values listed below are for advanced users only. "
							+ "See the comments below for the functions of the values."
							+ " All these values have an upper limit and can not be ");
			writer
					.write("less than 1. If the value was set out of the range, it will be recognized as the default value. "
							+ "Please do not change the other values in this file directly. -->"
							+ ls);

			writer.write("<!-- function-thread-pool-size(int),        default value:" + DEFAULT_FUNCTION_THREAD_POOL_SIZE
					+ ",   max value:" + MAX_TTREAD_POOL_SIZE + "  -->" + ls);
			writer.write("<!-- main-processing-queue(int),            default value:" + DEFAULT_MAIN_PROCESSING_QUEUE
					+ ", max value:" + MAX_QUEUE_SIZE + " -->" + ls);
			writer.write("<!-- statistics-history-queue(int),         default value:" + DEFAULT_STATISTICS_HISTORY_QUEUE
					+ ", max value:" + MAX_QUEUE_SIZE + " -->" + ls);
			writer.write("<!-- function-thread-processing-queue(int), default value:" + DEFAULT_FUNCTION_THREAD_PROCESSING_QUEUE
					+ ",  max value:" + MAX_QUEUE_SIZE + " -->" + ls);
			Marshaller marshaller = new Marshaller(writer);
			// The XML declaration and the limit comments are written by hand above. Marshalling as
			// a fragment keeps Castor from emitting a second declaration after those comments.
			marshaller.setMarshalAsDocument(false);

			marshaller.marshal(this);
			writer.close();

			result = true;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "write");
			result = false;
		}
		return result;
	}

	public int getFunctionThreadPoolSize() {
		return functionThreadPoolSize;
	}

	public void setFunctionThreadPoolSize(int functionThreadPoolSize) {
		// The limit here is the thread pool maximum of 100, not the queue maximum. For example, 0
		// gives 25 and 500 gives 100.
		if (functionThreadPoolSize < MIN_SIZE) {
			this.functionThreadPoolSize = DEFAULT_FUNCTION_THREAD_POOL_SIZE;
		} else if (functionThreadPoolSize > MAX_TTREAD_POOL_SIZE) {
			this.functionThreadPoolSize = MAX_TTREAD_POOL_SIZE;
		} else {
			this.functionThreadPoolSize = functionThreadPoolSize;
		}
	}

	/**
	 * Main routine used at the command-line to encrypt the password.
	 * 
	 * @param args
	 *            "--encryptPassword" followed by the clear text password
	 */
	public static void main(String[] args) {

		try {
			// Exactly two arguments are accepted. Anything else prints the usage line.
			if (args.length == 2 && args[0].equalsIgnoreCase("--encryptPassword")) {
								
				ShopOperationsServerConfiguration c = new ShopOperationsServerConfiguration();
				
				c.encryptPassword(args[1]);
				
				// The encrypted value can contain symbols from the table such as '&', so it is
				// escaped before being pasted into the XML configuration.
				System.out.println("For clear string \"" + args[1] + "\", encrypted value=\"" + StringEscapeUtils.escapeXml(c.getPassword()) +"\"");
				
			} else {
				System.out.println("usage ShopOperationsServerConfiguation --encryptPassword clearTextPassword");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
