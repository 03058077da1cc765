package com.lorvetro.shopflow.common.utility;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Gives a mail server that asks for authentication (SSL or TLS connections of SmtpMailer) the
 * configured user and password.
 */
class MailAuthenticator extends Authenticator {

    private final String user;
    private final String password;

    MailAuthenticator(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * JavaMail calls this each time the server asks for credentials. It hands back the values
     * given at construction, unchanged.
     */
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }
}
