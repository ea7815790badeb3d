/*
 * Carries the avatar upload reply: the inherited status plus a Value naming the stored resource, a
 * link to it, and its server path.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class UploadAvaterBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private Value Value;

    public Value getValue() {
        return Value;
    }

    public void setValue(Value value) {
        Value = value;
    }

    /**
     * Serializable like the outer bean, so the whole reply can be placed in a Bundle.
     */
    public static class Value implements Serializable {
        private static final long serialVersionUID = 1L;
        private String ResourceGUID;
        private String FileUrl;
        /** Server-side path, sent back by uploadAvaterSetting. */
        private String FilePath;

        public String getResourceGUID() {
            return ResourceGUID;
        }

        public void setResourceGUID(String resourceGUID) {
            ResourceGUID = resourceGUID;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
        }

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String filePath) {
            FilePath = filePath;
        }
    }
}
