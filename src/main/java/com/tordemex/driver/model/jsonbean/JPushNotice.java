/*
 * Extends NoticeBean with an extra title, message and notification ID, and is Serializable.
 * toString reads the inherited time, content, Title and Url fields directly, so those fields must
 * stay accessible from this subclass.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class JPushNotice extends com.tordemex.driver.model.jsonbean.NoticeBean implements Serializable {

    private String extraTitle;
    private String extraMessage;
    private int extraNotificationId;

    public String getExtraTitle() {
        return extraTitle;
    }

    public void setExtraTitle(String extraTitle) {
        this.extraTitle = extraTitle;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public int getExtraNotificationId() {
        return extraNotificationId;
    }

    public void setExtraNotificationId(int extraNotificationId) {
        this.extraNotificationId = extraNotificationId;
    }

    /**
     * Unset reference fields print as null and the int ID prints 0, so the output shows unfilled
     * fields rather than failing.
     */
    @Override
    public String toString() {
        return "JPushNotice [extraTitle=" + extraTitle + ", extraMessage=" + extraMessage + ", extraNotificationId="
                + extraNotificationId + ", time=" + time + ", content=" + content + ", Title=" + Title + ", Url=" + Url
                + "]";
    }

}
