// Stand-in for JPush's notification record handed to the message service.
package cn.jpush.android.api;

public class NotificationMessage {
    /**
     * Only the id and extras are kept here; JPush's record also has the message id, title and
     * content.
     */
    public int notificationId;
    /** The push's extras, a JSON object as text. */
    public String notificationExtras;
}
