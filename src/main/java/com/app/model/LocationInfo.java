package com.app.model;

/**
 * The last location result: state 1 when a city was resolved, 0 on failure, with its names and
 * area code.
 */
public class LocationInfo {
    private Integer state;
    private String province;
    private String city;
    private String district;
    private String code;

    public Integer getState() { return state; }
    public void setState(Integer state) { this.state = state; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
