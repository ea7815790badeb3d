/*
 * Wraps one UserBean under Value on top of BaseBean, with a fixed serialVersionUID for Java
 * serialization.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class LoginBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 8796627068080032138L;

    private UserBean Value;

    public UserBean getValue() {
        return Value;
    }

    public void setValue(UserBean value) {
        Value = value;
    }

}
