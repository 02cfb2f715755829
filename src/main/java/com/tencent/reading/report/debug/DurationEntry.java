package com.tencent.reading.report.debug;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One line of the page duration log. type is 0 for open, 1 for stay, -1 for close and 2 for a
 * message.
 */
public class DurationEntry {
    public int type;
    public String pageName;
    public String channel;
    public long timestamp;

    // The line without its time, as shown in the notification.
    public String getSummary() {
        String text = getText();
        return text.substring(text.indexOf(' ') + 1);
    }

    public String getText() {
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(this.timestamp));
        String action;
        switch (this.type) {
            case 0:
                action = "open";
                break;
            case 1:
                action = "stay";
                break;
            case -1:
                action = "close";
                break;
            default:
                action = "info";
                break;
        }
        return time + " " + action + " " + this.pageName + " " + this.channel;
    }
}
