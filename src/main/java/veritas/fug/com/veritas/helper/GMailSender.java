/*
 * Builds one JavaMail session at construction, set up for authenticated SMTP over SSL on port 465.
 * It passes itself as the session's Authenticator, so the session gets the stored user and
 * password from getPasswordAuthentication. Both send methods build the message through newMessage,
 * which sets sender, from, subject and the parsed recipients, then add either a plain body or a
 * body plus one file, and send with the blocking Transport.send. The send methods are
 * synchronized, so one instance sends one message at a time.
 */
package veritas.fug.com.veritas.helper;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mail through Gmail's SMTP server over SSL, logged in as the given user. Recipients are a
 * comma-separated list. Network I/O: call it off the main thread.
 */
public class GMailSender extends javax.mail.Authenticator {

    private final String user;
    private final String password;
    private final Session session;

    public GMailSender(String user, String password) {
        this.user = user;
        this.password = password;
        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host", "smtp.gmail.com");
        props.setProperty("mail.smtp.port", "465");
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.ssl.enable", "true");
        // Passing this as the authenticator means the session calls getPasswordAuthentication when
        // the server asks for a login.
        session = Session.getInstance(props, this);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    /**
     * A bad address or a failed send throws MessagingException to the caller; nothing is retried.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws MessagingException {
        MimeMessage message = newMessage(subject, sender, recipients);
        message.setText(body);
        Transport.send(message);
    }

    /**
     * Sends the body with the file at filePath attached.
     */
    public synchronized void addAttachment(String filePath, String subject, String body, String sender, String recipients) throws MessagingException {
        // The multipart has two parts: the text first, then the file.
        MimeMessage message = newMessage(subject, sender, recipients);
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body);
        MimeBodyPart file = new MimeBodyPart();
        FileDataSource source = new FileDataSource(filePath);
        file.setDataHandler(new DataHandler(source));
        // The attachment takes the file's own name without its directories, e.g.
        // "/sdcard/report.pdf" is sent as "report.pdf".
        file.setFileName(source.getName());
        Multipart multipart = new MimeMultipart();
        multipart.addBodyPart(text);
        multipart.addBodyPart(file);
        message.setContent(multipart);
        Transport.send(message);
    }

    private MimeMessage newMessage(String subject, String sender, String recipients) throws MessagingException {
        MimeMessage message = new MimeMessage(session);
        // The same address fills both the Sender and the From header.
        message.setSender(new InternetAddress(sender));
        message.setFrom(new InternetAddress(sender));
        message.setSubject(subject);
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        return message;
    }
}
