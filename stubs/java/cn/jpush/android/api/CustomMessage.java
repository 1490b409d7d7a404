package cn.jpush.android.api;

/** Stand-in for the JPush SDK's pass-through message (not served by any registry). */
public class CustomMessage {
    public String message;
    public String title;

    @Override
    public String toString() {
        return "CustomMessage{title='" + title + "', message='" + message + "'}";
    }
}
