/*
 * Wraps a DError that describes a failure as a message pack name, a message id and arguments, and
 * turns it into readable text. It looks the id up in a message pack from the server's messages
 * manager and fills in the arguments with MessageFormat. An error is built either from an explicit
 * id and arguments, or from a Throwable, which toDError maps to a message id by exception type or
 * replaces with the DError the exception carries. The formatted text is cached on the DError, so
 * later reads return it without another lookup. The keyed object an error concerns is kept as a
 * transient reference plus a serializable key and type, and getErrorObject reloads it from those.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IErrorMessageIDs;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.exceptions.MESProxyException;
import com.lorvetro.shopflow.common.exceptions.MESServerException;
import com.lorvetro.shopflow.common.exceptions.SecurityExceptionHelper;
import com.lorvetro.shopflow.common.utility.EncryptionUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.AccessException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.text.MessageFormat;
import java.util.Locale;

public class Error implements IErrorMessageIDs, Serializable {

	/**
	 * Transient, so it is null after deserialization; getServer then substitutes
	 * ServerImpl.getDefaultServer().
	 */
	private transient ServerImpl server;

	private DError derror;

	/**
	 * Set by logErrorMessage so that the message reaches the event log once per instance; it is
	 * serialized with the object.
	 */
	private boolean messageLogged = false;

	/**
	 * Stays -1 until setErrorObject records an object; getErrorObject reloads only when this is
	 * above 0.
	 */
	private long m_errorObjectDbKey = -1;

	private short m_errorObjectType;

	/**
	 * Transient cache that getErrorObject rebuilds from m_errorObjectDbKey and m_errorObjectType
	 * when it is null.
	 */
	private transient Keyed m_errorObject = null;

	public Error(String messageId, String[] args, Server server) {
		this("PlantOperationsErrorMessage", messageId, args, server);
	}

	public Error(Keyed errorObject, String messageId, String[] args) {
		// The server comes from the error object so that the message pack lookup runs against the
		// same server; a null error object leaves the choice to getServer's default.
		this(messageId, args, (errorObject != null ? (Server) errorObject
				.getServer() : null));
		setErrorObject(errorObject);
	}

	public Error(String messagePackName, String messageId, String[] args,
			Server server) {
		this(toDError(messagePackName, messageId, args), server);
	}

	public Error(Keyed errorObject, Throwable throwable) {
		this(throwable, (errorObject != null ? (Server) errorObject.getServer()
				: null));
		setErrorObject(errorObject);
	}

	public Error(Throwable throwable, Server server) {
		this(toDError(throwable, server), server);
	}

	/**
	 * Every public constructor except the one with a boolean flag ends here, so the formatted
	 * message is resolved once, at construction.
	 */
	private Error(DError derror, Server server) {

		this.derror = derror;
		this.server = (ServerImpl) server;

		// A "0216" DError built by toDError already carries fixed text, so pack formatting is
		// skipped and that text is kept.
		if (!"0216".equals(derror.getMessageId())) {
			setDErrorFormattedMessage();
		}
	}

	/**
	 * Keeps the given DError exactly as passed and never formats it; the boolean parameter is not
	 * read.
	 */
	public Error(DError derror, Server server, boolean isLoggin) {

		this.derror = derror;
		this.server = (ServerImpl) server;
	}

	/**
	 * private method needed for serialization
	 * 
	 * @param aInputStream
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	/**
	 * private method needed for serialization
	 * 
	 * @param aOutputStream
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		aOutputStream.defaultWriteObject();
	}

	private ServerImpl getServer() {
		if (server == null) {
			server = ServerImpl.getDefaultServer();
		}
		return server;
	}

	public String[] getArguments() {
		return getDError().getArguments();
	}

	public String getMessagePackName() {
		return getDError().getMessagePackName();
	}

	public DsMessages getMessagePack() throws Exception {
		// try to get a message pack with the Dterror name if not found
		// default it to the system message pack
		DsMessages result = getMessagePack(getMessagePackName());
		// A null pack name, or a name the manager cannot resolve, falls back to the system error
		// pack; for example, a null name makes getMessagePack(null) return null, and the system
		// pack is used instead.
		if (result == null) {
			result = getMessagePack("PlantOperationsErrorMessage");
		}
		return result;
	}

	private DsMessages getMessagePack(final String name) throws Exception {
		if (name == null) {
			return null;
		}
		// The two built-in pack names have their own manager accessors; any other name is fetched
		// as a stored object by name.
		if ("PlantOperationsErrorMessage".equals(name)) {
			return (DsMessages) getServer().getMessagesManager()
					.getSystemErrorMessages();
		} else if ("PlantOperationsUIMessage".equals(name)) {
			return (DsMessages) getServer().getMessagesManager().getUIMessages();
		} else {
			return (DsMessages) getServer().getMessagesManager().getObject(
					name);
		}
	}

	private DError getDError() {
		// Creating an empty DError on demand lets the getters run even when the boolean
		// constructor was given null.
		if (derror == null) {
			derror = new DError();
		}
		return derror;
	}

	public String getMessageId() {
		return getDError().getMessageId();
	}

	public String getDBMessagePackName() {
		return getDError().getMessagePackName();
	}

	public Object getErrorObject() {
		// A reload happens only when no object is cached, for example after deserialization, and a
		// positive key was recorded; a failed lookup is swallowed and null is returned.
		if (m_errorObject == null && m_errorObjectDbKey > 0) {
			try {
				m_errorObject = getServer().getObjectManager(m_errorObjectType)
						.getObject(m_errorObjectDbKey);
			} catch (Exception ignored) {
			}
		}
		return m_errorObject;
	}

	public String getErrorMessage() {
		String result = getDError().getFormattedMessage();
		// With no cached text, the id is looked up in the default locale and then in English,
		// formatted, and cached. If neither locale has text, the null or empty value found is
		// returned, and a failing lookup is logged and gives null.
		if (result == null) {
			try {
				DsMessages msgPack = getMessagePack();

				if (msgPack != null) {
					String msg = msgPack.getValue(getMessageId());
					if (msg == null || msg.length() == 0) {
						msg = msgPack.getValue(getMessageId(), Locale.ENGLISH
								.toString());
					}
					if (msg != null && msg.length() != 0) {
						// For example, pack text "Object {0} not found" with arguments {"Lot7"}
						// gives "Object Lot7 not found"; the cast passes the array as the varargs
						// argument list.
						msg = MessageFormat.format(msg, (Object[]) getArguments());
						getDError().setFormattedMessage(msg);
					}
					result = msg;
				}
			} catch (Exception x) {
				EventLog.logException(x, this, "getErrorMessage()");
				x.printStackTrace();
			} catch (Throwable ignored) {
				// ignored.
			}
		}
		return result;
	}

	public String getLocalizedErrorMessage() {
		String result = getDError().getFormattedMessage();
		// Unlike getErrorMessage, this re-reads the pack even when text is cached, so the text is
		// rebuilt in the current locale. Before login, or when the pack has no text, the cached
		// text is returned unchanged.
		if (!getServer().isLoggedIn()) {
			return result;
		}
		try {
			DsMessages msgPack = getMessagePack();

			if (msgPack != null) {
				String msg = msgPack.getValue(getMessageId());
				if (msg == null || msg.length() == 0) {
					msg = msgPack.getValue(getMessageId(), Locale.ENGLISH
							.toString());
				}
				if (msg != null && msg.length() != 0) {
					msg = MessageFormat.format(msg, (Object[]) getArguments());
					getDError().setFormattedMessage(msg);
					result = msg;
				}
			}
		} catch (Exception x) {
			EventLog.logException(x, this, "getErrorMessage()");
			x.printStackTrace();
		} catch (Throwable ignored) {
			// ignored.
		}
		return result;
	}

	public String getLocalizedPasswordErrorMessage() {
		String errorMessage = null;
		String msg = null;
		String[] args = getArguments();
		// Argument i is paired with msgIDs[i], so ids 8041 to 8045 cover up to five arguments.
		String[] msgIDs = { "8041", "8042", "8043", "8044", "8045" };

		try {
			DsMessages msgPack = getMessagePack();
			if (msgPack != null) {
				msg = msgPack.getValue("8040");
				if (msg == null || msg.length() == 0) {
					msg = msgPack.getValue("8040", Locale.ENGLISH);
				}
				if (msg != null && msg.length() > 0) {
					errorMessage = msg;
				}

				// Each argument that parses to a positive integer appends its own formatted line
				// to the "8040" text. For example, {"8","0","2"} appends 8041 formatted with "8"
				// and 8043 formatted with "2", and skips 8042. A non-numeric argument throws
				// NumberFormatException, which is logged, and the text built so far is returned.
				for (int i = 0; i < args.length; i++) {
					if (Integer.parseInt(args[i]) > 0) {
						msg = msgPack.getValue(msgIDs[i]);
						if (msg == null || msg.length() == 0) {
							msg = msgPack.getValue(msgIDs[i], Locale.ENGLISH);
						}
						if (msg != null && msg.length() > 0) {
							String[] arguments = { args[i] };
							msg = MessageFormat.format(msg, (Object[]) arguments);
							errorMessage = errorMessage.concat(msg);
						}
					}
				}
				return errorMessage;
			}

		} catch (Exception x) {
			EventLog.logException(x, this, "getLocalizedPasswordErrorMessage()");
		}
		return errorMessage;
	}

	public String getFormatErrorMessage() {
		return getErrorMessage();
	}

	public long getObjectKey() {
		return getDError().getObjectKey();
	}

	public String getObjectName() {
		return getDError().getObjectName();
	}

	public String getObjectType() {
		return getDError().getObjectType();
	}

	private static DError toDError(String messagePackName, String messageId,
			String[] args) {
		DError derror = new DError();
		derror.setMessageId(messageId);
		derror.setArguments(args);
		derror.setMessagePackName(messagePackName);

		return derror;
	}

	private static DError toDError(Throwable e, Server server) {

		// Only a MESServerException is cast, so an AccessException takes the 0216 path below.
		if (e instanceof MESServerException
				|| e instanceof AccessException) {
			if (!(e instanceof MESServerException)
					|| ((MESServerException) e).getDError() == null) {
				DError error = new DError();
				error.setMessagePackName("PlantOperationsErrorMessage");
				String[] args = null;
				error.setMessageId("0216");
				error.setFormattedMessage("Invalid user account or password.");
				return error;
			}
			return ((MESServerException) e).getDError();
		} else if (e instanceof MESProxyException) {
			if (((MESProxyException) e).getDError() != null)
				return ((MESProxyException) e).getDError();
		}

		// The first matching instanceof test wins; for example, ArrayIndexOutOfBoundsException is
		// tested before IndexOutOfBoundsException and so gets 0004.
		String msgid = null;
		if (e instanceof ArithmeticException) {
			msgid = "0003";

		} else if (e instanceof ArrayIndexOutOfBoundsException) {
			msgid = "0004";

		} else if (e instanceof ArrayStoreException) {
			msgid = "0005";

		} else if (e instanceof ClassCastException) {
			msgid = "0006";

		} else if (e instanceof ClassNotFoundException
				|| e instanceof NoClassDefFoundError) {
			msgid = "0007";

		} else if (e instanceof CloneNotSupportedException) {
			msgid = "0008";

		} else if (e instanceof IllegalAccessException) {
			msgid = "0009";

		} else if (e instanceof IllegalArgumentException) {
			msgid = "0010";

		} else if (e instanceof IllegalMonitorStateException) {
			msgid = "0011";

		} else if (e instanceof IllegalStateException) {
			msgid = "0012";

		} else if (e instanceof IllegalThreadStateException) {
			msgid = "0013";

		} else if (e instanceof IndexOutOfBoundsException) {
			msgid = "0014";

		} else if (e instanceof InstantiationException) {
			msgid = "0015";

		} else if (e instanceof InterruptedException) {
			msgid = "0016";

		} else if (e instanceof NegativeArraySizeException) {
			msgid = "0017";

		} else if (e instanceof NoSuchFieldException) {
			msgid = "0018";

		} else if (e instanceof NoSuchMethodException) {
			msgid = "0019";

		} else if (e instanceof NullPointerException) {
			msgid = "0020";

		} else if (e instanceof NumberFormatException) {
			msgid = "0021";

		} else if (e instanceof SecurityException) {
			msgid = "0023";

		} else if (e instanceof StringIndexOutOfBoundsException) {
			msgid = "0024";

		} else if (e instanceof SQLException) {
			msgid = "0026";
		} else if (e instanceof SQLWarning) {
			msgid = "0027";
		}

		else if (e instanceof RuntimeException) {
			// Catch-all for runtime exceptions that no earlier test matched.
			msgid = "0022";

		} else {
			// When the J2EE vendor helper classes the throwable as an authentication failure, the
			// stored credentials are passed to the system proxy's diagnose call. A
			// MESServerException thrown by that call supplies the returned DError; any other
			// outcome continues to 0050.
			if (server != null && SecurityExceptionHelper.isAuthenticationException(e,
					((ServerImpl) server).getJ2EEVendor())) {
				try {
					String encryptedUser = ((ServerImpl) server)
							.getProxyFactory().getEncryptedUser();
					String userName = EncryptionUtils
							.getPlainTextPassword(encryptedUser);
					String encryptedPassword = ((ServerImpl) server)
							.getProxyFactory().getEncryptedPassword();

					((ServerImpl) server).getProxyFactory().getSystemProxy()
							.diagnose("01", new String[]{userName, encryptedPassword});
				} catch (MESServerException dse) {
					return ((MESServerException) dse).getDError();
				} catch (Exception ignored) {
				}
			}
			msgid = "0050";
		}
		// get the exception description
		String msg = e.getMessage();
		// An empty or missing exception message is replaced by the stripped class name, so the
		// text is never empty.
		if (msg == null || msg.length() == 0) {
			msg = Utility.stripClassName(e.getClass().getName());
		}

		DError derror = new DError();
		derror.setMessageId(msgid);
		derror.setArguments(new String[]{msg});
		// Preset so that text exists even without a pack entry; the private constructor then
		// overwrites it when the pack has text for msgid, with this message as {0}.
		derror.setFormattedMessage(msg);

		return derror;
	}

	/**
	 * Writes the error message to the event log, only once per error.
	 */
	public void logErrorMessage() {
		if (!messageLogged) {
			com.lorvetro.core.eventlog.EventLog.Write(getErrorMessage());
			messageLogged = true;
		}
	}

	/**
	 * A null object clears only the cached reference and leaves any recorded key, name and type in
	 * place.
	 */
	private void setErrorObject(Keyed errorObject) {

		m_errorObject = errorObject;
		if (errorObject != null) {
			getDError().setObjectKey(errorObject.getKey());
			getDError().setObjectName(errorObject.getName());
			getDError().setObjectType(errorObject.getClassType());

			this.m_errorObjectDbKey = errorObject.getKey();
			// The object type of the concrete class, which getErrorObject uses to choose the
			// object manager for the reload.
			this.m_errorObjectType = ClassUtility.toObjectType(errorObject
					.getClass());
		}
	}

	public String toString() {
		return getErrorMessage();
	}

	/**
	 * Same lookup as getErrorMessage, but it runs even when text is cached. When no pack text
	 * exists, the DError is left untouched, so text preset by toDError remains.
	 */
	private void setDErrorFormattedMessage() {

		try {
			DsMessages msgPack = getMessagePack();

			if (msgPack != null) {
				String msg = msgPack.getValue(getMessageId());
				if (msg == null || msg.length() == 0) {
					msg = msgPack.getValue(getMessageId(), Locale.ENGLISH
							.toString());
				}
				if (msg != null && msg.length() != 0) {
					msg = MessageFormat.format(msg, (Object[]) getArguments());
					getDError().setFormattedMessage(msg);
				}
			}
		} catch (Exception x) {
			EventLog.logException(x, this, "getErrorMessage()");
		} catch (Throwable ignored) {
			// ignored.
		}
	}

	long getErrorObjectDbKey() {
		return this.m_errorObjectDbKey;
	}

	short getErrorObjectType() {
		return m_errorObjectType;
	}
}
