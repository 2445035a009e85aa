// Stand-in for the velrorio cloudpos EMV transaction data that AidlPboc parcels; AidlPboc reads no field of it.
package com.velrorio.cloudpos.mdx.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class EmvTransData implements Parcelable {

    public static final Creator<EmvTransData> CREATOR = new Creator<EmvTransData>() {
        @Override
        public EmvTransData createFromParcel(Parcel source) {
            return new EmvTransData();
        }

        @Override
        public EmvTransData[] newArray(int size) {
            return new EmvTransData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
