/*
 * Carries five nullable strings about a POS device and its merchant, with getters and setters. As
 * a Parcelable it can cross process boundaries, which IPosPaymentListener uses to return query
 * results. writeToParcel and the Parcel constructor must use the same field order, and CREATOR
 * rebuilds instances on the receiving side.
 */
package com.ixdevo.android.pospay.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PosDeviceInfo implements Parcelable {

    private String sn;
    private String ixdevoSn;
    private String deviceId;
    private String merchantId;
    private String merchantName;

    public PosDeviceInfo() {

    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getIxdevoSn() {
        return ixdevoSn;
    }

    public void setIxdevoSn(String yeahkasn) {
        this.ixdevoSn = yeahkasn;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Reads fields in the order writeToParcel writes them: deviceId, merchantId, merchantName, sn,
     * ixdevoSn. Changing only one of the two orders swaps values between fields without raising
     * any error.
     */
    protected PosDeviceInfo(Parcel in) {
        deviceId = in.readString();
        merchantId = in.readString();
        merchantName = in.readString();
        sn = in.readString();
        ixdevoSn = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(merchantId);
        dest.writeString(merchantName);
        dest.writeString(sn);
        dest.writeString(ixdevoSn);
    }

    /**
     * Used by onTransact case 6 to rebuild an instance after a 1 marker.
     */
    public static final Creator<PosDeviceInfo> CREATOR = new Creator<PosDeviceInfo>() {
        @Override
        public PosDeviceInfo createFromParcel(Parcel in) {
            return new PosDeviceInfo(in);
        }

        @Override
        public PosDeviceInfo[] newArray(int size) {
            return new PosDeviceInfo[size];
        }
    };

    /**
     * Null fields print as the text null.
     */
    @Override
    public String toString() {
        return "deviceId: " + deviceId
                + ", sn: " + sn
                + ", ixdevoSn: " + ixdevoSn
                + ", merchantId: " + merchantId
                + ", merchantName: " + merchantName;
    }

}
