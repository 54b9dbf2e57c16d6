package model;

import java.io.Serializable;

/**
 * A notification of the notifications list: its title, its time and its HTML text (shown as the
 * row's status line and in the notification's web view).
 */
public final class NotificationEntry implements Serializable {

    public String name;
    public String time;
    public String status;
}
