/*
 * Carries one fortune reading so it can cross Android parcels and Java serialization: the ave
 * number, a name, and three MinetabFortune parts for money, work and love. The parcel constructor
 * reads the fields in the same order writeToParcel writes them: ave, money, work, love, name.
 */
package com.tencent.reading.minetab.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class MineTabFortuneItem implements Parcelable, Serializable {
    /**
     * Android finds this Creator by the field name CREATOR when it rebuilds the object from a
     * parcel, including when MineTabFortuneResponse reads it back with readParcelable.
     */
    public static final Parcelable.Creator<MineTabFortuneItem> CREATOR = new Parcelable.Creator<MineTabFortuneItem>() {
        @Override
        public MineTabFortuneItem createFromParcel(Parcel parcel) {
            return new MineTabFortuneItem(parcel);
        }

        @Override
        public MineTabFortuneItem[] newArray(int i) {
            return new MineTabFortuneItem[i];
        }
    };
    private static final long serialVersionUID = -306656262967927083L;
    public int ave;
    public MinetabFortune love;
    public MinetabFortune money;
    public String name;
    public MinetabFortune work;

    @Override
    public int describeContents() {
        return 0;
    }

    public MineTabFortuneItem() {
    }

    /**
     * Must read in writeToParcel's order. The nested parts use MinetabFortune's class loader so
     * readParcelable can find their CREATOR, and a part written as null comes back null.
     */
    protected MineTabFortuneItem(Parcel parcel) {
        this.ave = parcel.readInt();
        this.money = (MinetabFortune) parcel.readParcelable(MinetabFortune.class.getClassLoader());
        this.work = (MinetabFortune) parcel.readParcelable(MinetabFortune.class.getClassLoader());
        this.love = (MinetabFortune) parcel.readParcelable(MinetabFortune.class.getClassLoader());
        this.name = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.ave);
        parcel.writeParcelable(this.money, i);
        parcel.writeParcelable(this.work, i);
        parcel.writeParcelable(this.love, i);
        parcel.writeString(this.name);
    }

    public String getName() {
        return StringUtils.safeString(this.name);
    }
}
