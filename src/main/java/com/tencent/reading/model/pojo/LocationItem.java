package com.tencent.reading.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class LocationItem implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public String address;
    public boolean available;
    public String distince;
    public String lat;
    public double latitude;
    public String lng;
    public String locationname;
    public double longitude;

    public static final Creator<LocationItem> CREATOR = new Creator<LocationItem>() {
        @Override
        public LocationItem createFromParcel(Parcel in) {
            LocationItem item = new LocationItem();
            item.address = in.readString();
            item.available = in.readInt() != 0;
            item.distince = in.readString();
            item.lat = in.readString();
            item.latitude = in.readDouble();
            item.lng = in.readString();
            item.locationname = in.readString();
            item.longitude = in.readDouble();
            return item;
        }

        @Override
        public LocationItem[] newArray(int size) {
            return new LocationItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeInt(available ? 1 : 0);
        dest.writeString(distince);
        dest.writeString(lat);
        dest.writeDouble(latitude);
        dest.writeString(lng);
        dest.writeString(locationname);
        dest.writeDouble(longitude);
    }

    public String getAddress() {
        return StringUtils.nullToEmpty(this.address);
    }

    public String getDistince() {
        return StringUtils.nullToEmpty(this.distince);
    }

    public String getLat() {
        return StringUtils.nullToEmpty(this.lat);
    }

    public String getLng() {
        return StringUtils.nullToEmpty(this.lng);
    }

    public String getLocationname() {
        return StringUtils.nullToEmpty(this.locationname);
    }

    public boolean isAvailable() {
        return this.available;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void reset() {
        this.address = null;
        this.available = false;
        this.distince = null;
        this.lat = null;
        this.lng = null;
        this.latitude = 0;
        this.longitude = 0;
        this.locationname = null;
    }

    // Takes over every field of the given location; null clears this one.
    public void setValue(LocationItem other) {
        if (other == null) {
            reset();
            return;
        }
        this.address = other.address;
        this.available = other.available;
        this.distince = other.distince;
        this.lat = other.lat;
        this.lng = other.lng;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.locationname = other.locationname;
    }
}
