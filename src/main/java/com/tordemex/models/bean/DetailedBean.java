/*
 * Holds a price breakdown for one record, with its own ID and a separate OrderID: a set of double
 * amounts, mileage figures, two whole-number time values and a pay type string. Every field is
 * private and reached only through its getter and setter, none of which checks or derives
 * anything. Totals and partial amounts are therefore whatever the caller stored, and nothing here
 * checks them against each other. Unlike PriceDetailsBean, which carries most of the same names,
 * this class is not Serializable and adds several further amounts.
 */
package com.tordemex.models.bean;

public class DetailedBean {
	/**
	 * Distinct from OrderID; the two are set independently and nothing here keeps them in step.
	 */
	private int ID;
	/**
	 * Money values are doubles, so decimal amounts such as 435.63 are held only approximately in
	 * binary, and sums of them can differ from the exact decimal result in the last places.
	 */
	private double TotalPrice;
	private double StartPrice;
	private double MileagePrice;
	private double Mileage;
	private double DsPrice;
	private double NightPrice;
	private double ExceMileagePrice;
	private int OrderID;
	private double ExceMileage;
	/**
	 * A whole number, unlike the double amounts around it, so a caller holding a fractional value
	 * must round or truncate it before setting.
	 */
	private int DsTime;
	/**
	 * Free text; nothing restricts it to a fixed set of values, and it is null until set.
	 */
	private String PayType;
	private double PayMoney;
	private double DiscountMoney;
	private double PlatformDscount;
	private double Bzprice;
	private double OtherPrice;
	private double StopPrice;
	private double RoadPrice;
	private double HighPrice;
	public double getHighPrice() {
		return HighPrice;
	}

	public void setHighPrice(double highPrice) {
		HighPrice = highPrice;
	}

	public double getRoadPrice() {
		return RoadPrice;
	}

	public void setRoadPrice(double roadPrice) {
		RoadPrice = roadPrice;
	}

	public double getStopPrice() {
		return StopPrice;
	}

	public void setStopPrice(double stopPrice) {
		StopPrice = stopPrice;
	}

	public double getOtherPrice() {
		return OtherPrice;
	}

	public void setOtherPrice(double otherPrice) {
		OtherPrice = otherPrice;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public double getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
	}

	public double getStartPrice() {
		return StartPrice;
	}

	public void setStartPrice(double startPrice) {
		StartPrice = startPrice;
	}

	public double getMileagePrice() {
		return MileagePrice;
	}

	public void setMileagePrice(double mileagePrice) {
		MileagePrice = mileagePrice;
	}

	public double getMileage() {
		return Mileage;
	}

	public void setMileage(double mileage) {
		Mileage = mileage;
	}

	public double getDsPrice() {
		return DsPrice;
	}

	public void setDsPrice(double dsPrice) {
		DsPrice = dsPrice;
	}

	public double getNightPrice() {
		return NightPrice;
	}

	public void setNightPrice(double nightPrice) {
		NightPrice = nightPrice;
	}

	public double getExceMileagePrice() {
		return ExceMileagePrice;
	}

	public void setExceMileagePrice(double exceMileagePrice) {
		ExceMileagePrice = exceMileagePrice;
	}

	public int getOrderID() {
		return OrderID;
	}

	public void setOrderID(int orderID) {
		OrderID = orderID;
	}

	public double getExceMileage() {
		return ExceMileage;
	}

	public void setExceMileage(double exceMileage) {
		ExceMileage = exceMileage;
	}

	public int getDsTime() {
		return DsTime;
	}

	public void setDsTime(int dsTime) {
		DsTime = dsTime;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public double getPayMoney() {
		return PayMoney;
	}

	public void setPayMoney(double payMoney) {
		PayMoney = payMoney;
	}

	public double getDiscountMoney() {
		return DiscountMoney;
	}

	public void setDiscountMoney(double discountMoney) {
		DiscountMoney = discountMoney;
	}

	public double getPlatformDscount() {
		return PlatformDscount;
	}

	public void setPlatformDscount(double platformDscount) {
		PlatformDscount = platformDscount;
	}

	public double getBzprice() {
		return Bzprice;
	}

	public void setBzprice(double bzprice) {
		Bzprice = bzprice;
	}

	// 急单和预约单的数据
	private double TimePrice;
	private double NowPrice;
	/**
	 * Defaults to 0 like every numeric field here, so a zero cannot be told apart from a value
	 * that was never set.
	 */
	private int Time;

	public double getTimePrice() {
		return TimePrice;
	}

	public void setTimePrice(double timePrice) {
		TimePrice = timePrice;
	}

	public double getNowPrice() {
		return NowPrice;
	}

	public void setNowPrice(double nowPrice) {
		NowPrice = nowPrice;
	}

	public int getTime() {
		return Time;
	}

	public void setTime(int time) {
		Time = time;
	}

	@Override
	public String toString() {
		// Only the fields named in this concatenation appear in the string, so a field added to
		// the class shows up here only if it is also added to this expression by hand.
		return "DetailedBean [ID=" + ID + ", TotalPrice=" + TotalPrice + ", StartPrice=" + StartPrice
				+ ", MileagePrice=" + MileagePrice + ", Mileage=" + Mileage + ", DsPrice=" + DsPrice + ", NightPrice="
				+ NightPrice + ", ExceMileagePrice=" + ExceMileagePrice + ", OrderID=" + OrderID + ", ExceMileage="
				+ ExceMileage + ", DsTime=" + DsTime + ", PayType=" + PayType + ", PayMoney=" + PayMoney
				+ ", DiscountMoney=" + DiscountMoney + ", PlatformDscount=" + PlatformDscount + ", Bzprice=" + Bzprice
				+ ", TimePrice=" + TimePrice + ", NowPrice=" + NowPrice + ", Time=" + Time + "]";
	}
}
