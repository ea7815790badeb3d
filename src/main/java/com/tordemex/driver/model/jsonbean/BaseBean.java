/*
 * Holds the status fields that reply beans share. It is serializable so that whole replies can
 * travel in a Bundle or an intent extra.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

/**
 * Reply envelope; the capitalised field names are the JSON keys.
 */
public class BaseBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after rebuilds that leave the
     * fields unchanged.
     */
    private static final long serialVersionUID = 1L;
    private int Code;
    private String Msg;
    private boolean Flag;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public boolean isFlag() {
        return Flag;
    }

    public void setFlag(boolean flag) {
        Flag = flag;
    }
}
