/*
 * Wraps a list of UnreadMessage records under Value. Each record has an int ID and strings for
 * title, body, ShotMessage, source, review and creation time. CreatedTime stays a string, so it
 * must be parsed before any date comparison.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;
import java.util.List;

public class MessageBean extends BaseBean implements Serializable {

    /**
     * Null until set; an absent list and an empty list are distinct states to callers.
     */
    private List<UnreadMessage> Value;

    public List<UnreadMessage> getValue() {
        return Value;
    }

    public void setValue(List<UnreadMessage> Value) {
        this.Value = Value;
    }

    /**
     * Serializable because serializing a MessageBean writes every element of Value as well.
     */
    public static class UnreadMessage implements Serializable {

        private int ID;
        private String Title;
        private String Body;
        /**
         * 摘要消息
         */
        private String ShotMessage;
        private String Source;
        private String Review;
        /**
         * Kept as text; ordering two values as strings matches time order only if every value uses
         * the same fixed-width format.
         */
        private String CreatedTime;

        public int getID() {
            return ID;
        }

        public void setID(int iD) {
            ID = iD;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String body) {
            Body = body;
        }

        public String getShotMessage() {
            return ShotMessage;
        }

        public void setShotMessage(String shotMessage) {
            ShotMessage = shotMessage;
        }

        public String getSource() {
            return Source;
        }

        public void setSource(String source) {
            Source = source;
        }

        public String getReview() {
            return Review;
        }

        public void setReview(String review) {
            Review = review;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String createdTime) {
            CreatedTime = createdTime;
        }

    }
}
