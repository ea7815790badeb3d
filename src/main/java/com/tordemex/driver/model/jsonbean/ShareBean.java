/*
 * Wraps a share reply: the inherited status fields plus a nested Value with title, content and
 * link. Both levels are serializable, so the reply can sit in a Bundle.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

/**
 * Share reply; Value carries what MoreVebViewAct reads from a share link (title, content, url).
 */
public class ShareBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * The field shares its name with its type. Java keeps type names and variable names apart, so
     * the two do not clash.
     */
    private Value Value;

    public Value getValue() {
        return Value;
    }

    public void setValue(Value value) {
        Value = value;
    }

    public static class Value implements Serializable {
        private static final long serialVersionUID = 1L;
        private String Title;
        private String Content;
        private String Url;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }
    }
}
