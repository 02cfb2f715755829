package com.tencent.reading.house.model;

import java.io.Serializable;

/**
 * A located or chosen city, with the position it was located at and the business areas around it.
 */
public class City implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cityid;
    public String cityname;
    public String provinceid;
    public String adCode;
    public double lat;
    public double lon;
    public long timeMillis;
    public String locStreet;
    public String locStreetNo;
    public String locAccuracy;
    public String locName;
    public String locAddr;
    public String locCatalog;
    public BusiIoInfo[] busiArea;

    public String getCityid() {
        return cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setLocStreet(String locStreet) {
        this.locStreet = locStreet;
    }

    public void setLocStreetNo(String locStreetNo) {
        this.locStreetNo = locStreetNo;
    }

    public void setLocAccuracy(String locAccuracy) {
        this.locAccuracy = locAccuracy;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getLocAddr() {
        return locAddr;
    }

    public void setLocAddr(String locAddr) {
        this.locAddr = locAddr;
    }

    public void setLocCatalog(String locCatalog) {
        this.locCatalog = locCatalog;
    }

    public BusiIoInfo[] getBusiArea() {
        return busiArea;
    }

    public void setBusiArea(BusiIoInfo[] busiArea) {
        this.busiArea = busiArea;
    }

    @Override
    public String toString() {
        return "City{cityid=" + cityid + ", cityname=" + cityname + ", provinceid=" + provinceid
                + ", adCode=" + adCode + "}";
    }
}
