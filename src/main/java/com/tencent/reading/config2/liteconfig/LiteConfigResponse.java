/*
 * Holds a lite config response: a return code, a message, and a map of raw config values by key.
 * Success means ret equals 0. getValue converts a raw map value into the requested type with
 * fastjson's TypeUtils.castToJavaBean. The object can travel as a Parcel or through Java
 * serialization.
 */
package com.tencent.reading.config2.liteconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.util.TypeUtils;
import com.tencent.reading.subscription.response.DataResponse;
import com.tencent.reading.utils.CollectionUtils;

import java.io.Serializable;
import java.util.HashMap;

public class LiteConfigResponse implements Parcelable, DataResponse, Serializable {
    public static final Creator<LiteConfigResponse> CREATOR = new Creator<LiteConfigResponse>() {
        @Override
        public LiteConfigResponse createFromParcel(Parcel parcel) {
            return new LiteConfigResponse(parcel);
        }

        @Override
        public LiteConfigResponse[] newArray(int i) {
            return new LiteConfigResponse[i];
        }
    };
    private static final long serialVersionUID = -95421747285967003L;
    public int ret;
    public String msg;
    public HashMap<String, Object> config = new HashMap<>();

    public LiteConfigResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isSuccess() {
        return this.ret == 0;
    }

    @Override
    public boolean isDataEmpty() {
        // Always false, so an empty config map never marks the response as empty.
        return false;
    }

    public String getErrorMsg() {
        return this.msg;
    }

    public <T> T getValue(String str, Class<T> cls, HashMap<String, Object> hashMap) {
        // Returns null when the map is empty or lacks the key, so callers must expect null for any
        // absent setting.
        if (CollectionUtils.isEmpty(hashMap) || !hashMap.containsKey(str)) {
            return null;
        }
        return TypeUtils.castToJavaBean(hashMap.get(str), cls);
    }

    public <T> T getValue(String str, Class<T> cls) {
        return getValue(str, cls, this.config);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order ret, msg, config must match the read order in the Parcel constructor
        // below.
        parcel.writeInt(this.ret);
        parcel.writeString(this.msg);
        parcel.writeSerializable(this.config);
    }

    protected LiteConfigResponse(Parcel parcel) {
        this.ret = parcel.readInt();
        this.msg = parcel.readString();
        // config goes through Java serialization, so every value in the map has to be Serializable
        // for the parcel to be written.
        this.config = (HashMap) parcel.readSerializable();
    }
}
