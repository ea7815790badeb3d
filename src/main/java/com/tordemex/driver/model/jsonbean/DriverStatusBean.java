/*
 * Wraps one driver status record under Value: longitude and Latidude as long integers, plus int
 * Status and DriverType codes. Both levels are Serializable, so the record can be serialized
 * whole.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class DriverStatusBean extends BaseBean implements Serializable {

    private DriverStatus Value;

    public DriverStatus getValue() {
        return Value;
    }

    public void setValue(DriverStatus Value) {
        this.Value = Value;
    }

    public static class DriverStatus implements Serializable {
        /**
         * Coordinates are held as long, so they carry no fractional part; fractional degrees
         * cannot be stored here as they are.
         */
        private long Longitude;
        private long Latidude;
        private int Status;
        private int DriverType;

        public long getLongitude() {
            return Longitude;
        }

        public void setLongitude(long longitude) {
            Longitude = longitude;
        }

        public long getLatidude() {
            return Latidude;
        }

        public void setLatidude(long latidude) {
            Latidude = latidude;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getDriverType() {
            return DriverType;
        }

        public void setDriverType(int driverType) {
            DriverType = driverType;
        }
    }
}
