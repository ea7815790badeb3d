/*
 * Wraps one InnerValue under Value, which holds an int DriverStatus code and a Msg string. Both
 * levels declare fixed serialVersionUIDs for Java serialization.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class IntegerBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 3838189068158995490L;
    private InnerValue Value;

    public InnerValue getValue() {
        return Value;
    }

    public void setValue(InnerValue value) {
        Value = value;
    }

    public static class InnerValue implements Serializable {
        private static final long serialVersionUID = -7904277124555349462L;
        /**
         * Package-private fields, so other classes in this package can read and write them
         * directly, bypassing the accessors.
         */
        int DriverStatus;
        /**
         * 消息提示
         */
        String Msg;

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String msg) {
            Msg = msg;
        }

        public int getDriverStatus() {
            return DriverStatus;
        }

        public void setDriverStatus(int driverStatus) {
            DriverStatus = driverStatus;
        }

    }
}
