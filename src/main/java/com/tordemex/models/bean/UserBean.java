/*
 * Holds one driver's profile as a mutable record: identity and contact details, licence and
 * vehicle data, photo references, account state and an encrypted balance, each behind a plain
 * getter and setter. copy overwrites this instance in place from another one. getDecodeBalance
 * turns the stored balance into readable text through DESUtil. toString renders most fields for
 * logging. No field is validated or normalised on the way in, so whatever a caller sets is what
 * later reads return.
 */
package com.tordemex.models.bean;

import android.text.TextUtils;

import com.tordemex.util.DESUtil;

/**
 * 司机信息
 */

public class UserBean {

    /**
     * 司机编号
     */
    int DriverID;

    /**
     * 司机手机
     */
    String PhoneNumber;

    /**
     * 司机密码
     */
    String Password;

    /**
     * 头像
     */
    String HeadPortrait;

    /**
     * 姓名
     */
    String Name;

    /**
     * 公司
     */
    String Company;

    /**
     * 城市
     */
    String City;

    /**
     * 身份证号
     */
    String IDCard;

    /**
     * 性别
     */
    int Sex;

    /**
     * 驾驶证号码
     */
    String DriverLicenseNumber;

    /**
     * 档案编号
     */
    String DriverFileNumber;

    /**
     * 准驾车型
     */
    int QuasiDriveID;

    /**
     * 有效日期
     */
    String DrivingLicenceDate;

    /**
     * 紧急联系人
     */
    String EmergencyContact;

    /**
     * 紧急联系人号码
     */
    String EmergencyContactPhoneNumber;

    /**
     * 手持身份证照
     */
    String HandIDCard;

    /**
     * 驾驶证主页
     */
    String DriverLlicenseMain;

    /**
     * 驾驶证副页
     */
    String DriverLlicenseDeputy;

    /**
     * 行驶证主页
     */
    String DrivingLlicenseMain;

    /**
     * 行驶证副页
     */
    String DrivingLlicenseDeputy;

    /**
     * 余额（加密）
     */
    String Balance;

    /**
     * Has no label of its own; like the other fields it is carried over by copy, printed by
     * toString, and read and written through getTicket and setTicket.
     */
    String Ticket;

    /**
     *车身颜色
     */
    String CartColor;

    /**
     * 车身品牌
     */
    String CartBrand;
    /**
     * 车辆类型
     */
    String CartType;

    /**
     * 车牌号
     */
    String PlateNumber;

    /**
     * 驾驶员与车辆合照
     */
    String UserAndCartPhoto;

    /**
     * 商业险单证
     */
    String BusinessRisksPhoto;

    /**
     * 强险单证
     */
    String StrongRiskPhoto;


    /**
     * 创建时间
     */
    String CreateTime;

    /**
     * 评分
     */
    float Score;

    /**
     * 状态
     */
    int State;
    /**
     * 经度
     */
    int DriverLon;

    /**
     * 纬度
     */
    int DriverLat;

    /**
     * 估值
     */
    int Valuation;

    /**
     * Returns the brand string as last set, or null if nothing has set it; like every accessor
     * here it does no decoding or defaulting.
     */
    public String getCartBrand() {
        return CartBrand;
    }

    /**
     * The parameter is named carBrand but writes the CartBrand field; setCartColor below pairs
     * carColor with CartColor the same way.
     */
    public void setCartBrand(String carBrand) {
        CartBrand = carBrand;
    }

    public String getCartColor() {
        return CartColor;
    }

    public void setCartColor(String carColor) {
        CartColor = carColor;
    }

    /**
     * Overwrites this object field by field from u, covering all thirty-five fields, so afterwards
     * both read the same values; nulls and zeros in u replace whatever was here. Strings are
     * shared rather than duplicated, which is harmless because String is immutable. Passing null
     * throws NullPointerException on the first read of u. A field added to the class must also be
     * added here, or copy will leave that field unchanged.
     */
    public void copy(UserBean u){
        DriverID=u.DriverID;
        PhoneNumber= u.PhoneNumber;
        Password= u.Password;
        HeadPortrait= u.HeadPortrait;
        Name= u.Name;
        Company= u.Company;
        City= u.City;
        IDCard= u.IDCard;
        Sex= u.Sex;
        DriverLicenseNumber= u.DriverLicenseNumber;
        DriverFileNumber= u.DriverFileNumber;
        QuasiDriveID= u.QuasiDriveID;
        DrivingLicenceDate= u.DrivingLicenceDate;
        EmergencyContact= u.EmergencyContact;
        EmergencyContactPhoneNumber= u.EmergencyContactPhoneNumber;
        HandIDCard= u.HandIDCard;
        DriverLlicenseMain= u.DriverLlicenseMain;
        DriverLlicenseDeputy= u.DriverLlicenseDeputy;
        DrivingLlicenseMain= u.DrivingLlicenseMain;
        DrivingLlicenseDeputy= u.DrivingLlicenseDeputy;
        // Balance is copied as stored, still encrypted; call getDecodeBalance on either object to
        // read it.
        Balance= u.Balance;
        CartType=u.CartType;
        PlateNumber=u.PlateNumber;
        Ticket=u.Ticket;
        UserAndCartPhoto=u.UserAndCartPhoto;
        BusinessRisksPhoto=u.BusinessRisksPhoto;
        StrongRiskPhoto=u.StrongRiskPhoto;
        CreateTime=u.CreateTime;
        Score=u.Score;
        State=u.State;
        DriverLon=u.DriverLon;
        DriverLat=u.DriverLat;
        Valuation=u.Valuation;
        CartBrand=u.CartBrand;
        CartColor=u.CartColor;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUserAndCartPhoto() {
        return UserAndCartPhoto;
    }

    public void setUserAndCartPhoto(String userAndCartPhoto) {
        UserAndCartPhoto = userAndCartPhoto;
    }

    public String getBusinessRisksPhoto() {
        return BusinessRisksPhoto;
    }

    public void setBusinessRisksPhoto(String businessRisksPhoto) {
        BusinessRisksPhoto = businessRisksPhoto;
    }

    public String getStrongRiskPhoto() {
        return StrongRiskPhoto;
    }

    public void setStrongRiskPhoto(String strongRiskPhoto) {
        StrongRiskPhoto = strongRiskPhoto;
    }

    public String getCartType() {
        return CartType;
    }

    public void setCartType(String cartType) {
        CartType = cartType;
    }

    public String getPlateNumber() {
        return PlateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        PlateNumber = plateNumber;
    }

    /**
     * An unset DriverID reads as 0, which cannot be told apart from an explicit 0.
     */
    public int getDriverID() {
        return DriverID;
    }

    public void setDriverID(int driverID) {
        DriverID = driverID;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    /**
     * Returns the password exactly as it was set; this class neither hashes nor encodes it.
     */
    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getHeadPortrait() {
        return HeadPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        HeadPortrait = headPortrait;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String iDCard) {
        IDCard = iDCard;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getDriverLicenseNumber() {
        return DriverLicenseNumber;
    }

    public void setDriverLicenseNumber(String driverLicenseNumber) {
        DriverLicenseNumber = driverLicenseNumber;
    }

    public String getDriverFileNumber() {
        return DriverFileNumber;
    }

    public void setDriverFileNumber(String driverFileNumber) {
        DriverFileNumber = driverFileNumber;
    }

    public int getQuasiDriveID() {
        return QuasiDriveID;
    }

    public void setQuasiDriveID(int quasiDriveID) {
        QuasiDriveID = quasiDriveID;
    }

    public String getDrivingLicenceDate() {
        return DrivingLicenceDate;
    }

    public void setDrivingLicenceDate(String drivingLicenceDate) {
        DrivingLicenceDate = drivingLicenceDate;
    }

    public String getEmergencyContact() {
        return EmergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        EmergencyContact = emergencyContact;
    }

    public String getEmergencyContactPhoneNumber() {
        return EmergencyContactPhoneNumber;
    }

    public void setEmergencyContactPhoneNumber(String emergencyContactPhoneNumber) {
        EmergencyContactPhoneNumber = emergencyContactPhoneNumber;
    }

    public String getHandIDCard() {
        return HandIDCard;
    }

    public void setHandIDCard(String handIDCard) {
        HandIDCard = handIDCard;
    }

    public String getDriverLlicenseMain() {
        return DriverLlicenseMain;
    }

    public void setDriverLlicenseMain(String driverLlicenseMain) {
        DriverLlicenseMain = driverLlicenseMain;
    }

    public String getDriverLlicenseDeputy() {
        return DriverLlicenseDeputy;
    }

    public void setDriverLlicenseDeputy(String driverLlicenseDeputy) {
        DriverLlicenseDeputy = driverLlicenseDeputy;
    }

    public String getDrivingLlicenseMain() {
        return DrivingLlicenseMain;
    }

    public void setDrivingLlicenseMain(String drivingLlicenseMain) {
        DrivingLlicenseMain = drivingLlicenseMain;
    }

    public String getDrivingLlicenseDeputy() {
        return DrivingLlicenseDeputy;
    }

    public void setDrivingLlicenseDeputy(String drivingLlicenseDeputy) {
        DrivingLlicenseDeputy = drivingLlicenseDeputy;
    }

    /**
     * Returns the stored, encrypted form of the balance; use getDecodeBalance for the readable
     * value.
     */
    public String getBalance() {
        return Balance;
    }

    /**
     * Expects the encrypted form, because getDecodeBalance passes whatever is stored here straight
     * to DESUtil's decode.
     */
    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getTicket() {
        return Ticket;
    }

    public void setTicket(String ticket) {
        Ticket = ticket;
    }

    public float getScore() {
        return Score;
    }

    public void setScore(float score) {
        Score = score;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    /**
     * Longitude and latitude are held as int rather than a floating-point value, and this class
     * applies no scaling in either direction.
     */
    public int getDriverLon() {
        return DriverLon;
    }

    public void setDriverLon(int driverLon) {
        DriverLon = driverLon;
    }

    public int getDriverLat() {
        return DriverLat;
    }

    public void setDriverLat(int driverLat) {
        DriverLat = driverLat;
    }

    public int getValuation() {
        return Valuation;
    }

    public void setValuation(int valuation) {
        Valuation = valuation;
    }

    /**
     * Decrypts Balance through the shared DESUtil instance and returns the plain text, falling
     * back to "0" when there is nothing to decode or decoding throws. For example, a null or empty
     * Balance returns "0" without touching DESUtil. A Balance that makes decode throw prints the
     * stack trace and also returns "0".
     */
    public String getDecodeBalance() {
        // Default result for every path that does not reach a successful decode.
        String sBalance="0";
        // TextUtils.isEmpty treats null and "" alike, so both skip decoding.
        if(!TextUtils.isEmpty(Balance))
        {
            try {
                // Whatever decode returns is handed straight back, with no check on its contents.
                sBalance=DESUtil.Instance().decode(Balance);
            } catch (Exception e) {
                // The exception is only logged; the caller gets the default "0" and cannot tell a
                // failed decode from a zero balance.
                e.printStackTrace();
            }
        }
        return sBalance;
    }

    /**
     * Builds a one-line summary for logs and debugging; CartBrand and CartColor are not part of
     * it, and Balance appears in its encrypted form. A field added to the class is not picked up
     * here unless it is added to this string by hand.
     */
    @Override
    public String toString() {
        return "UserBean [DriverID=" + DriverID + ", PhoneNumber="
                + PhoneNumber + ", Password=" + Password + ", HeadPortrait="
                + HeadPortrait + ", Name=" + Name + ", Company=" + Company
                + ", City=" + City + ", IDCard=" + IDCard + ", Sex=" + Sex
                + ", DriverLicenseNumber=" + DriverLicenseNumber
                + ", DriverFileNumber=" + DriverFileNumber + ", QuasiDriveID="
                + QuasiDriveID + ", DrivingLicenceDate=" + DrivingLicenceDate
                + ", EmergencyContact=" + EmergencyContact
                + ", EmergencyContactPhoneNumber="
                + EmergencyContactPhoneNumber + ", HandIDCard=" + HandIDCard
                + ", DriverLlicenseMain=" + DriverLlicenseMain
                + ", DriverLlicenseDeputy=" + DriverLlicenseDeputy
                + ", DrivingLlicenseMain=" + DrivingLlicenseMain
                + ", DrivingLlicenseDeputy=" + DrivingLlicenseDeputy
                + ", Balance=" + Balance + ", Ticket=" + Ticket
                + ", CartType=" + CartType + ", PlateNumber=" + PlateNumber
                + ", UserAndCartPhoto=" + UserAndCartPhoto
                + ", BusinessRisksPhoto=" + BusinessRisksPhoto
                + ", StrongRiskPhoto=" + StrongRiskPhoto + ", CreateTime="
                + CreateTime + ", Score=" + Score + ", State=" + State
                + ", DriverLon=" + DriverLon + ", DriverLat=" + DriverLat
                + ", Valuation=" + Valuation + "]";
    }

}
