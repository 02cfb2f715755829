package com.tencent.reading.boss.good.params.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An element of a boss report: its type and its info object. It travels in intents as a
 * Parcelable and inside serialized items, both times as the JSON text of the info.
 */
public class ElementInfoWrapper implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<ElementInfoWrapper> CREATOR = new Parcelable.Creator<ElementInfoWrapper>() {
        @Override
        public ElementInfoWrapper createFromParcel(Parcel source) {
            return new ElementInfoWrapper(source.readString(), parse(source.readString()));
        }

        @Override
        public ElementInfoWrapper[] newArray(int size) {
            return new ElementInfoWrapper[size];
        }
    };

    public String type;
    public transient JSONObject element_info;

    public ElementInfoWrapper(String type, JSONObject elementInfo) {
        this.type = type;
        this.element_info = elementInfo != null ? elementInfo : new JSONObject();
    }

    /**
     * The info is given as JSON text; text that does not parse gives an empty info.
     */
    public ElementInfoWrapper(String type, String elementInfo) {
        this(type, parse(elementInfo));
    }

    private static JSONObject parse(String text) {
        if (text == null || text.length() == 0) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.element_info != null ? this.element_info.toString() : "");
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeUTF(this.element_info != null ? this.element_info.toString() : "");
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.element_info = parse(in.readUTF());
    }
}
