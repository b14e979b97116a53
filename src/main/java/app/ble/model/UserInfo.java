/*
 * Serializable profile of the signed-in user, kept by PreferenceHelper as one object under the key
 * "user". The three static helpers write, read and clear that object; the rest are plain getters
 * and setters with no validation and no derived values. The record is stored apart from
 * LoginInfo's "login" entry, so clearing one leaves the other in place.
 */
package app.ble.model;

import app.util.PreferenceHelper;

import android.content.Context;

import java.io.Serializable;
import java.math.BigDecimal;

public class UserInfo implements Serializable {

    private String address;

    /**
     * Numeric fields are boxed Integer, so each may be null when absent; unboxing such a getter's
     * null result into an int throws NullPointerException.
     */
    private Integer age;

    private String area;

    private String areaType;

    /**
     * Kept as BigDecimal, so the value holds exact decimal digits and scale rather than a binary
     * floating-point approximation.
     */
    private BigDecimal areas;

    private String city;

    private String community;

    private Integer communityId;

    private String createTime;

    private String districtName;

    private String doorNumber;

    private String floorNumber;

    private Integer guardianNumber;

    private Integer houseId;

    private String houseType;

    private Integer id;

    private String idCode;

    private String institutionName;

    /**
     * Coordinates are held as text, so any numeric use needs parsing, which fails on null or on
     * non-numeric strings.
     */
    private String latitude;

    private String longitude;

    private String maritalStatus;

    private String province;

    private String remarks;

    private String sex;

    private String street;

    private String tenantName;

    private String unitNumber;

    private Integer userId;

    private String userName;

    private String userPhone;

    private String userRoom;

    private String userType;

    /**
     * Must differ from LoginInfo.LOGIN_STATUS_KEY, because a shared key would let one record
     * overwrite the other and make one of the read casts fail.
     */
    public static final String USER_STATUS_KEY = "user";

    /**
     * 移除用户数据，等同于注销
     */
    public static void clearUser(Context context) {
        // Only the "user" entry is written here, and the LoginInfo record is left as it is.
        PreferenceHelper.saveObject(context, USER_STATUS_KEY, null);
    }

    public static UserInfo getUserInfoBean(Context context) {
        // Unlike LoginInfo.getLoginInfoState, this read has no side effect; a null result passes
        // through the cast, and a stored object of another type throws ClassCastException.
        return (UserInfo) PreferenceHelper.readObject(context, USER_STATUS_KEY);
    }

    public static void setUserInfoBean(Context context, UserInfo userInfo) {
        // With a null userInfo this has the same effect as clearUser, since both make the same
        // saveObject call.
        PreferenceHelper.saveObject(context, UserInfo.USER_STATUS_KEY, userInfo);

    }

    public String getAddress() {
        return address;
    }



    public Integer getAge() {
        return age;
    }



    public String getArea() {
        return area;
    }



    public String getAreaType() {
        return areaType;
    }



    /**
     * Returns the stored BigDecimal itself; BigDecimal is immutable, so callers cannot change this
     * record through it.
     */
    public BigDecimal getAreas() {
        return areas;
    }



    public String getCity() {
        return city;
    }



    public String getCommunity() {
        return community;
    }



    public Integer getCommunityId() {
        return communityId;
    }



    public String getCreateTime() {
        return createTime;
    }



    public String getDistrictName() {
        return districtName;
    }



    public String getDoorNumber() {
        return doorNumber;
    }



    public String getFloorNumber() {
        return floorNumber;
    }



    public Integer getGuardianNumber() {
        return guardianNumber;
    }



    public Integer getHouseId() {
        return houseId;
    }



    public String getHouseType() {
        return houseType;
    }



    public Integer getId() {
        return id;
    }



    public String getIdCode() {
        return idCode;
    }



    public String getInstitutionName() {
        return institutionName;
    }



    public String getLatitude() {
        return latitude;
    }



    public String getLongitude() {
        return longitude;
    }


    public String getMaritalStatus() {
        return maritalStatus;
    }


    public String getProvince() {
        return province;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSex() {
        return sex;
    }

    public String getStreet() {
        return street;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserRoom() {
        return userRoom;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Setters store values as given, with no checks, and every field accepts null.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Because the field is boxed, an age of null and an age of 0 are different states.
     */
    public void setAge(Integer age) {
        this.age = age;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    /**
     * Stores the caller's reference; BigDecimal is immutable, so sharing it cannot change this
     * record later.
     */
    public void setAreas(BigDecimal areas) {
        this.areas = areas;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setCommunityId(Integer communityId) {
        this.communityId = communityId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public void setGuardianNumber(Integer guardianNumber) {
        this.guardianNumber = guardianNumber;
    }

    public void setHouseId(Integer houseId) {
        this.houseId = houseId;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }


    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    /**
     * There is no format check, so a string that will not parse as a number is kept as is.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }


    public void setProvince(String province) {
        this.province = province;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserRoom(String userRoom) {
        this.userRoom = userRoom;
    }

    /**
     * The type is free text, and nothing here limits it to a fixed set of values.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }
}
