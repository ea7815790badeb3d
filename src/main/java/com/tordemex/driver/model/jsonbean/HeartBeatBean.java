/*
 * Wraps one status payload under Value: an int DriverStatus, a list of PushLogBean entries, and
 * float Price, TotalTime and TotalDistance. A nested Taximeter holds a price and a list of FeeItem
 * entries, each with a description and a price. PushMoudelBean has no Taximeter field.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;
import java.util.List;

public class HeartBeatBean extends BaseBean implements Serializable {
    /**
     * This class and PushMoudelBean each declare their own serialVersionUID. As a result,
     * compatible field changes keep previously serialized copies readable.
     */
    private static final long serialVersionUID = -5274394645183276859L;

    private PushMoudelBean Value;

    public PushMoudelBean getValue() {
        return Value;
    }

    public void setValue(PushMoudelBean Value) {
        this.Value = Value;
    }

    public static class PushMoudelBean implements Serializable {
        private static final long serialVersionUID = 8900128139560192273L;
        private int DriverStatus;
        /**
         * Null until set; code that iterates it must handle a missing list as well as an empty
         * one.
         */
        private List<PushLogBean> Push;

        public float getTotalTime() {
            return TotalTime;
        }

        public void setTotalTime(float totalTime) {
            TotalTime = totalTime;
        }

        public float getTotalDistance() {
            return TotalDistance;
        }

        public void setTotalDistance(float totalDistance) {
            TotalDistance = totalDistance;
        }

        /**
         * Price, TotalTime and TotalDistance are declared below their accessors, and each reads
         * 0.0f until set.
         */
        private float Price;
        private float TotalTime;
        private float TotalDistance;

        public float getPrice() {
            return Price;
        }

        public void setPrice(float price) {
            Price = price;
        }

        /**
         * Static accessor that returns PushMoudelBean's own constant, not the outer
         * HeartBeatBean's serialVersionUID, because the nested field shadows the outer one.
         */
        public static long getSerialversionuid() {
            return serialVersionUID;
        }

        public List<PushLogBean> getPush() {
            return Push;
        }

        public void setPush(List<PushLogBean> push) {
            Push = push;
        }

        public int getDriverStatus() {
            return DriverStatus;
        }

        public void setDriverStatus(int driverStatus) {
            DriverStatus = driverStatus;
        }

        /**
         * Declares no serialVersionUID, so the runtime derives one from its fields; any field
         * change alters that derived value.
         */
        public static class Taximeter implements Serializable {

            private float Price;
            private List<FeeItem> FeeItems;

            public List<FeeItem> getFeeItems() {
                return FeeItems;
            }

            public void setFeeItems(List<FeeItem> feeItems) {
                FeeItems = feeItems;
            }

            public float getPrice() {
                return Price;
            }

            public void setPrice(float price) {
                Price = price;
            }

            /**
             * One priced line made of description text and an amount; the amount reads 0.0f until
             * set.
             */
            public static class FeeItem {

                private String Description;
                private float Price;

                public float getPrice() {
                    return Price;
                }

                public void setPrice(float price) {
                    Price = price;
                }

                public String getDescription() {
                    return Description;
                }

                public void setDescription(String description) {
                    Description = description;
                }

            }
        }
    }
}
