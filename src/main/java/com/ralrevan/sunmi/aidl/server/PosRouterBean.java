/*
 * A Parcelable carrier for one card transaction: two long amounts and two strings. writeToParcel
 * and the Parcel constructor handle the fields in the same fixed order, and CREATOR rebuilds the
 * bean on the receiving side. Setters fill amount, tips and payment type. transType has only a
 * getter, so here it gets a value only from a Parcel.
 */
package com.ralrevan.sunmi.aidl.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card transaction as the card-reader service takes it and reports it: amounts in hundredths,
 * the payment type and, in an order's detail, the transaction type ("Authorization",
 * "Completion", "Void").
 */
public class PosRouterBean implements Parcelable {
    private long amount;
    private long tips;
    private String paymentType;
    private String transType;

    public PosRouterBean() {
    }

    /**
     * Reads amount, tips, paymentType, transType in exactly the order writeToParcel writes them.
     * Moving one field on either side would shift every later read, so both sides must change
     * together.
     */
    protected PosRouterBean(Parcel in) {
        amount = in.readLong();
        tips = in.readLong();
        paymentType = in.readString();
        transType = in.readString();
    }

    /**
     * Parcel uses this to rebuild beans that arrive from the other process, and to size arrays of
     * them.
     */
    public static final Creator<PosRouterBean> CREATOR = new Creator<PosRouterBean>() {
        @Override
        public PosRouterBean createFromParcel(Parcel in) {
            return new PosRouterBean(in);
        }

        @Override
        public PosRouterBean[] newArray(int size) {
            return new PosRouterBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(amount);
        dest.writeLong(tips);
        dest.writeString(paymentType);
        dest.writeString(transType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getTips() {
        return tips;
    }

    public void setTips(long tips) {
        this.tips = tips;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getTransType() {
        return transType;
    }

    @Override
    public String toString() {
        return "PosRouterBean{amount=" + amount + ", tips=" + tips + ", paymentType=" + paymentType
                + ", transType=" + transType + "}";
    }
}
