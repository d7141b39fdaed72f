package listeners;

/**
 * Told the one-time password that the SMS Retriever read (SMSReceiverListener): the login screen
 * fills it into its boxes. A null otp means the message was too short to hold one.
 */
public interface OtpListener {
    void onOtpReceived(String otp);
}
