/*
 * Carries one notice: its time, content, title and link, all as strings. It is serializable so it
 * can be passed between screens in an intent or a Bundle.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The fields are protected rather than private, so subclasses can use them directly. The mixed
     * capitalization of their names is kept as written.
     */
    protected String time;
    protected String content;
    protected String Title;
    protected String Url;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
