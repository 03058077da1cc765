/*
 * Builds a Swing panel that collects an electronic signature for an access privilege from a
 * performer and, when the privilege also defines a verifier, from a second, different user. The
 * constructor sizes the widgets and fills the comment lists, then calls initForm, which lays out a
 * performer panel and an optional verifier panel side by side in a split pane and wires their OK
 * and Cancel handlers. Submitting the performer side authenticates through the server's user
 * manager and stores a PerformerESignature at index 0 of a shared result vector. It then locks
 * that side and opens the verifier side, optionally with a time limit, and the verifier's
 * signature goes to index 1. Results, cancels and timeouts are recorded in one Response that
 * getResult returns and that close hands to the form environment or the parent dialog, while an
 * optional authenticator loaded by class name can fill in the credentials from a background thread
 * and press OK.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.ESignatureDefinition;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.PerformerESigDefinition;
import com.lorvetro.compatibility.client.PerformerESignature;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.VerifierESigDefinition;
import com.lorvetro.compatibility.client.VerifierESignature;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgESignature;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.external.AuthenticationEvent;
import com.lorvetro.external.AuthenticationEventListener;
import com.lorvetro.external.CustomAuthentication;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;
import com.lorvetro.shopflow.common.utility.TrxTicketUtils;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Field initializers, including the widgets declared after the constructor, run before the
 * constructor body, so every component already exists when the constructor sizes them and when
 * close is called on the early-return path.
 */
public class ESignature extends JPanel {
  /** Performer's Comment List */
  private Vector performerComment = new Vector();
  /** Verifier's Comment List */
  private Vector verifierComment = new Vector();
  /** Performer's Comment Pack */
  private DsMessages performerMessages = null;
  /** Verifier's Comment Pack */
  private DsMessages verifierMessages = null;
  /** Exception Message Pack */
  private DsMessages dsm = null;
  /** Form Environment */
  private FormEnvironment eSigEenvironment;
  /** Performer's E-Signature Definition */
  private PerformerESigDefinition eSigPerformer;
  /** Verifier's E-Signature Definition */
  private VerifierESigDefinition eSigVerifier;
  /** Verifier's E-Signature */
  private VerifierESignature verifierSigned = null;
  /** Performer's E-Signature */
  private PerformerESignature performerSigned = null;
  /** Access Privilege */
  private AccessPrivilege accessPrivilege = null;
  /** Parent Dialog Window */
  private DlgESignature parentDialog = null;
  /** Context: for FormsPanel */
  private Context context = null;
  /** The Server  for FormsPanel */
  private ServerImpl server = null;
  /** the factor for 2 users */
  private boolean isNeedVerifier = false;
  /** true：belowForm ESignature; false: inside ESigPaner or Dialog */
  private boolean isBelowForm = false;
  /** Whether the Verifier dialog is time out */
  private boolean isTimeOut = false;
  /** performer comment format*/
  private int performerCommentFormatInt = 0;
  /** verifier comment format*/
  private int verifierCommentFormatInt = 0;
  /** static Comment Format One */
  private static int CommentFormatOne = 1;
  /** static Comment Format Two */
  private static int CommentFormatTwo = 2;
  /** Access Privilege Name */
  private String accessPrivilegeName = null;
  /** performer usename */
  private String mstrUserNamePD = "";
  /** esingature response */
  private Response signRS = new Response();
  /** response error */
  private com.lorvetro.compatibility.client.Error error = null;
  /** Result of optional object(s) */
  private Vector resultVector = new Vector(2);
  /**Get the exception message*/
  private String exceptionMsg="";
  /**Get the Parent Type*/
  private String parentType = "";
  
  /**
   * The current pluggable authenticator. It is replaced by one bound to the verifier panel after
   * the performer signs and set to null by close. It stays null when the class named by the
   * CustomAuthentication property cannot be loaded.
   */
  private ExternalAuthentication extAuthenticator = null;
  /**
   * The listener registered with extAuthenticator, either pPerformer or pVerifier, kept so that
   * the same object can be removed before the authenticator is dropped.
   */
  private AuthenticationEventListener authenticatorListener = null;

  /**
   * The Document Listener Adapter, it call DocumentListener interface, to call the method doConfirm(PERFORMER/VERIFIER)
   */

  private DocumentListenerAdapter performerDocumentListener = new DocumentListenerAdapter(ESignatureDefinition.PERFORMERTYPE);
  
  /**
   * Both adapters route every text change in their side's user name or password field into
   * doConfirm, which keeps that side's OK button disabled until both fields are non-empty.
   */
  private DocumentListenerAdapter verifierDocumentListener = new DocumentListenerAdapter(ESignatureDefinition.VERIFIERTYPE);

  /**
   * ESignature Constructor
   *
   * @param comp Component
   * @param factor String
   * @param isBelowFormF boolean
   * @param accessPriv AccessPrivilege
   * @param environment FormEnvironment
   * @param serverImpl ServerImpl
   * @param parentType String
   * @param parentDialog DlgESignature
   * @param context Context
   */
  public ESignature(Component comp, String factor, boolean isBelowFormF,
                    AccessPrivilege accessPriv, FormEnvironment environment,
                    ServerImpl serverImpl, String parentType,
                    DlgESignature parentDialog, Context context) {

    // The performer definition is required. When it is null, the panel is closed and construction
    // stops there.
    eSigPerformer = accessPriv.getPerformedBySignature();
    accessPrivilege = accessPriv;
    // On this return close runs with parentType and parentDialog still at their initial values,
    // and no layout is built.
    if(eSigPerformer == null){//ESig should be closed
      close(false);
      return;
    }
    // A verifier definition switches on the two-person flow. Its comment format is read here
    // because the sizing code below and setMessageVector both depend on isNeedVerifier and
    // eSigVerifier.
    if(accessPriv.getVerifiedBySignature() != null){
    	eSigVerifier = accessPriv.getVerifiedBySignature();
    	isNeedVerifier = true;
    	verifierCommentFormatInt = eSigVerifier.getCommentFormat();
    }
    this.isBelowForm = isBelowFormF;
    this.context = context;
    eSigEenvironment = environment;

    this.server = serverImpl;
    // Falls back to the environment's server when none is passed in; every later message, user and
    // authentication call goes through server.
    if (serverImpl == null && environment != null){
        server = environment.getServer();
    }

    this.parentDialog = parentDialog;
    this.parentType = parentType;
    // Runs after server, eSigVerifier and isNeedVerifier are assigned, since it reads all three to
    // fill the Vectors behind the two comment combo boxes.
    setMessageVector();
    accessPrivilegeName = accessPriv.getName();
    performerCommentFormatInt = eSigPerformer.getCommentFormat();

    // dsm supplies the error texts shown by checkUser, checkComment, checkPasswordExpiration and
    // the verifier handler. If loading fails, the failure is only logged and dsm stays null.
    try {
      dsm = (DsMessages)server.getMessagesManager().getObject("PlantOperationsErrorMessage");
    }catch(MESException e){
        EventLog.logException(e, this, "ESignature::server.getMessagesManager().getObject('PlantOperationsErrorMessage')");
    }
    // These two flags decide whether handleUserName upper-cases names, so they are set before any
    // submit can run.
    isSecurityProviderIsMES = server.getDBInfo().isSecurityProviderIsMES();
    isCaseSensitiveAuthentication = server.getDBInfo().isCaseSensitiveAuthentication();

    // Two sizing schemes apply. When factor is "T" outside the CUD dialog, labels get
    // getButtonSize (110x18) and inputs get getEditSize (300x64); otherwise labels are 90x22 and
    // value fields 263x22. btnSubmit and btnCancel appear in both calls of the first scheme, so
    // they keep the later 300x64.
    if ((factor != null && "T".equals(factor) &&
         !ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType))) {
      //The two-person factor is on, and panel is not in a form dialog
      setSize(new JComponent[]{labelPrivilege, labelDescription,
              labelReason, labelUserName, labelPassword, labelComment,
              labelTimestamp, btnSubmit, btnCancel}, getButtonSize());
      // Only the comment input that will be shown is sized: format 1 uses the text field, format 2
      // the combo box, and any other value has no comment input.
      if(performerCommentFormatInt == CommentFormatOne){
        setSize(new JComponent[]{
              editUserName, editPassword, textCommentPerformer, btnSubmit, btnCancel},
              getEditSize());
      }else if(performerCommentFormatInt == CommentFormatTwo){
        setSize(new JComponent[]{
              editUserName, editPassword, cmbCommentPerformer, btnSubmit, btnCancel},
              getEditSize());
      }else{
        setSize(new JComponent[]{
              editUserName, editPassword, btnSubmit, btnCancel},
              getEditSize());
      }
    } else {
      //The two-person factor is off or the panel is in a form dialog
      setSize(new JComponent[]{labelPrivilege, labelDescription,
              labelReason, labelUserName, labelPassword, labelComment,
              labelTimestamp}, new Dimension(90, 22));
      if(performerCommentFormatInt == CommentFormatOne){
          setSize(new JComponent[]{
              labelPrivilege2, labelDescription2, labelReason2,
              editUserName, editPassword, textCommentPerformer, labelTimestamp2},
              new Dimension(263, 22));
      }else if(performerCommentFormatInt == CommentFormatTwo){
          setSize(new JComponent[]{
              labelPrivilege2, labelDescription2, labelReason2,
              editUserName, editPassword, cmbCommentPerformer, labelTimestamp2},
              new Dimension(263, 22));
      }else{
          setSize(new JComponent[]{
              labelPrivilege2, labelDescription2, labelReason2,
              editUserName, editPassword, labelTimestamp2},
              new Dimension(263, 22));
      }
      // Set after the 263x22 sizing so the description and reason panes may reach 40 pixels in
      // height; initForm reads these maxima when it computes the panel height.
      labelReason2.setMaximumSize(new Dimension(263,40));
      labelDescription2.setMaximumSize(new Dimension(263,40));
    }

    // The verifier widgets follow the same two schemes and the same comment-format choice as the
    // performer's, using the verifier's own format value.
    if (isNeedVerifier) {
      if ((factor != null && "T".equals(factor) &&
           !ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType) ) ){
        //The two-person factor is on, and panel is not in a form dialog
        setSize(new JComponent[]{labelDescriptionV, labelReasonV, labelUserNameV,
                labelPasswordV, labelCommentV, labelTimestampV, btnSubmitV, btnCancelV}, getButtonSize());
        if(verifierCommentFormatInt == CommentFormatOne){
          setSize(new JComponent[]{
                  editUserNameV, editPasswordV, textCommentVerifier, btnSubmitV, btnCancelV},
                  getEditSize());
        }else if(verifierCommentFormatInt == CommentFormatTwo){
          setSize(new JComponent[]{
                  editUserNameV, editPasswordV, cmbCommentVerifier, btnSubmitV, btnCancelV},
                  getEditSize());
        }else{
          setSize(new JComponent[]{
                  editUserNameV, editPasswordV, btnSubmitV, btnCancelV},
                  getEditSize());
        }
      } else {
        //The two-person factor is off or the panel is in a form dialog
        setSize(new JComponent[]{labelDescriptionV, labelReasonV, labelUserNameV,
                labelPasswordV, labelCommentV, labelTimestampV},
                new Dimension(90, 22));
        if(verifierCommentFormatInt == CommentFormatOne){
          setSize(new JComponent[]{
                  labelDescription2V, labelReason2V, editUserNameV,
                  editPasswordV, textCommentVerifier, labelTimestamp2V}, new Dimension(263,22));
        }else if(verifierCommentFormatInt == CommentFormatTwo){
          setSize(new JComponent[]{
                  labelDescription2V, labelReason2V, editUserNameV,
                  editPasswordV, cmbCommentVerifier, labelTimestamp2V}, new Dimension(263,22));
        }else{
          setSize(new JComponent[]{
                  labelDescription2V, labelReason2V, editUserNameV,
                  editPasswordV, labelTimestamp2V}, new Dimension(263,22));
        }
      }
    }
    
    // initForm comes after the sizing above because its layout arithmetic reads the maximum sizes
    // set there.
    initForm();
    // Below a form the performer side starts disabled, and enableESig starts the authenticator
    // later. Otherwise the authenticator is attached to the performer panel now.
    if ( !isBelowForm )
    {
        try
        {
            // The authenticator class is taken from the CustomAuthentication system property, with
            // a built-in default class name. Any failure to load or start it is swallowed, which
            // leaves extAuthenticator null and the panel usable by typing.
            String type = System.getProperty( "CustomAuthentication", "com.lorvetro.external.BiometricAuthentication" );
            extAuthenticator = new ExternalAuthentication(pPerformer, type);
            
            if ( extAuthenticator != null )
            {
                authenticatorListener = pPerformer;
                extAuthenticator.addEventListener( authenticatorListener );
                // On this new thread, run() waits until the panel's window is showing and then
                // tells the authenticator to start reading.
                new Thread( extAuthenticator ).start();
            }
        }
        catch ( Throwable thr )
        {}// do nothing
    }
  }

  /**
   * The widgets are created here during field initialization; their sizes, texts and listeners are
   * applied later by the constructor and initForm.
   */
  JLabel labelPrivilege = new JLabel();
  JLabel labelPrivilege2 = new JLabel();
  JLabel labelDescription = new JLabel();
  JEditorPane labelDescription2 = new JEditorPane();
  JLabel labelReason = new JLabel();
  JEditorPane labelReason2 = new JEditorPane();
  JLabel labelUserName = new JLabel();
  JLabel labelPassword = new JLabel();
  JLabel labelComment = new JLabel();
  JEditorPane labelComment2 = new JEditorPane();
  /**
   * scrollPane_C wraps the read-only copy of the performer comment. It stays hidden until the
   * performer has signed and readOnly fills labelComment2.
   */
  JScrollPane scrollPane_C = new JScrollPane(labelComment2);
  JLabel labelTimestamp = new JLabel();
  JLabel labelTimestamp2 = new JLabel();
  /**Without ID authentication, the User Name is fixed, so the editUserName is replaced by JLabel*/
  JLabel labelEditUserName = new JLabel();
  JTextField editUserName = new JTextField();
  JPasswordField editPassword = new JPasswordField();
  /**
   * Built on performerComment, the Vector that setMessageVector fills from the performer's comment
   * pack during construction.
   */
  JComboBox cmbCommentPerformer = new JComboBox(performerComment);
  JTextField textCommentPerformer = new JTextField();
  JButton btnSubmit = new JButton();
  JButton btnCancel = new JButton();
  JLabel labelDescriptionV = new JLabel();
  JEditorPane labelDescription2V = new JEditorPane();
  JLabel labelReasonV = new JLabel();
  JEditorPane labelReason2V = new JEditorPane();
  JLabel labelUserNameV = new JLabel();
  JLabel labelPasswordV = new JLabel();
  JLabel labelCommentV = new JLabel();
  JLabel labelComment2V = new JLabel();
  JLabel labelTimestampV = new JLabel();
  JLabel labelTimestamp2V = new JLabel();
  JLabel labelEditUserNameV = new JLabel();
  JTextField editUserNameV = new JTextField();
  JPasswordField editPasswordV = new JPasswordField();
  /**
   * Built on verifierComment, which setMessageVector fills only when a verifier with a comment
   * pack is configured.
   */
  JComboBox cmbCommentVerifier = new JComboBox(verifierComment);
  JTextField textCommentVerifier = new JTextField();
  JButton btnSubmitV = new JButton();
  JButton btnCancelV = new JButton();
  /**
   * initForm adds this bar at the bottom of the panel and shows the access privilege name in it.
   */
  StatusBar statusBar = new StatusBar();
  
  /**
   * pPerformer is both the performer's visible panel and the listener handed to the external
   * authenticator, so authentication events act directly on the performer fields.
   */
  AuthenticationPanel pPerformer = new AuthenticationPanel()
  {
      // May be called on the authenticator's own thread. Field updates go to the Swing event
      // thread; off that thread both tasks are queued through invokeLater in order, so the fields
      // are filled before the Submit click runs.
      public void onAuthenticationEvent( final AuthenticationEvent event )
      {
          runOnEventThread( new Runnable()
          {
              public void run()
              {
                  // set username
                  editUserName.getDocument().removeDocumentListener( performerDocumentListener );
                  editUserName.setText( event.getUserName() );
                  editUserName.getDocument().addDocumentListener( performerDocumentListener );
                  // set password
                  editPassword.getDocument().removeDocumentListener( performerDocumentListener );
                  editPassword.setText( event.getPassword() );
                  editPassword.getDocument().addDocumentListener( performerDocumentListener );
                  // The listener was detached during both setText calls, so this single call
                  // updates btnSubmit from the final name and password.
                  doConfirm( ESignatureDefinition.PERFORMERTYPE );
              }
          } );
          // press 'Submit' button
          if ( event.isAutoOK() )
          {
              // With no authenticator left, for example after close, the delay is 0 and the click
              // is queued at once.
              int delay = extAuthenticator != null ? extAuthenticator.getAutoOKDelay() : 0; 
              
              if ( delay > 0 )
              {
                  try
                  {
                      // This sleep blocks whatever thread delivered the event. The click itself
                      // is handed to the Swing event thread below.
                      Thread.sleep( delay );
                  }
                  catch ( Throwable thr )
                  {}//do nothing 
              }
              
              runOnEventThread( new Runnable()
              {
                  public void run()
                  {
                      // The click happens only if doConfirm enabled the button, that is, when both
                      // fields ended up non-empty.
                      if ( btnSubmit.isEnabled() )
                      {
                          btnSubmit.doClick();
                      }
                  }
              } );
          }
      }
  };
  
  /**
   * Works like pPerformer but on the verifier fields and btnSubmitV. It becomes the registered
   * listener only after the performer has signed.
   */
  AuthenticationPanel pVerifier = new AuthenticationPanel()
  {
      public void onAuthenticationEvent( final AuthenticationEvent event )
      {
          runOnEventThread( new Runnable()
          {
              public void run()
              {
                  // set username
                  editUserNameV.getDocument().removeDocumentListener( verifierDocumentListener );
                  editUserNameV.setText( event.getUserName() );
                  editUserNameV.getDocument().addDocumentListener( verifierDocumentListener );
                  // set password
                  editPasswordV.getDocument().removeDocumentListener( verifierDocumentListener );
                  editPasswordV.setText( event.getPassword() );
                  editPasswordV.getDocument().addDocumentListener( verifierDocumentListener );
                  doConfirm( ESignatureDefinition.VERIFIERTYPE );
              }
          } );
          // press 'Submit' button
          if ( event.isAutoOK() )
          {
              int delay = extAuthenticator != null ? extAuthenticator.getAutoOKDelay() : 0; 
              
              if ( delay > 0 )
              {
                  try
                  {
                      Thread.sleep( delay );
                  }
                  catch ( Throwable thr )
                  {}//do nothing 
              }
              
              runOnEventThread( new Runnable()
              {
                  public void run()
                  {
                      // Without a verifier name and password btnSubmitV stays disabled and the
                      // automatic click does nothing.
                      if ( btnSubmitV.isEnabled() )
                      {
                          btnSubmitV.doClick();
                      }
                  }
              } );
          }
      }
  };
  
  /**
   * initForm
   *
   */
  private void initForm() {
    // The displayed description and reason come from a local message pack when one is configured
    // and a message ID is set, and otherwise from the definition's plain text.
    int vPanelSpacing = 5;

    String desPerformerText = "";
    String reasonPerformerText = "";
    // A pack key above 0 means a pack is configured. A null or empty message ID still falls back
    // to the literal description or reason, and getLocalMessage gives "" if the pack cannot be
    // read.
    if (eSigPerformer.getLocalMessagePack() > 0) {
      if (eSigPerformer.getDescriptionMessageID() != null &&
          !eSigPerformer.getDescriptionMessageID().equals(""))
        desPerformerText = getLocalMessage(eSigPerformer.
                                            getLocalMessagePack(),
                                            eSigPerformer.getDescriptionMessageID());
      else
        desPerformerText = eSigPerformer.getDescription();

      if (eSigPerformer.getReasonMessageID() != null &&
          !eSigPerformer.getReasonMessageID().equals(""))
        reasonPerformerText = getLocalMessage(eSigPerformer.
                                               getLocalMessagePack(),
                                               eSigPerformer.
                                               getReasonMessageID());
      else
        reasonPerformerText = eSigPerformer.getReason();
    } else {
      desPerformerText = eSigPerformer.getDescription();
      reasonPerformerText = eSigPerformer.getReason();
    }

    String privilegeText = "";
    String descriptionText = "";
    String reasonText = "";
    String userNameText = "";
    String passwordText = "";
    String commentText = "";
    String signedText = "";
    // All label texts come from the server's localized UI messages. If a lookup throws, the texts
    // after it keep their empty defaults and those labels show only the colon suffix.
    try {
      privilegeText = server.getMessagesManager().getLocalizedUIMessage(
          "PRIVILEGE");
      descriptionText = server.getMessagesManager().getLocalizedUIMessage(
          "DESCRIPTION");
      reasonText = server.getMessagesManager().getLocalizedUIMessage("REASON");
      userNameText = server.getMessagesManager().getLocalizedUIMessage(
          "USERNAME");
      passwordText = server.getMessagesManager().getLocalizedUIMessage(
          "PASSWORD");
      commentText = server.getMessagesManager().getLocalizedUIMessage(
          "COMMENT");
      signedText = server.getMessagesManager().getLocalizedUIMessage("SIGNED");
      exceptionMsg = server.getMessagesManager().getLocalizedUIMessage("EXCEPTION");
    }
    catch (MESException e) {
        EventLog.logException(e, this,
                "DlgESignature::server.getMessagesManager().getLocalizedUIMessage()");
    }
    labelDescription.setText(descriptionText + ":");
    labelReason.setText(reasonText + ":");
    labelUserName.setText(userNameText);
    labelPassword.setText(passwordText);
    labelComment.setText(commentText + ":");
    labelTimestamp.setText(signedText + ":");
    labelDescription2.setText(desPerformerText);
    labelDescription2.setEditable(false);
    // The editor panes serve as read-only labels: the background is copied from this panel and the
    // selection is collapsed at position 0.
    labelDescription2.setBackground(getBackground());
    labelDescription2.select(0,0);
    JScrollPane scrollPane_P = new JScrollPane(labelDescription2);
    scrollPane_P.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    labelReason2.setText(reasonPerformerText);
    labelReason2.setEditable(false);
    labelReason2.setBackground(getBackground());
    labelReason2.select(0,0);
    JScrollPane scrollPane_R = new JScrollPane(labelReason2);
    scrollPane_R.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // Both scroll panes get a 263x38 preferred and maximum size, and with the horizontal bar
    // turned off only vertical scrolling is possible.
    setScrollSize(new JScrollPane[]{scrollPane_P,scrollPane_R}, new Dimension(263,38));
    labelComment2.setEditable(false);
    labelComment2.select(0,0);
    scrollPane_C.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // Hidden until the performer signs; the submit handler then shows it so that readOnly's copy
    // of the comment appears in place of the input.
    scrollPane_C.setVisible(false);
    scrollPane_C.setMinimumSize(new Dimension(263,22));
    scrollPane_C.setMaximumSize(new Dimension(263,38));
    scrollPane_C.setPreferredSize(new Dimension(263,38));

    // The current user's name is captured here. It pre-fills the performer name in one-token mode.
    mstrUserNamePD = server.getUserManager().getCurrentUser().getName();
    // In one-token mode the name field is also made non-editable and non-focusable, so only the
    // password is typed. In two-token mode the signer types a name.
    if(!eSigPerformer.isTwoTocken()){
        editUserName.setText(mstrUserNamePD);
        editUserName.setEditable(false);
        editUserName.setFocusable(false);
    }else{
        editUserName.setText("");
    }
    // Listeners are attached after the initial setText calls and btnSubmit is disabled further
    // down, so the button starts disabled even when the name is pre-filled.
    editUserName.getDocument().addDocumentListener( performerDocumentListener );
    editPassword.setText("");
    editPassword.getDocument().addDocumentListener( performerDocumentListener );
    // Focus goes to the first enabled, visible, editable field. In one-token mode that is the
    // password, because the name field is not editable.
    requestInitFocus( new JTextComponent[]{ editUserName, editPassword } );

    btnSubmit.setText(UIConstants.okButtonText);
    btnSubmit.setMnemonic(UIConstants.okButtonMnemonic);
    btnSubmit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The comment source follows the format: the text field for format 1, the selected combo
        // item for format 2, and an empty string otherwise.
        String comment = "";
        if(performerCommentFormatInt == CommentFormatOne){
          comment = textCommentPerformer.getText();
        }else if(performerCommentFormatInt == CommentFormatTwo){
          if(cmbCommentPerformer.getSelectedItem() != null){
            comment = cmbCommentPerformer.getSelectedItem().toString();
          }
        }
        boolean isNext=false;
        // The name is normalised by handleUserName() before the existence check, authentication
        // and the lookup of the user stored with the signature.
        String userName = handleUserName(editUserName.getText().trim());
        // checkUser and checkComment each show their own error dialog and return false, and &&
        // stops at the first failure.
        if(checkUser(userName,1) && checkComment(ESignatureDefinition.PERFORMERTYPE,comment)){
          isNext = true;
        }
        if(isNext){
            Response rs = null;
            // The same Time object is stored as the signature date and shown as the signed
            // timestamp by readOnly.
            Time performerCalendar = getlocalCalendar();
            // The name and the password are trimmed before authentication. The reason passed is
            // the text currently shown in the reason pane.
            rs = (Response) validatePerformer(userName, new String(editPassword.
                getPassword()).trim(), comment, labelReason2.getText(),
                                              performerCalendar);

          // Authentication errors are displayed but not added to signRS, so the user can correct
          // the entries and press OK again.
          if(rs.isError()){
            if (ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType)) {
                JOptionPane.showMessageDialog(pPerformer,
                              rs.getFirstErrorMessage(),
                              "Exception", JOptionPane.ERROR_MESSAGE);
            }
            else
                eSigEenvironment.checkAndDisplayResponse(null, null, rs, pPerformer);
          }else{//success
            // validatePerformer may already have created performerSigned to hold the transaction
            // key, so the existing object is reused rather than replaced.
            if(performerSigned == null){
              performerSigned = new PerformerESignature();
            }
            performerSigned.setUser(getSignedUser(userName));
            performerSigned.setReason(labelReason2.getText());
            performerSigned.setDescription(labelDescription2.getText());
            performerSigned.setComment(comment);
            performerSigned.setDate(performerCalendar);
            // Index 0 of resultVector holds the performer's signature. The verifier's signature is
            // inserted at index 1, which requires this entry to exist first.
            resultVector.add(0, performerSigned);
            signRS.setResult(resultVector);
            // The notice is sent only outside the CUD dialog and only if the definition asks for
            // it. It carries the trimmed name as typed, without handleUserName applied.
            if(!ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType)){
              if (eSigPerformer.isSendEmail()) {
                sendEmail("Performer", editUserName.getText().trim());
              }
            }
            // With a verifier the panel stays open: Enter now triggers the verifier's OK, the
            // performer side is locked, and the verifier fields receive focus.
            if (isNeedVerifier) {
              if (getRootPane() != null)
                getRootPane().setDefaultButton(btnSubmitV);
              scrollPane_C.setVisible(true);
              readOnly(ESignatureDefinition.PERFORMERTYPE, performerCalendar);
              // A time limit of -1 means there is none. Otherwise the limit is in seconds: for 60,
              // a timer sets isTimeOut after 60000 ms, and after that the verifier's OK records a
              // timeout instead of validating.
              if(eSigVerifier!=null && eSigVerifier.getTimeInterval() != -1){
                //the verifier has to sign within the configured interval
                java.util.Timer timer = new java.util.Timer();
                timer.schedule(new ReadOnlyTask(),eSigVerifier.getTimeInterval()*1000);
              }//End if(eSigVerifier.getTimeInterval() != -1)
              requestInitFocus( new JTextComponent[]{ editUserNameV, editPasswordV } );
              
              // The authenticator is moved from the performer panel to the verifier panel. The old
              // listener is removed, then a new authenticator is loaded for pVerifier, and if
              // loading fails extAuthenticator stays null.
              try
              {
                  if ( extAuthenticator != null )
                  {
                      extAuthenticator.removeEventListener( authenticatorListener );
                      extAuthenticator = null;
                  }
                  
                  String type = System.getProperty( "CustomAuthentication", "com.lorvetro.external.BiometricAuthentication" );
                  extAuthenticator = new ExternalAuthentication(pVerifier, type);
                  
                  if ( extAuthenticator != null )
                  {
                      authenticatorListener = pVerifier;
                      extAuthenticator.addEventListener( authenticatorListener );
                      new Thread( extAuthenticator ).start();
                  }
              }
              catch ( Throwable thr )
              {}// do nothing
            }else{
              // With a single signer the result is complete, so the panel closes.
              close(true);
            }//End if(isNeedVerifier)
          } //End if(!rs.isError())
        }//End if(isNext)
      } //End btnSubmit.addActionListener
    });
    // Starts disabled; doConfirm enables it once both the name and the password are non-empty.
    btnSubmit.setEnabled(false);
    
    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
            // Cancelling adds error 8120 with the arguments canceled and performer to the shared
            // Response before closing, so getResult reports the cancel.
            String[] args = {"canceled", "performer"};
            error = null;
            error = new com.lorvetro.compatibility.client.Error(
                    "8120", args,
                    server);
            signRS.addError(error);
            close(false);
      }
    });

    // Each row holds a label, an 8-pixel gap and the value component, all left-aligned so that the
    // rows line up in the vertical box.
    JPanel pEdit1 = new JPanel();
    pEdit1.setLayout(new BoxLayout(pEdit1, BoxLayout.X_AXIS));
    pEdit1.add(labelDescription);
    pEdit1.add(Box.createRigidArea(new Dimension(8, 0)));
    pEdit1.add(scrollPane_P);
    pEdit1.setAlignmentX(LEFT_ALIGNMENT);

    JPanel pEdit2 = new JPanel();
    pEdit2.setLayout(new BoxLayout(pEdit2, BoxLayout.X_AXIS));
    pEdit2.add(labelReason);
    pEdit2.add(Box.createRigidArea(new Dimension(8, 0)));
    pEdit2.add(scrollPane_R);
    pEdit2.setAlignmentX(LEFT_ALIGNMENT);

    JPanel pEdit3 = new JPanel();
    pEdit3.setLayout(new BoxLayout(pEdit3, BoxLayout.X_AXIS));
    pEdit3.add(labelUserName);
    pEdit3.add(Box.createRigidArea(new Dimension(8, 0)));
    pEdit3.add(editUserName);
    // labelEditUserName sits beside the text field and is empty until readOnly hides the field and
    // copies the name into it.
    pEdit3.add(labelEditUserName);
    pEdit3.setAlignmentX(LEFT_ALIGNMENT);

    JPanel pEdit4 = new JPanel();
    pEdit4.setLayout(new BoxLayout(pEdit4, BoxLayout.X_AXIS));
    pEdit4.add(labelPassword);
    pEdit4.add(Box.createRigidArea(new Dimension(8, 0)));
    pEdit4.add(editPassword);
    pEdit4.setAlignmentX(LEFT_ALIGNMENT);

    JPanel pEdit5 = new JPanel();
    // The comment row exists only for format 1 or higher. It holds the input plus the hidden
    // read-only scroll pane that replaces the input after signing.
    if(performerCommentFormatInt >= CommentFormatOne){
        pEdit5.setLayout(new BoxLayout(pEdit5, BoxLayout.X_AXIS));
        pEdit5.add(labelComment);
        pEdit5.add(Box.createRigidArea(new Dimension(8, 0)));
        if(performerCommentFormatInt == CommentFormatOne){
            pEdit5.add(textCommentPerformer);
        }else if(performerCommentFormatInt == CommentFormatTwo){
            pEdit5.add(cmbCommentPerformer);
        }
        pEdit5.add(scrollPane_C);
        pEdit5.setAlignmentX(LEFT_ALIGNMENT);
    }
    
    JPanel pEdit6 = new JPanel();
    pEdit6.setLayout(new BoxLayout(pEdit6, BoxLayout.X_AXIS));
    pEdit6.add(labelTimestamp);
    pEdit6.add(Box.createRigidArea(new Dimension(8, 0)));
    pEdit6.add(labelTimestamp2);
    pEdit6.setAlignmentX(LEFT_ALIGNMENT);
    // The timestamp row stays hidden until readOnly shows the signing time.
    labelTimestamp.setVisible(false);
    labelTimestamp2.setVisible(false);

    UIUtilities.setPreferredWidthToMaximumPreferredWidth(new
        JComponent[]{btnSubmit, btnCancel});

    // The panel size is summed from component maxima. In the non-"T" scheme the width is 90 + 263
    // + 8 = 361. The height is 40+4 for the description, 40+4 for the reason, 22+4 twice for the
    // user name and password rows, 22+4 for the comment, plus 8, which gives 174.
    int xSize = 0;
    int ySizeTop = 0;
    int ySizeBottom = 0;
    xSize = labelPrivilege.getMaximumSize().width +
        labelPrivilege2.getMaximumSize().width + 8;
    ySizeTop += labelDescription2.getMaximumSize().height + 4;
    ySizeTop += labelReason2.getMaximumSize().height + 4;
    ySizeTop += labelUserName.getMaximumSize().height + 4;
    ySizeTop += labelUserName.getMaximumSize().height + 4;
    ySizeTop += labelComment.getMaximumSize().height + 4;
    ySizeTop += 8;
    ySizeBottom += btnSubmit.getMaximumSize().height + 4;

    Dimension sizeTop = new Dimension(xSize, ySizeTop);
    Dimension sizeBottom = new Dimension(xSize, ySizeBottom);
    // The whole panel adds the button row and 10 pixels of slack to the height of the top area.
    Dimension sizeP = new Dimension(xSize, ySizeTop + ySizeBottom + 10);

    JPanel pTop = new JPanel();
    pTop.setLayout(new BoxLayout(pTop, BoxLayout.Y_AXIS));
    pTop.add(pEdit1);
    pTop.add(Box.createRigidArea(new Dimension(0, vPanelSpacing)));
    pTop.add(pEdit2);
    pTop.add(Box.createRigidArea(new Dimension(0, vPanelSpacing)));
    pTop.add(pEdit3);
    pTop.add(Box.createRigidArea(new Dimension(0, vPanelSpacing)));
    pTop.add(pEdit4);
    pTop.add(Box.createRigidArea(new Dimension(0, vPanelSpacing)));
    if(performerCommentFormatInt >= CommentFormatOne){
        pTop.add(pEdit5);
        pTop.add(Box.createRigidArea(new Dimension(0, vPanelSpacing)));
    }
    pTop.add(pEdit6);
    pTop.add(Box.createVerticalGlue());
    JPanel pBottom = new JPanel();
    pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
    pBottom.add(btnSubmit);
    pBottom.add(btnCancel);

    pTop.setPreferredSize(sizeTop);
    pTop.setMaximumSize(sizeTop);
    pBottom.setPreferredSize(sizeBottom);
    pPerformer.setLayout(new BorderLayout(0, 11));
    pPerformer.add(pTop, BorderLayout.CENTER);
    pPerformer.add(pBottom, BorderLayout.SOUTH);
    pPerformer.setBorder(UIConstants.dialogBorder);
    //if performerCommentFormat and verifierCommentFormat both is NA, need reset high
    if((performerCommentFormatInt < CommentFormatOne) && (verifierCommentFormatInt < CommentFormatOne)){
       // Removes one comment row height plus its 4-pixel gap from both heights, for example 174 -
       // 26 = 148 in the non-"T" scheme. The verifier panel reuses these sizes, which is why both
       // formats must lack a comment row.
       int highTemp = (int)sizeTop.getHeight() - labelComment.getMaximumSize().height - 4;
       sizeTop.setSize( sizeTop.getWidth(), highTemp);
       highTemp = (int)sizeP.getHeight() - labelComment.getMaximumSize().height - 4;
       sizeP.setSize(sizeP.getWidth(), highTemp);
    }
    pPerformer.setMaximumSize(sizeP);
    // disable all child elements if e-sig dlg displays right after select operation
    if ( isBelowForm )
        setChildrenEnabled( pPerformer, false );
    
    // The verifier panel mirrors the performer panel but has every child disabled at the end of
    // setup; readOnly enables it once the performer has signed.
    if (isNeedVerifier) {
          String desVerifierText = "";
          String resonVerifierText = "";
          // The texts use the same message-pack fallback as the performer's. With a null
          // definition they stay empty.
          if(eSigVerifier!=null && eSigVerifier.getLocalMessagePack() > 0){
              if (eSigVerifier.getDescriptionMessageID() != null && !eSigVerifier.getDescriptionMessageID().equals("")) {
                  desVerifierText = getLocalMessage(eSigVerifier.getLocalMessagePack(),
                                                        eSigVerifier.getDescriptionMessageID());
              }else {
                  desVerifierText = eSigVerifier.getDescription();
              }

              if (eSigVerifier.getReasonMessageID() != null && !eSigVerifier.getReasonMessageID().equals("")) {
                  resonVerifierText = getLocalMessage(eSigVerifier.getLocalMessagePack(),
                                        eSigVerifier.getReasonMessageID());
              }else {
                  resonVerifierText = eSigVerifier.getReason();
              }
          }else if(eSigVerifier!=null){
              desVerifierText = eSigVerifier.getDescription();
              resonVerifierText = eSigVerifier.getReason();
          }
          labelDescriptionV.setText(descriptionText + ":");
          labelReasonV.setText(reasonText + ":");
          labelUserNameV.setText(userNameText);
          labelPasswordV.setText(passwordText);
          labelCommentV.setText(commentText + ":");
          labelTimestampV.setText(signedText + ":");
          labelDescription2V.setText(desVerifierText);
          labelDescription2V.setEditable(false);
          labelDescription2V.setBackground(getBackground());
          labelDescription2V.select(0,0);
          JScrollPane scrollPane_VP = new JScrollPane(labelDescription2V);
          scrollPane_VP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
          
          labelReason2V.setText(resonVerifierText);
          labelReason2V.setEditable(false);
          labelReason2V.setBackground(getBackground());
          labelReason2V.select(0,0);
          JScrollPane scrollPane_VR = new JScrollPane(labelReason2V);
          scrollPane_VR.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
          setScrollSize(new JScrollPane[]{scrollPane_VP,scrollPane_VR}, new Dimension(263,38));
          
          // The verifier name is not pre-filled, so the field starts empty and editable.
          editUserNameV.setText("");
          editUserNameV.getDocument().addDocumentListener( verifierDocumentListener );
          labelEditUserNameV.setText("");
          editPasswordV.setText("");
          editPasswordV.getDocument().addDocumentListener( verifierDocumentListener );
          btnSubmitV.setText(UIConstants.okButtonText);
          btnSubmitV.setMnemonic(UIConstants.okButtonMnemonic);

          btnSubmitV.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                // ReadOnlyTask sets isTimeOut when the verifier's time limit passes. Once it is
                // set, this handler records a timeout instead of validating.
                if(!isTimeOut){
                    String userName = handleUserName(editUserNameV.getText().trim());
                    // The verifier must be a different user from the performer. Both names are
                    // compared after handleUserName(), so case folding applies to both.
                    if(!handleUserName(editUserName.getText().trim()).equals(userName)){
                        //Performer person cannot Verifier person
                        String comment = "";
                        // The comment source follows the same rules as the performer's, using the
                        // verifier's format.
                        if (verifierCommentFormatInt == CommentFormatOne) {
                          comment = textCommentVerifier.getText();
                        }else if (verifierCommentFormatInt == CommentFormatTwo) {
                           if (cmbCommentVerifier.getSelectedItem() != null) {
                              comment = cmbCommentVerifier.getSelectedItem().toString();
                           }
                        }
                        boolean isNext = false;
                        // The verifier also gets a password expiry check; an expired password
                        // shows its message and blocks signing.
                        if(checkUser(userName,2) && checkPasswordExpiration(userName)
                            && checkComment(ESignatureDefinition.VERIFIERTYPE,comment)){
                            isNext = true;
                        }
                        if(isNext){
                          Time verifierCalendar = getlocalCalendar();
                          Response rs = (Response) validateVerifier(userName, new String(editPasswordV.
                              getPassword()).trim(), comment, labelReason2V.getText(),
                                                        verifierCalendar);
                          // As for the performer, an authentication error is shown and the
                          // verifier may try again.
                          if(rs.isError()){
                            if (ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType)) {
                                JOptionPane.showMessageDialog(pVerifier,
                                          rs.getFirstErrorMessage(),
                                          "Exception", JOptionPane.ERROR_MESSAGE);
                            }else{
                                 eSigEenvironment.checkAndDisplayResponse(null, null, rs, pVerifier);
                            }
                          } else { //success
                            // Reused if validateVerifier already created it to hold the
                            // transaction key.
                            if(verifierSigned == null){
                              verifierSigned = new VerifierESignature();
                            }
                            verifierSigned.setUser(getSignedUser(userName));
                            verifierSigned.setReason(labelReason2V.getText());
                            verifierSigned.setDescription(labelDescription2V.getText());
                            verifierSigned.setComment(comment);

                            verifierSigned.setDate(verifierCalendar);
                            // Inserted at index 1, after the performer's entry at index 0, and the
                            // same Vector is then set again as the Response result.
                            resultVector.add(1, verifierSigned);
                            signRS.setResult(resultVector);
                            if (!ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType)) {
                                if (eSigVerifier.isSendEmail()) {
                                  sendEmail("Verifier", editUserNameV.getText().trim());
                                }
                            }
                            // Both signatures are recorded, so the panel closes.
                            close(true);
                          }
                        }
                    }else{
                        // When both sides use the same user, message 8035 is shown. The verifier
                        // fields are then cleared with their listeners detached, and a single
                        // doConfirm disables btnSubmitV again.
                        String msgVerifierUser = dsm.getValue("8035");
                        JOptionPane.showMessageDialog(pVerifier,
                                                      msgVerifierUser,
                                                      exceptionMsg,
                                                      JOptionPane.
                                                      ERROR_MESSAGE);
                        //reset
                        editUserNameV.getDocument().removeDocumentListener( verifierDocumentListener );
                        editUserNameV.setText("");
                        editUserNameV.getDocument().addDocumentListener( verifierDocumentListener );
                        editPasswordV.getDocument().removeDocumentListener( verifierDocumentListener );
                        editPasswordV.setText("");
                        editPasswordV.getDocument().addDocumentListener( verifierDocumentListener );
                        doConfirm( ESignatureDefinition.VERIFIERTYPE );
                    }
                }else{
                      // On the timeout path the text of message 0124 is shown and also passed as
                      // the argument of an error with the same code, which is added to signRS
                      // before closing.
                      String msgVerifierUser = dsm.getValue("0124");
                      JOptionPane.showMessageDialog(pVerifier, msgVerifierUser,exceptionMsg,
                                                    JOptionPane.ERROR_MESSAGE);
                      String[] args = {msgVerifierUser};
                      error = null;
                      error = new com.lorvetro.compatibility.client.Error(
                              "0124", args,
                              server);
                      signRS.addError(error);
                      close(true);
                }
              }
          });

          btnCancelV.setText(UIConstants.cancelButtonText);
          btnCancelV.setMnemonic(UIConstants.cancelButtonMnemonic);
          btnCancelV.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                // The verifier's cancel records error 8120 with the arguments canceled and second,
                // in the same way as the performer's cancel.
                String[] args = {"canceled", "second"};
                error = null;
                error = new com.lorvetro.compatibility.client.Error(
                        "8120", args,
                        server);
                signRS.addError(error);
                close(false);
              }
          });
          
          UIUtilities.setPreferredWidthToMaximumPreferredWidth(new
            JComponent[]{btnSubmitV, btnCancelV});

         JPanel pEdit1V = new JPanel();
         pEdit1V.setLayout(new BoxLayout(pEdit1V, BoxLayout.X_AXIS));
         pEdit1V.add(labelDescriptionV);
         pEdit1V.add(Box.createRigidArea(new Dimension(8, 0)));
         pEdit1V.add(scrollPane_VP);
         pEdit1V.setAlignmentX(LEFT_ALIGNMENT);

         JPanel pEdit2V = new JPanel();
         pEdit2V.setLayout(new BoxLayout(pEdit2V, BoxLayout.X_AXIS));
         pEdit2V.add(labelReasonV);
         pEdit2V.add(Box.createRigidArea(new Dimension(8, 0)));
         pEdit2V.add(scrollPane_VR);
         pEdit2V.setAlignmentX(LEFT_ALIGNMENT);

          JPanel pEdit3V = new JPanel();
          pEdit3V.setLayout(new BoxLayout(pEdit3V, BoxLayout.X_AXIS));
          pEdit3V.add(labelUserNameV);
          pEdit3V.add(Box.createRigidArea(new Dimension(8, 0)));
          pEdit3V.add(editUserNameV);
          pEdit3V.add(labelEditUserNameV);
          pEdit3V.setAlignmentX(LEFT_ALIGNMENT);

          JPanel pEdit4V = new JPanel();
          pEdit4V.setLayout(new BoxLayout(pEdit4V, BoxLayout.X_AXIS));
          pEdit4V.add(labelPasswordV);
          pEdit4V.add(Box.createRigidArea(new Dimension(8, 0)));
          pEdit4V.add(editPasswordV);
          pEdit4V.setAlignmentX(LEFT_ALIGNMENT);

         JPanel pEdit5V = new JPanel();
         if(verifierCommentFormatInt >= CommentFormatOne){
             pEdit5V.setLayout(new BoxLayout(pEdit5V, BoxLayout.X_AXIS));
             pEdit5V.add(labelCommentV);
             pEdit5V.add(Box.createRigidArea(new Dimension(8, 0)));
             if(verifierCommentFormatInt == CommentFormatOne){
                 pEdit5V.add(textCommentVerifier);
             }else if(verifierCommentFormatInt == CommentFormatTwo){
                 pEdit5V.add(cmbCommentVerifier);
             }
             pEdit5V.add(labelComment2V);
             pEdit5V.setAlignmentX(LEFT_ALIGNMENT);
         }

         JPanel pEdit6V = new JPanel();
         pEdit6V.setLayout(new BoxLayout(pEdit6V, BoxLayout.X_AXIS));
         pEdit6V.add(labelTimestampV);
         pEdit6V.add(Box.createRigidArea(new Dimension(8, 0)));
         pEdit6V.add(labelTimestamp2V);
         pEdit6V.setAlignmentX(LEFT_ALIGNMENT);
         labelTimestampV.setVisible(false);
         labelTimestamp2V.setVisible(false);

          JPanel pTopV = new JPanel();
          pTopV.setLayout(new BoxLayout(pTopV, BoxLayout.Y_AXIS));

          pTopV.add(pEdit1V);
          pTopV.add(Box.createRigidArea(new Dimension(0, vPanelSpacing)));
          pTopV.add(pEdit2V);
          pTopV.add(Box.createRigidArea(new Dimension(0, vPanelSpacing)));
          pTopV.add(pEdit3V);
          pTopV.add(Box.createRigidArea(new Dimension(0, vPanelSpacing)));
          pTopV.add(pEdit4V);
          pTopV.add(Box.createRigidArea(new Dimension(0, vPanelSpacing)));
          if(verifierCommentFormatInt >= CommentFormatOne){
              pTopV.add(pEdit5V);
              pTopV.add(Box.createRigidArea(new Dimension(0, vPanelSpacing)));
          }
          pTopV.add(pEdit6V);
          pTopV.add(Box.createVerticalGlue());
          JPanel pBottomV = new JPanel();
          pBottomV.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
          pBottomV.add(btnSubmitV);
          pBottomV.add(btnCancelV);
          pVerifier.setLayout(new BorderLayout(0, 11));
          pVerifier.add(pTopV, BorderLayout.CENTER);
          pVerifier.add(pBottomV, BorderLayout.SOUTH);
          pVerifier.setBorder(UIConstants.dialogBorder);
          // Locked until the performer signs; readOnly re-enables it.
          setChildrenEnabled(pVerifier, false);

          // The verifier panel reuses the performer's computed sizes so that the two halves match.
          pTopV.setPreferredSize(sizeTop);
          pTopV.setMaximumSize(sizeTop);
          pBottomV.setPreferredSize(sizeBottom);
          pVerifier.setMaximumSize(sizeP);

          // The performer is on the left and the verifier on the right, and each gets half of any
          // extra width when the pane is resized.
          JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

          sp.setLeftComponent(pPerformer);
          sp.setRightComponent(pVerifier);

          sp.setDividerLocation(0.5);
          sp.setResizeWeight( 0.5 );

          setLayout(new BorderLayout(0, 5));
          JScrollPane scrollPane = new JScrollPane(sp);
          add(scrollPane, BorderLayout.CENTER);
          setBorder(BorderFactory.createEmptyBorder(11, 11, 5, 11));
     } else {
       // Without a verifier only the performer panel is shown, inside a scroll pane.
       setLayout(new BorderLayout(0, 5));
       JScrollPane scrollPanePerformer = new JScrollPane(pPerformer);
       add(scrollPanePerformer, BorderLayout.CENTER);
       setBorder(BorderFactory.createEmptyBorder(11, 11, 5, 11));
     }

    // Both layout branches use a BorderLayout, so in either case the status bar sits at the
    // bottom.
    statusBar.setAccessPrivilegeName(accessPrivilegeName);
    add(statusBar, BorderLayout.SOUTH);
  }
    /**
     * Basic host determine
     */
    private boolean isSecurityProviderIsMES;
    private boolean isCaseSensitiveAuthentication;
    /**
     * Trims and upper-cases a name only when isSecurityProviderIsMES and
     * isCaseSensitiveAuthentication are both false, so "abc" becomes "ABC"; otherwise the name is
     * returned unchanged. The verifier check applies it to both names, so they compare under the
     * same rule.
     */
    private String handleUserName(String userName) {
         if (!isSecurityProviderIsMES && !isCaseSensitiveAuthentication) {
            userName = userName.trim().toUpperCase();
         }
        return userName;
    }
  /**
   *  close E-Signature GUI
   *
   *  @param rc boolean
   */
  private void close(boolean rc) {
    // The listener is detached first so that a late authentication event can no longer fill fields
    // or press OK after closing.
    if ( extAuthenticator != null )
    {
        extAuthenticator.removeEventListener( authenticatorListener );
        extAuthenticator = null;
    }
    // disable all child elements
    setChildrenEnabled(pPerformer, false);
    setChildrenEnabled(pVerifier, false);
    // Inside an e-signature panel the environment hides it and receives signRS; otherwise the
    // parent dialog is closed, if there is one.
    if (ESignatureDefinition.ESIGPANEL.equals(parentType)) {
        eSigEenvironment.hideESignaturePanel(signRS);
    } else
    if (parentDialog != null)
      parentDialog.close(true);
  }

  /**
   * get the Response
   * Result of optional object(s) is obtained by item(property "result").
   * @return Response
   */
  public Response getResult() {
    // Returns the shared Response, which holds the result vector (performer at index 0, verifier
    // at index 1) on success plus any cancel or timeout errors.
    return signRS;
  }

  /**
   * make button enble
   *
   * @param type String ESignatureDefinition.PERFORMERTYPE/ESignatureDefinition.VERIFIERTYPE
   */
  private void doConfirm(final String type) {
    // Called on every document change and after programmatic fills. It enables that side's OK
    // button only if the name and the password each have at least one character, and whitespace
    // counts because nothing is trimmed here.
    if (ESignatureDefinition.PERFORMERTYPE.equals(type)) {
      String s = new String(editPassword.getPassword());
      btnSubmit.setEnabled(editUserName.getText().length() != 0 &&
                           s.length() != 0);
    }
    else if (ESignatureDefinition.VERIFIERTYPE.equals(type)) {
      String s = new String(editPasswordV.getPassword());
      btnSubmitV.setEnabled(editUserNameV.getText().length() != 0 &&
                            s.length() != 0);
   }
  }

  /**
   * Set the GUI to read only
   *
   * @param eSigType String
   * @param cel Time
   */
  private void readOnly(String eSigType, Time cel) {
    // For the performer, the editable name, comment and password are swapped for read-only
    // displays and the signing time is shown. The performer buttons are disabled and the verifier
    // panel is enabled, with btnSubmitV kept off until its fields are filled.
    if (eSigType.equalsIgnoreCase(ESignatureDefinition.PERFORMERTYPE)) {
      editUserName.setVisible(false);
      //Without ID authentication, the User Name is fixed
      labelEditUserName.setText(editUserName.getText().trim());
      if(performerCommentFormatInt >= CommentFormatOne){
        if(performerCommentFormatInt == CommentFormatOne){
            textCommentPerformer.setVisible(false);
            labelComment2.setText(textCommentPerformer.getText());
            // updateUI reinstalls the pane's UI delegate from the current look and feel after the
            // text change.
            labelComment2.updateUI();
        }else if(performerCommentFormatInt == CommentFormatTwo){
            cmbCommentPerformer.setVisible(false);
            if (cmbCommentPerformer.getSelectedItem() != null){
                labelComment2.setText(cmbCommentPerformer.getSelectedItem().toString());
                labelComment2.updateUI();
            }else{
                labelComment2.setText("");
                labelComment2.updateUI();
            }
        }
      }
      labelComment2.setBackground(getBackground());
      labelTimestamp2.setText(cel.toString());
      editUserName.setEnabled(false);
      labelPassword.setVisible(false);
      editPassword.setVisible(false);
      labelTimestamp.setVisible(true);
      labelTimestamp2.setVisible(true);
      btnCancel.setEnabled(false);
      btnSubmit.setEnabled(false);
      // The verifier panel, disabled in initForm, becomes usable at this point.
      setChildrenEnabled(pVerifier, true);
      btnSubmitV.setEnabled(false);
    }
    else if (eSigType.equalsIgnoreCase(ESignatureDefinition.VERIFIERTYPE)) {
      // The verifier case mirrors the performer case but enables nothing else.
      editUserNameV.setVisible(false);
      //Without ID authentication, the User Name is fixed
      labelEditUserNameV.setText(editUserNameV.getText().trim());
      if(verifierCommentFormatInt >= CommentFormatOne){
        if(verifierCommentFormatInt == CommentFormatOne){
            textCommentVerifier.setVisible(false);
            labelComment2V.setText(textCommentVerifier.getText());
        }else if(verifierCommentFormatInt == CommentFormatTwo){
            cmbCommentVerifier.setVisible(false);
            if (cmbCommentVerifier.getSelectedItem()!= null){
                labelComment2V.setText(cmbCommentVerifier.getSelectedItem().toString());
            }else{
                labelComment2V.setText("");
            }
        }
      }
      labelTimestamp2V.setText(cel.toString());
      editUserNameV.setEnabled(false);
      labelPasswordV.setVisible(false);
      editPasswordV.setVisible(false);
      labelTimestampV.setVisible(true);
      labelTimestamp2V.setVisible(true);
      btnSubmitV.setEnabled(false);
      btnCancelV.setEnabled(false);
    }
  }

  /**
   * Validate the username and password. A user is validated
   * when the username and password match those stored in the database.<br>
   *
   * @param username String - The username.
   * @param password String - The password.
   *
   * @return Object - the Response of the validation
   */

  protected Object validatePerformer(String username,
                                     String password,
                                     String comment,
                                     String reason,
                                     Time cal) {

    // Returns an empty Response on success. The ticket from authPerformerEsignature is stored as
    // the transaction signature, and its transaction key, when present, is stored on
    // performerSigned.
    Response r = new Response();
    try{
        AccessPrivilege ap = server.getUserManager().getAuthenticationPrivilege();
        DUserTicket ut = server.getUserManager().authPerformerEsignature(username, password, reason, accessPrivilege, null, comment, ap);
        if (ut!=null) {
            // If ut has user_tickets value, keep it for later use
            server.getTrxInfo().setSignature(ut);
            if (ut.getTrxTicket()!=null) {
              if(performerSigned == null){
                performerSigned = new PerformerESignature();
              }
              performerSigned.setTrxKey(TrxTicketUtils.fromToken(ut.getTrxTicket()));
            }
        }
    }catch(MESException de){
       // Server-side failures arrive as an MESException carrying its own Response, which replaces
       // the empty one.
       r = de.getResponse();
    }catch(Exception e){
       // Other exceptions are rethrown in the CUD dialog as a PnutsException tied to the given
       // context. Elsewhere they are logged and turned into error 8120 with the arguments failed
       // and performer.
       if (ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType))
          throw new PnutsException(e, context);
       else {
            EventLog.logException(e, this, "validatePerformer()");
            String[] args = {"failed", "performer"};
            r.addError(new com.lorvetro.compatibility.client.Error("8120", args, server));
       }
    }
    return r;
  }

  /**
   * Validate the username and password. A user is validated
   * when the username and password match those stored in the database.<br>
   *
   * @param username String - The username.
   * @param password String - The password.
   *
   * @return Object - the Response of the validation
   */

  protected Object validateVerifier(String username,
                                    String password,
                                    String comment,
                                    String reason,
                                    Time cal) {

    // Works like validatePerformer for the verifier. The user object is also looked up so that its
    // approver role can be stored with the approving ticket.
    Response r = new Response();
    try{
        AccessPrivilege ap = server.getUserManager().getAuthenticationPrivilege();
        DUserTicket ut = server.getUserManager().authVerifierEsignature(username, password, reason, accessPrivilege, null, comment, ap);
        User approver = (User)server.getUserManager().getObject(username);
        if (ut!=null) {
            // If ut has user_tickets value, keep it for later use
            server.getTrxInfo().setApprovingUser(ut, approver.getApproverRole());
            if (ut.getTrxTicket()!=null) {
              if(verifierSigned == null){
                verifierSigned = new VerifierESignature();
              }
              verifierSigned.setTrxKey(TrxTicketUtils.fromToken(ut.getTrxTicket()));
            }
        }
    }catch(MESException de){
       r = de.getResponse();
    }catch(Exception e){
       if (ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType))
          throw new PnutsException(e, context);
       else {
            EventLog.logException(e, this, "validateVerifier()");
            String[] args = {"failed", "second"};
            r.addError(new com.lorvetro.compatibility.client.Error("8120", args, server));
       }
    }
    return r;
  }

    /**
     * Get the current local time
     *
     * @return Time
     */
    private static Time getlocalCalendar() {
        // Each call gives a fresh timestamp; each submit handler takes one and uses it for both
        // the signature date and the displayed time.
        return new Time(Calendar.getInstance());
    }


  /**
   * Set those components to enabled or not. All child elements are enabled recursively
   *
   * @param comp JComponent
   * @param flag boolean
   */
  private void setChildrenEnabled(JComponent comp, boolean flag){
    // Works depth first: a child's own children are set before the child itself. Only JComponent
    // children change, and the container passed in keeps its own state.
    for(int i=0; i < comp.getComponentCount(); i++){
      if(comp.getComponent(i) instanceof JComponent){//JComponent
        JComponent c = (JComponent)comp.getComponent(i);
        if(c.getComponentCount() > 0){
          setChildrenEnabled(c,flag);
        }
        comp.getComponent(i).setEnabled(flag);
      }
    }
  }

  /**
   * Set the dimension for the text Field or Combobox
   *
   * @param targets JComponent[]
   * @param d Dimension
   */
  private void setSize(JComponent[] targets, Dimension d) {
    // Fixes the minimum, maximum and preferred sizes to the same value, so box layouts neither
    // stretch nor shrink the component.
    for (int i = 0; i < targets.length; i++) {
      targets[i].setMaximumSize(d);
      targets[i].setMinimumSize(d);
      targets[i].setPreferredSize(d);
    }
  }

  /**
   * Get the dimension of the edit*
   *
   * @return Dimension
   */
  private static Dimension getEditSize() {
    // 300x64, used for the inputs and buttons in the "T" sizing scheme.
    int width = 300;
    int height = 64;
    return new Dimension(width, height);
  }

  /**
   * Get the dimension for Button
   *
   * @return Dimension
   */
  private static Dimension getButtonSize() {
    // 110x18, used for the labels in the "T" sizing scheme.
    int width = 110;
    int height = 18;
    return new Dimension(width, height);
  }

  /**
   * Meant for a panel built below a form, where initForm left the performer side disabled and no
   * authenticator was started. It enables that side, focuses its first usable text field in layout
   * order, and attaches an authenticator to the performer panel.
   */
  public void enableESig() {
    setChildrenEnabled( pPerformer, true );
    
    ArrayList<JTextComponent> al = new ArrayList<JTextComponent>();
    getJTextComponents( pPerformer.getComponents(), al );
    JTextComponent[] jtcs = new JTextComponent[al.size()];
    al.toArray( jtcs );
    requestInitFocus( jtcs );
    
    try
    {
        String type = System.getProperty( "CustomAuthentication", "com.lorvetro.external.BiometricAuthentication" );
        extAuthenticator = new ExternalAuthentication(pPerformer, type);
        
        if ( extAuthenticator != null )
        {
            authenticatorListener = pPerformer;
            extAuthenticator.addEventListener( authenticatorListener );
            new Thread( extAuthenticator ).start();
        }
    }
    catch ( Throwable thr )
    {}// do nothing
  }

    /**
     * Collects leaf text fields in depth-first layout order. A component with children is searched
     * but not added itself, so the list follows the on-screen row order that requestInitFocus
     * relies on.
     */
    private void getJTextComponents( Component[] comp, ArrayList<JTextComponent> al )
    {
        for ( Component component : comp )
        {
            if ( component instanceof JComponent )
            {
                JComponent jc = (JComponent)component;
                if ( jc.getComponentCount() > 0 )
                {
                    getJTextComponents( jc.getComponents(), al );
                }
                else if ( jc instanceof JTextField || jc instanceof JPasswordField )
                {
                    al.add( (JTextComponent)jc );
                }
            }
        }
    }

  /**
   * set the Comments List
   *
   */
  private void setMessageVector(){
     // Loads each side's comment pack when its key is above 0 and appends the pack's values, in
     // message-ID order, to the Vector behind that side's combo box. A missing pack leaves the
     // list empty, and a lookup exception is logged and stops all further filling.
     String localMsg = "";
     try{
        if(eSigPerformer.getCommentPackKey() > 0){
            performerMessages = (DsMessages)server.getMessagesManager().getObject(eSigPerformer.getCommentPackKey());
            if (performerMessages != null) {
              List messagePackList = performerMessages.getMessageIDs();
              if(messagePackList != null && messagePackList.size() > 0){
                for(int cir = 0; cir < messagePackList.size(); cir++){
                    localMsg = performerMessages.getValue(messagePackList.get(cir) + "");
                    performerComment.add(cir,localMsg);
                }
              }
            }
        }

        if(isNeedVerifier && eSigVerifier!=null && eSigVerifier.getCommentPackKey() > 0){
            verifierMessages = (DsMessages)server.getMessagesManager().getObject(eSigVerifier.getCommentPackKey());
            if (verifierMessages != null) {
              List messagePackList = verifierMessages.getMessageIDs();
              if(messagePackList != null && messagePackList.size() > 0){
                for(int cir = 0; cir < messagePackList.size(); cir ++){
                    localMsg = verifierMessages.getValue(messagePackList.get(cir) + "");
                    verifierComment.add(cir,localMsg);
                }
              }
            }
        }
    }catch(MESException e){
        EventLog.logException(e, this, "setMessageVector()");
    }
  }

   /**
    * Get localMessage according from DsMessages and through MessagePack and SubMessageID
    *
    * @param MessageKey long
    * @param subMessageID String
    * @return String
    */
  private String getLocalMessage(long MessageKey, String subMessageID){
    // Returns "" when the pack is missing or cannot be read; otherwise it returns the value stored
    // under the given ID.
    String localMsg = "";
    try{
        DsMessages localDsMessages = (DsMessages)server.getMessagesManager().getObject(MessageKey);
        if (localDsMessages != null) {
          localMsg = localDsMessages.getValue( subMessageID + "" );
        }
    }catch(MESException e){
        EventLog.logException(e, this, "getLocalMessage()");
    }
    return localMsg;
  }

  /**
   * Whether the user is exist or not
   *
   * @param userName String
   * @return boolean
   */
  private boolean checkUser(String userName, int type){
    // type 1 anchors the error dialog on the performer panel and any other value on the verifier
    // panel. A user missing from the database shows message 0275 and returns false; a lookup
    // exception is only logged and also returns false.
    boolean isUserExist = false;
    try{
        User user = (User) server.getUserManager().getObjectFromDB(userName);
        if(user != null){
          isUserExist = true;
        }else{
          String msgUserExist = dsm.getValue("0275");
          if(type == 1){
              JOptionPane.showMessageDialog(pPerformer,
                                            msgUserExist,
                                            exceptionMsg, JOptionPane.
                                            ERROR_MESSAGE);
          }else{
              JOptionPane.showMessageDialog(pVerifier,
                                            msgUserExist,
                                            exceptionMsg, JOptionPane.
                                            ERROR_MESSAGE);
          }
          isUserExist = false;
        }
    }catch(MESException e){
      EventLog.logException(e, this,"dlgESignature::checkUser()");
    }
    return isUserExist;
  }

  /**
   * Validate the verifier user's password whether is valid
   *
   * @param userName String
   * @return boolean
   */
  private boolean checkPasswordExpiration(String userName){
    // A password whose expiration time is before now blocks the verifier with message 0262, while
    // a missing expiration date counts as valid. A lookup exception is logged and returns false.
    boolean checkPassword = false;
    try{
      User user = (User) server.getUserManager().getObjectFromDB(userName);
      Calendar currentCalendar = Calendar.getInstance();
      Time passwordCalendar = user.getPasswordExpiration();
      if ( (passwordCalendar != null) && passwordCalendar.getCalendar().before(currentCalendar)) {
            checkPassword=false;
            String msgPWChange = dsm.getValue("0262");
            JOptionPane.showMessageDialog(pVerifier,
                                          msgPWChange,
                                          exceptionMsg, JOptionPane.
                                          ERROR_MESSAGE);
      }else{
        checkPassword=true;
      }
    }catch(MESException e){
      EventLog.logException(e, this,"checkPasswordExpiration()");
    }
    return checkPassword;
  }

  /**
   * a TimerTask that marks the verifier step as timed out
   */
  class ReadOnlyTask extends TimerTask{
    public void run() {
      // Only the verifier OK handler reads this flag, so the timeout takes effect the next time
      // that button is pressed; no control changes when the timer fires.
      isTimeOut = true;
    }
  }

  /**
   * Routes insert, remove and attribute changes alike to doConfirm for its side, so any edit
   * re-evaluates that side's OK button.
   */
  class DocumentListenerAdapter implements DocumentListener{
      private DocumentListenerAdapter(String type){
          this.processType = type;
      }
      String processType="";
      public void insertUpdate(DocumentEvent e) {
        doConfirm(processType);
      }
      public void removeUpdate(DocumentEvent e) {
        doConfirm(processType);
      }
      public void changedUpdate(DocumentEvent e) {
        doConfirm(processType);
      }
  }

  /**
   * Whether comment is valid or not
   *
   * @param type
   * @param comment
   * @return boolean
   */
  private boolean checkComment(String type, String comment){
      // A comment fails only when the definition requires one and it is null or empty, so a string
      // of spaces passes. Message 8118, when present, is formatted with "performer" or "second" as
      // argument {0}.
      boolean isInputComment = true;
      String mstrCommentMessage = dsm.getValue("8118");
      if(ESignatureDefinition.PERFORMERTYPE.equals(type)){
          //The comment is required  and the comment is empty;
          if(eSigPerformer.isCommentRequired() && (comment == null || comment.equals(""))){
              isInputComment = false;
          }
          if(!isInputComment){
              String[] args = {"performer"};
              if (mstrCommentMessage != null) {
                  mstrCommentMessage = MessageFormat.format(mstrCommentMessage,
                      args);
              }
              JOptionPane.showMessageDialog(pPerformer,mstrCommentMessage, exceptionMsg,
                                            JOptionPane.ERROR_MESSAGE);
          }
      }else if (ESignatureDefinition.VERIFIERTYPE.equals(type)) {
          // With no verifier definition the comment is accepted.
          if(eSigVerifier!=null){
              //The comment is required  and the comment is empty;
              if(eSigVerifier.isCommentRequired() && (comment == null || comment.equals(""))){
                  isInputComment = false;
              }
          }
          if(!isInputComment){
              String[] args = {"second"};
              if (mstrCommentMessage != null) {
                  mstrCommentMessage = MessageFormat.format(mstrCommentMessage,args);
              }
              JOptionPane.showMessageDialog(pVerifier,mstrCommentMessage,exceptionMsg,
                                            JOptionPane.ERROR_MESSAGE);
          }
      }
      return isInputComment;
  }

  /**
   * Get the User object
   *
   * @param userName
   * @return User
   */
  private User getSignedUser(String userName){
    // Returns null after logging when the database lookup throws, and the signature then holds a
    // null user.
    User user = null;
    try{
      user = (User) server.getUserManager().getObjectFromDB(userName);
    }catch(MESException e){
      EventLog.logException(e, this, "dlgESignature::getUser()");
    }
    return user;
  }

  /**
   * Send Email for ESignature
   *
   * @param Type
   * @param userName
   */
  private void sendEmail(String Type,String userName){
    // The recipient is the logged-in user's email, not the signer's, and nothing is sent when it
    // is null or empty. Message 8034 is formatted with the role (Performer or Verifier) and the
    // typed name and sent under the OperatorPrivilege access privilege.
    String fromEmail ="";
    String toEmail = "";
    try{
      fromEmail = (String)eSigEenvironment.getProperty("_EMAIL_FROM_ADDRESS_");
      toEmail = server.getUserManager().getCurrentUser().getEmail();
    }catch(Exception ex){
      EventLog.logException(ex,this, "btnSubmit.addActionListener()");
    }
    if (toEmail != null && !toEmail.equals("") ) {
      String eMailMessage = "";
      String[] args = {Type, userName};
      eMailMessage = dsm.getValue("8034");
      if (eMailMessage != null) {
        eMailMessage = MessageFormat.format(eMailMessage, args);
      }
      try{
          AccessPrivilege ap = (AccessPrivilege) server.getAccessPrivilegeManager().
                                    getObject("OperatorPrivilege");
          server.getUtilityManager().sendEmail(fromEmail, toEmail, null, null, "Notify for ESignature",
                                             eMailMessage, false, null, ap);
      }catch(MESException e1){
          EventLog.logException(e1, this, "sendEmail");
      }
    }
  }

  /**
   *
   * @return JButton
   */
  public JButton getBtnSubmit(){
      return btnSubmit;
  }

  /**
   * Move the focus to the first edit field
   */

  private void requestInitFocus(final JTextComponent[] targets) {
    // Stops at the first target that is enabled, visible and editable, and does nothing if none
    // qualifies. A focus-gained event is dispatched to that field before requestFocus, so its
    // focus listeners run at once.
    for ( int i = 0; i < targets.length; i++ )
    {
        if ( (targets[i].isEnabled()) && (targets[i].isVisible()) && (targets[i].isEditable()))
        {
            targets[i].dispatchEvent( new FocusEvent( targets[i], FocusEvent.FOCUS_GAINED, true ) );
            targets[i].requestFocus();
            return;
        }
    }
  }

    /**
     * init focus for first field of user name
     */
    public void initFocus()
    {
         // Tries the user name first and then the password, so one-token mode lands on the
         // password.
         JTextComponent[] targets = new JTextComponent[]{ editUserName, editPassword };
         requestInitFocus( targets );
    }

  /**
   * Only the preferred and maximum sizes are fixed, so the panes may still shrink below 263x38.
   */
  private void setScrollSize(final JScrollPane[] targets, final Dimension dimension) {
    for (int i = 0; i < targets.length; i++) {
        targets[i].setPreferredSize(dimension);
        targets[i].setMaximumSize(dimension);
    }
  }
  
  /**
   * Runs the task at once when already on the Swing event thread, otherwise queues it there.
   */
  private static void runOnEventThread( Runnable task )
  {
      if ( SwingUtilities.isEventDispatchThread() )
      {
          task.run();
      }
      else
      {
          SwingUtilities.invokeLater( task );
      }
  }

  /**
   * Lets one object be laid out as a panel and also registered as an authentication listener.
   */
  abstract class AuthenticationPanel extends JPanel implements AuthenticationEventListener {}
  
  /**
   * Wraps a CustomAuthentication loaded by class name. When run on its own thread, it starts the
   * authenticator once the host window is visible.
   */
  class ExternalAuthentication implements Runnable
  {
      JPanel container = null;
      CustomAuthentication authenticator = null;
      
      ExternalAuthentication( JPanel container, String className ) throws ClassNotFoundException, InstantiationException, IllegalAccessException
      {
          // window to verify if hosted windows is shown
          this.container = container;
          
          // custom authenticator
          Class type = Class.forName( className );
          if ( type != null )
          {
              // Loading throws if the class cannot be found or instantiated, and the cast fails if
              // the class does not implement CustomAuthentication. Callers catch every Throwable,
              // so any such failure leaves them without an authenticator.
              authenticator = (CustomAuthentication)type.newInstance();
          }
      }
      
      void addEventListener( AuthenticationEventListener listener )
      {
          if ( authenticator != null )
          {
              authenticator.addEventListener( listener );
          }
      }
      
      void removeEventListener( AuthenticationEventListener listener )
      {
          if ( authenticator != null )
          {
              authenticator.removeEventListener( listener );
          }
      }
      
      /**
       * Returns 0 when no authenticator is loaded, which makes the automatic OK click immediate.
       */
      int getAutoOKDelay()
      {
          if ( authenticator != null )
          {
              return authenticator.getAutoOKDelay();
          }
          return 0;
      }
      
      public void run()
      {
          // check if Window is shown
          Window host = container != null ? SwingUtilities.getWindowAncestor( container ) : null;
          
          if ( host != null )
          {
              // Polls every 100 ms until the window is showing, so reading starts only once the
              // panel is on screen. If the panel has no window yet, readyToAuthenticate is called
              // at once.
              while ( !host.isShowing() )
              {
                  try
                  {
                      Thread.sleep( 100 );
                  }
                  catch ( Throwable thr )
                  {
                      //do nothing
                  }
              }
              
              // start reading data from authenticator
              authenticator.readyToAuthenticate(); 
          }
          else
          {
              // start reading data from authenticator
              authenticator.readyToAuthenticate();
          }
      }
  }
  
}
