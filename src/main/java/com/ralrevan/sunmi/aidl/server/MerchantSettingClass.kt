/*
 * Wraps a MerchantSetting so it can cross process boundaries as a Parcelable, carrying it as a
 * single Java-serialized value.
 */
package com.ralrevan.sunmi.aidl.server

import android.os.Parcel
import android.os.Parcelable
import com.example.sunmifiservaar.setting.MerchantSetting

data class MerchantSettingClass(
    val merchantSetting: MerchantSetting
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Java serialization stores the whole object in one field, so createFromParcel below must
        // read back exactly one serializable.
        parcel.writeSerializable(merchantSetting)
    }

    class Creator : Parcelable.Creator<MerchantSettingClass> {
        override fun createFromParcel(parcel: Parcel): MerchantSettingClass {
            // The cast throws ClassCastException if the parcel holds any other serialized type.
            return MerchantSettingClass(parcel.readSerializable() as MerchantSetting)
        }

        override fun newArray(size: Int): Array<MerchantSettingClass?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MerchantSettingClass> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }
}
