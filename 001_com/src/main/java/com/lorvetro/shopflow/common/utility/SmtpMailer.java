package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DEmailAttachment;
import com.lorvetro.shopflow.common.dataobjects.DEmailMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * This class provides a simple API for sending email messages via SMTP.
 * 
 */
public class SmtpMailer
{
  /** Mime type value for plain text messages, specifically, 'text/plain;charset=utf-8'. */
  public final String MIME_TYPE_TEXT_PLAIN = "text/plain;charset=utf-8";

  /** Mime type value for HTML-text messages, specifically, 'text/html;charset=utf-8'. */
  public final String MIME_TYPE_TEXT_HTML = "text/html;charset=utf-8";

  
  /**
   * Utility method that converts semicolon seperated strings into
   * comma seperated strings.
   * 
   * @param to string containing values to convert
   * @return updated string
   */
  private static String convertSemisToCommas (String to)
  {
    // to must not be null; validate turns null cc and bcc into "" before calling this.
    StringBuffer b = new StringBuffer();
    // Only the whole string is trimmed, and empty segments are dropped. " a@x;;b@y " becomes
    // "a@x,b@y", but "a@x; b@y" becomes "a@x, b@y", and existing commas are kept.
    StringTokenizer st = new StringTokenizer(to.trim(), ";");
    int i = 0;
    while ( st.hasMoreTokens() )
    {
      if ( i > 0 ) b.append(",");
      b.append(st.nextToken());
      i++;
    }
    return b.toString();
  }

  /**
   * Preconditioned sending of an email message. The DEmailMessage data object cannot be null
   * and must contain a valid "toAddresses" value. Attachments without data are skipped; for an
   * attachment without a mime type, the mime type is looked up from its "fileName".
   * 
   * @param smtpServer The url or static ip of the SMTP sending server.
   * @param email MES email message object which contains the mail sending parameters.
   * @param maxAttachmentSize the largest acceptable size of an attached file in MBytes.
   * @param map the "protocol" (SMTP, SSL or TLS), "user", "password" and "port" settings. 
   * By default, plain SMTP will apply when this param is null.
   * @exception javax.mail.MessagingException 
   * @exception javax.mail.internet.AddressException 
   * @exception IllegalArgumentException DEmailMessage object cannot be null. The 
   * DEmailMessage must be non-null and contain a valid "toAddresses" value. 
   * Plus, no attachment may exceed maxAttachmentSize.
   */
  public static void send
      (String smtpServer, DEmailMessage email, int maxAttachmentSize, HashMap<String, String> map) 
      throws AddressException, MessagingException, IllegalArgumentException
  {
    // validate rewrites the message in place: nulls become "", semicolons become commas, and
    // attachment names and mime types are filled in. Everything below relies on it running first.
    validate(smtpServer, email, maxAttachmentSize, map);
    
    // Here, we are using SMTP
    // to send the mail.
    Properties props = System.getProperties();
    
    // Obtain username and password. If they are not null, then the 
    // mail.smtp.auth must be set to true
    String mailProtocol = "";
    String mailUser = "";
    String mailPassword = "";
    String serverPort = "";
    // props is the JVM-wide system properties object, so keys put here are seen by every later
    // session until removed.
    Authenticator auth = null;
    String enabledProtocol = "";
    
    // Setting up parameters for Mail Authentication for SSL and TLS
    if (map != null)
    {
      // A non-null map must contain "protocol", which validate also reads. "SMTP" in any letter
      // case behaves like a null map: no authentication.
      if (!map.get("protocol").equalsIgnoreCase("SMTP"))
      {
         mailProtocol = map.get("protocol");
	       mailUser = map.get("user");
	       mailPassword = map.get("password");
	      
	       serverPort = map.get("port");
         
         // The authenticator is created for any protocol other than SMTP. Only SSL and TLS also
         // set port and encryption keys; any other value leaves enabledProtocol empty and the
         // default session is used.
         auth = new MailAuthenticator(mailUser, mailPassword);
         
         // Check to see the protocol is SSL or TLS
         props.put("mail.smtp.auth", "true");
         
	       if (mailProtocol.equalsIgnoreCase("SSL"))
	       {
		       // SSL: the connection is encrypted from the start through the SSL socket factory on
		       // the given port.
		       props.put("mail.smtp.socketFactory.port", serverPort);
		       props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		       props.put("mail.smtp.ssl.checkserveridentity", "true");
	         props.put("mail.smtp.port", serverPort);
	         
	         enabledProtocol = "SSL";
	       }
	       else if (mailProtocol.equalsIgnoreCase("TLS"))
	       {
	      	 props.put("mail.smtp.port", serverPort);
	      	 // TLS: the connection starts plain on the given port and is upgraded with STARTTLS.
	      	 props.put("mail.smtp.starttls.enable", "true");
	      	 props.put("mail.smtp.ssl.checkserveridentity", "true");
	      	 
	      	 enabledProtocol = "TLS";
	       }
      }
    }
    
    props.put("mail.smtp.host", smtpServer);
		 
    Session session = null;
    // Check to see the protocol is SSL or TLS
    if (!enabledProtocol.isEmpty())
    {
    	// getInstance builds a new session from the current props, so per-call SSL/TLS settings
    	// apply. getDefaultInstance returns the shared session, which keeps the properties it was
    	// first created with.
    	if (enabledProtocol.equalsIgnoreCase("TLS") || (enabledProtocol.equalsIgnoreCase("SSL")))
    		session = Session.getInstance(props, auth);
    }
    else
    {
      // Get a Session object (plain/old way)
      session = Session.getDefaultInstance(props, auth);
    }

    // Define a new mail message
    Message msg = new MimeMessage(session);

    // Set the From and To address
    if (email.getFromAddress() == null)
      msg.setFrom(new InternetAddress("automatedSender@sender.example"));
    else
      msg.setFrom(new InternetAddress(email.getFromAddress()));
      
    // mark parsing to be non strict. i.e. do not throw exception if some mail addresses 
    // are incorrectly formatted but continue
    msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(email.getToAddresses(), false));
    
    if (email.getCcAddresses() != null)
    	msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(email.getCcAddresses(), false));
   
    if (email.getBccAddresses() != null)
    	msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(email.getBccAddresses(), false));
    
    ((MimeMessage)msg).setSubject(email.getSubject(), "utf-8");

    // Create your new message part
    Multipart messageContent = new MimeMultipart();
 
    // Create and fill part for message text
    MimeBodyPart textMessage = new MimeBodyPart();
    // validate defaults an unset mime type to "text/plain".
    textMessage.setContent(email.getMessage(), email.getMimeType());
    messageContent.addBodyPart(textMessage);
    
    // Create parts for attachments
    DEmailAttachment[] attachments = email.getAttachments();
    for (int i=0; (attachments!=null) && (i<attachments.length); i++)
    {
      // Attachments with null or empty data are skipped. Their size was already checked in
      // validate.
      if ((attachments[i].getData() != null) && (attachments[i].getData().length != 0))
      {
          MimeBodyPart attachment = new MimeBodyPart();
          DataHandler dl = new DataHandler(
              new ByteArrayDataSource(
                  attachments[i].getData(),
                  attachments[i].getMimeType()));
          attachment.setDataHandler(dl);
          // When validate had to look up the mime type, this is the bare file name without the
          // path.
          attachment.setFileName(attachments[i].getFileName());
     
          messageContent.addBodyPart(attachment);
      }
    }

    msg.setContent(messageContent);
    
    // Set some other header information
    msg.setHeader("Comment:", "Unauthenticated sender");
    msg.setHeader("X-Mailer", "MESMail");

    // Set the send date to be current
    msg.setSentDate(new Date());
  
    // Send the message
    try
    { 
    	Transport.send(msg);
    } catch (Exception e)
    {
    	// For SSL and TLS any send failure is rethrown as a fixed credentials/port message,
    	// without the original exception. Plain SMTP rethrows the original.
    	if (!enabledProtocol.isEmpty())
    	{
    		if (enabledProtocol.equalsIgnoreCase("TLS") || (enabledProtocol.equalsIgnoreCase("SSL")))
    			throw new MessagingException ("Send message failed, please check the User Name, Password and Server Port are correct.");
    	} else
    	  throw e;
    } finally
    {
      // Runs after success or failure, so the SSL/TLS keys written into system properties do not
      // carry into the next send. mail.smtp.host stays set.
      clearProperty(props, enabledProtocol);
    }
    
    System.out.println("EMail Sent Successfully!!");
  }

  /**
   * Sends an email message via SMTP, utilizing the given params 
   * to create a DEmailMessage object to be sent out to the SmtpMailer.send method
   * which will perform the preconditioning. BewARE: this version does not support 
   * use of DEmailAttachments -- to use them you must use the overloaded method to
   * send() that accepts a DEmailMessage object.
   *
   * @param smtpServer The url or static ip of the SMTP sending server. Null values not accepted.
   * @param from Email box that the message is being sent from.
   * @param to Email boxes that the message is being sent to, as a comma or semicolon
   * seperated string which can represent more than one recipient.
   * This parameter cannot be null or empty.
   * @param cc Email box that the message is being sent to for the CC mail action.
   * @param bcc Email box that the message is being sent to for the BCC mail action
   * @param subject The subject line of the email message.
   * @param message The main content of the email message.
   * @param useHTML If true, then the message is set as HTML MIME text (text/html) which is HTML formatted text, 
   * otherwise it is ASCII MIME text (text/plain).
   * @param map the "protocol", "user", "password" and "port" settings, or null for plain SMTP.
   * @exception javax.mail.MessagingException 
   * @exception javax.mail.internet.AddressException 
   * @exception IllegalArgumentException smtpServer or to is null or empty
   */
  public static void send
      (String smtpServer, String from, String to, String cc, String bcc, String subject, String message, boolean useHTML, HashMap<String, String>map) 
      throws AddressException, MessagingException, IllegalArgumentException
  {
    DEmailMessage email = new DEmailMessage();
    email.setFromAddress(from);
    email.setToAddresses(to);
    email.setCcAddresses(cc);
    email.setBccAddresses(bcc);
    email.setSubject(subject);
    email.setMessage(message);
    // Same strings as the MIME_TYPE_ fields. Those are instance fields and cannot be read from
    // this static method.
    email.setMimeType((useHTML) ? "text/html;charset=utf-8" : "text/plain;charset=utf-8");
    // A limit of 0 is enough because this message never has attachments.
    send(smtpServer, email, 0, map);
  }
  
  /**
   * Performs param validation and mime type lookup for attached files.
   * 
   * @param smtpServer The url or static ip of the SMTP sending server.
   * @param email MES email message object which contains the mail sending parameters. 
   * If email is null, an IllegalArgumentException is thrown
   * @param maxAttachmentSize all DEmailAttachments in the email object whose data exceeds
   * this limit in MBytes will cause an IllegalArgumentException to be thrown
   * @param map the "protocol", "user", "password" and "port" settings, or null for plain SMTP.
   * @exception IllegalArgumentException The following cause this to be thrown a) email is null
   * b) smtpServer is not set, c) there are no to addresses, d) user, password or port is
   * missing for SSL or TLS, e) an attachment exceeds the size limit
  */
  private static void validate(String smtpServer, DEmailMessage email, int maxAttachmentSize, HashMap<String, String> map)
         throws IllegalArgumentException
  {
    if (email == null)
      throw new IllegalArgumentException("DEmailMessage object cannot be null.");
             
    if (smtpServer == null|| smtpServer.length() == 0)
        throw new IllegalArgumentException("smtpHostId is not configured in JOB_CONFIG table.");

    // Catches a null or empty value. The check after conversion also catches input made only of
    // separators, such as ";;", which becomes "".
    if ((email.getToAddresses() == null) || (email.getToAddresses().length() == 0))
      throw new IllegalArgumentException("Please specify a recipient.");
    
    // Making sure all parameters are perfectly set when using SSL or TLS protocol  
    if (map != null)
    {
      // A non-null map must contain "protocol". User, password and port must be non-null for SSL
      // and TLS only; empty strings pass.
      if (map.get("protocol").equalsIgnoreCase("SSL") || map.get("protocol").equalsIgnoreCase("TLS"))
      {
	       String user = map.get("user");
	       String password = map.get("password");
	       String port = map.get("port");
	      
	       if (user == null || password == null || port == null)
	         throw new IllegalArgumentException("Please provide the correct info for SSL or TLS protocol"); 
      }
    }
    
    // the rest of the members of the DEmailMessage object may be null or empty
    email.setCcAddresses(DataConverter.nullToEmptyString(email.getCcAddresses()));
    // After this, cc, bcc, subject and body are never null, so the parse and set calls in send
    // always receive at least "".
    email.setBccAddresses(DataConverter.nullToEmptyString(email.getBccAddresses()));
    email.setSubject(DataConverter.nullToEmptyString(email.getSubject()));
    email.setMessage(DataConverter.nullToEmptyString(email.getMessage()));

    // Must come after the null-to-empty step, because convertSemisToCommas trims its argument.
    email.setToAddresses(convertSemisToCommas(email.getToAddresses()));
    email.setCcAddresses(convertSemisToCommas(email.getCcAddresses()));
    email.setBccAddresses(convertSemisToCommas(email.getBccAddresses()));
    
    //ensure that the required fields are set
    if ((email.getToAddresses() == null) || (email.getToAddresses().length() == 0))
        throw new IllegalArgumentException("Please specify a recipient.");
    
    if (email.getMimeType() == null)
      email.setMimeType("text/plain");
    
    DEmailAttachment[] attachments = email.getAttachments();
    for (int i=0; (attachments!=null) && (i<attachments.length); i++)
    {
      // This first part performs a check to throw an exception if the byte size
      // of the current attachment is larger than the spec'd maximum size
      String mimeType = attachments[i].getMimeType();
      String fileName = attachments[i].getFileName();
      byte[] data = attachments[i].getData();
      // The limit is in megabytes: 2 gives 2 * 1024 * 1024 = 2,097,152 bytes. With 0, any
      // attachment with data is rejected, and null data is never checked.
      if ((data != null) && (data.length > (maxAttachmentSize * 1024 * 1024)))
      {
        StringBuilder msg = new StringBuilder ("The file attachment '");
        msg.append(fileName);
        msg.append("' has exceeded the max attachment size limit of ");
        msg.append(maxAttachmentSize);
        msg.append(" MBytes.");
        throw new IllegalArgumentException(msg.toString());
      }
        
      // if mime type is not set AND the fileName property is set, then lookup
      // the mimeType by its extension and remove the path from the file name.
      if (((mimeType == null) || (mimeType.length() == 0)) && (fileName != null) && (fileName.length() > 0))
      {
        // FileDataSource derives the content type from the file name. getName drops the directory,
        // so "/tmp/report.pdf" becomes "report.pdf".
        FileDataSource fds = new FileDataSource(fileName);
        attachments[i].setFileName(fds.getFile().getName());
        attachments[i].setMimeType(fds.getContentType());
      }// if-attached file needs to have mimetype looked up 
    }// for-each attached file object
  }// validate

  /** To clear up the Mail Properties that were set for the enabled protocol after a Mail has been sent
   * 
   * @param prop Property to be modified
   * @param enabledProtocol the protocol ("SSL" or "TLS") whose properties have been set up  
   * 
   */
  private static void clearProperty(Properties prop, String enabledProtocol)
  {
    // Removes exactly the keys that send put for the matching protocol. An empty protocol removes
    // nothing.
    if (!enabledProtocol.isEmpty() && enabledProtocol.equalsIgnoreCase("SSL"))
    {
    	prop.remove("mail.smtp.auth");
      prop.remove("mail.smtp.socketFactory.port");
      prop.remove("mail.smtp.socketFactory.class");
      prop.remove("mail.smtp.ssl.checkserveridentity");
      prop.remove("mail.smtp.port");
    } else if (!enabledProtocol.isEmpty() && enabledProtocol.equalsIgnoreCase("TLS"))
    {
    	prop.remove("mail.smtp.auth");
      prop.remove("mail.smtp.port");
      prop.remove("mail.smtp.starttls.enable");
      prop.remove("mail.smtp.ssl.checkserveridentity");
    }
    return;
  }
  
  /**
   * This utility is used to send simple HTML e-mails from the command line.
   *
   * @param args args[0] is the SMTP server,
   * args[1] is the to address,
   * args[2] is the from address,
   * args[3] is the cc address,
   * args[4] is the subject line,
   * args[5] is the message body.
   * With any other number of arguments a sample message is sent over SSL.
   */
  public static void main (String[] args)
  {
		try
		{
		  if (args.length == 6)
		  {
    		String smtpServer = args[0];
    		String to = args[1];
    		String from = args[2];
    		String cc = args[3];
      	String subject = args[4];
      	String body = args[5];
      	
      	// bcc is always null from the command line, and the body is sent as HTML.
      	send(smtpServer, from, to, cc, null, subject, body, true, null); // turn HTML formatting on
		  }
		  else
		  { 
		    HashMap<String, String> map = new HashMap<String, String>();
		    map.put("protocol", "SSL");
		    map.put("user", "mailuser@mailbox.example");
		    map.put("password", "@@@@@@@@");
		    map.put("port", "587");  
		    send("smtp.gmail.com", "sender@mailbox.example", "sender@mailbox.example", null, null, "MailTest", "<font color=\"green\">body=hello</font>", true, map); // turn HTML formatting on
		  }
		} catch (Exception ex)
		{
      System.out.println ("Usage: java com.lorvetro.shopflow.common.utility.SmtpMailer smtpServer toAddress fromAddress subjectText bodyText\n"+ex.getMessage());
		}
		// Exits with status 0 even when the send failed; the failure is only printed.
		System.exit(0);
  }
}
