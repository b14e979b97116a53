/*
 * Holds one house record read by Gson, which fills the private fields by name without setters; the
 * class has only getters. The static instance is a container, not a record. Callers store the
 * fetched record in its houseInfoBean field and read it back with
 * getInstance().getHouseInfoBean(), so the instance's own fields stay null. Any field the reply
 * lacks stays null.
 */
package com.telnemex.intelligencedevicecontrol.entity;

import java.math.BigDecimal;

/**
 * House record as house/manage/getHouseInfo returns it (read by Gson). The singleton keeps the
 * last record fetched, for the info and edit screens.
 */
public class HouseInfoBean {

    private static HouseInfoBean instance = new HouseInfoBean();

    private HouseInfoBean houseInfoBean;

    private String province;

    private String city;

    private String area;

    private String street;

    private String provinceName;

    private String cityName;

    private String areaName;

    private String streetName;

    private String community;

    private String districtName;

    private String floorNumber;

    private String unitNumber;

    private String doorNumber;

    private String houseType;

    /**
     * BigDecimal keeps the area's decimal digits exactly as sent, with no floating-point rounding.
     */
    private BigDecimal areas;

    public static HouseInfoBean getInstance() {
        return instance;
    }

    public HouseInfoBean getHouseInfoBean() {
        return houseInfoBean;
    }

    /**
     * Replacing the record here changes what every screen reading the singleton sees from then on.
     */
    public void setHouseInfoBean(HouseInfoBean houseInfoBean) {
        this.houseInfoBean = houseInfoBean;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getStreet() {
        return street;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getCommunity() {
        return community;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public String getHouseType() {
        return houseType;
    }

    public BigDecimal getAreas() {
        return areas;
    }
}
