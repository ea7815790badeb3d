/*
 * Wraps one driver profile record under Value on top of BaseBean. The nested DriverInfoInner holds
 * contact and name strings, rating and order counters, a turnover rate, a ranking, car details, an
 * online time and a nested MyWallet with balance and points. Every level implements Serializable,
 * so the whole tree can be serialized as one object graph.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class DriverInfo extends BaseBean implements Serializable {

    /**
     * Defaults to null, so getValue() returns null on an instance whose Value was never set; check
     * it before reading profile fields.
     */
    private DriverInfoInner Value;

    public DriverInfoInner getValue() {
        return Value;
    }

    public void setValue(DriverInfoInner Value) {
        this.Value = Value;
    }

    /**
     * Static nested class, so it can be created without an enclosing DriverInfo. It must stay
     * Serializable because serializing a DriverInfo also writes this object.
     */
    public static class DriverInfoInner implements Serializable {

        private String Tel;
        private String Avatar;
        private String RealName;
        /**
         * Unset int counters read as 0, so a zero here cannot be told apart from a value that was
         * never filled in.
         */
        private int Rating;
        private int OrderCount;
        private int Charge;
        private int TodayOrderCount;
        private int PayOrderCount;
        /**
         * Kept as a float rather than an int like the counters around it, so fractional values
         * survive.
         */
        private float TurnoverRate;
        private int Ranking;
        /**
         * May be null when no wallet was set. When present it is serialized along with the
         * profile, which is why MyWallet also implements Serializable.
         */
        private MyWallet Wallet;
        private String CarModelName;
        private String CarNo;
        /**
         * 上线时间
         */
        private long OnlineTime;

        public long getOnlineTime() {
            return OnlineTime;
        }

        public void setOnlineTime(long onlineTime) {
            OnlineTime = onlineTime;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String tel) {
            Tel = tel;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String avatar) {
            Avatar = avatar;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String realName) {
            RealName = realName;
        }

        public int getRating() {
            return Rating;
        }

        public void setRating(int rating) {
            Rating = rating;
        }

        public int getOrderCount() {
            return OrderCount;
        }

        public int getCharge() {
            return Charge;
        }

        public void setCharge(int charge) {
            Charge = charge;
        }

        public int getPayOrderCount() {
            return PayOrderCount;
        }

        public void setPayOrderCount(int payOrderCount) {
            PayOrderCount = payOrderCount;
        }

        public void setOrderCount(int orderCount) {
            OrderCount = orderCount;
        }

        public int getTodayOrderCount() {
            return TodayOrderCount;
        }

        public void setTodayOrderCount(int todayOrderCount) {
            TodayOrderCount = todayOrderCount;
        }

        public float getTurnoverRate() {
            return TurnoverRate;
        }

        public void setTurnoverRate(float turnoverRate) {
            TurnoverRate = turnoverRate;
        }

        public MyWallet getWallet() {
            return Wallet;
        }

        public void setWallet(MyWallet wallet) {
            Wallet = wallet;
        }

        public String getCarModelName() {
            return CarModelName;
        }

        public void setCarModelName(String carModelName) {
            CarModelName = carModelName;
        }

        public String getCarNo() {
            return CarNo;
        }

        public void setCarNo(String carNo) {
            CarNo = carNo;
        }

        public int getRanking() {
            return Ranking;
        }

        public void setRanking(int ranking) {
            Ranking = ranking;
        }

        /**
         * Static nested class holding two floats. Both read 0.0f until set, and removing
         * Serializable would make serializing a profile that has a wallet throw
         * NotSerializableException.
         */
        public static class MyWallet implements Serializable {

            /**
             * 钱包余额
             */
            private float Balance;
            private float Points;

            public float getPoints() {
                return Points;
            }

            public void setPoints(float points) {
                Points = points;
            }

            public float getBalance() {
                return Balance;
            }

            public void setBalance(float balance) {
                Balance = balance;
            }

        }
    }
}
