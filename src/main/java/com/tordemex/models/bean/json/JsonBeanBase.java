/*
 * Common envelope for server replies: a Status flag and an ErrorMsg, which each typed subclass
 * extends with its own Value payload.
 */
package com.tordemex.models.bean.json;

import android.text.TextUtils;

public class JsonBeanBase {
    private boolean Status;
    private String ErrorMsg;

    /**
     * isSucc and isStatus both return Status.
     */
    public boolean isSucc() {
        return Status;
    }
    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
    }

    /**
     * True only when Status is false and ErrorMsg equals the no-access message, compared ignoring
     * case. The isEmpty check runs first, so a null ErrorMsg returns false instead of throwing.
     */
    public boolean isNotAuth()
    {
        //没有访问权限
        if(!Status&&!TextUtils.isEmpty(ErrorMsg)&&ErrorMsg.equalsIgnoreCase("没有访问权限"))
        {
            return true;
        }
        return false;
    }
}
