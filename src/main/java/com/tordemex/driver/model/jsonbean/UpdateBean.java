/*
 * Carries the version-check reply: the inherited status plus a Value that says whether an update
 * exists, gives its download link and description, and names the new version with both its name
 * and its code.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class UpdateBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private Value Value;

    public Value getValue() {
        return Value;
    }

    public void setValue(Value value) {
        Value = value;
    }

    public static class Value implements Serializable {
        private static final long serialVersionUID = 1L;
        /** 1 = a newer version exists, 0 = none. */
        private int VersionsType;
        /**
         * The link to the new package, which is meaningful when VersionsType is 1.
         */
        private String Url;
        private String Description;
        /**
         * The display form of the version, paired with the numeric VersionsCode.
         */
        private String VersionsName;
        /**
         * Comparable with AppUtils.getVerCode, which returns this app's versionCode, or -1 when
         * that cannot be read.
         */
        private int VersionsCode;

        public int getVersionsType() {
            return VersionsType;
        }

        public void setVersionsType(int versionsType) {
            VersionsType = versionsType;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getVersionsName() {
            return VersionsName;
        }

        public void setVersionsName(String versionsName) {
            VersionsName = versionsName;
        }

        public int getVersionsCode() {
            return VersionsCode;
        }

        public void setVersionsCode(int versionsCode) {
            VersionsCode = versionsCode;
        }
    }
}
