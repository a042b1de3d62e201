/*
 * Checks that a MerchantSettingClass written to a Parcel and read back through CREATOR yields a
 * new, non-null MerchantSetting.
 */
package com.ralrevan.sunmi.aidl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.os.Parcel;

import com.example.sunmifiservaar.setting.MerchantSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MerchantSettingClassTest {
    @Test
    public void travelsThroughAParcel() {
        MerchantSettingClass sent = new MerchantSettingClass(new MerchantSetting());
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel just wrote.
        parcel.setDataPosition(0);
        MerchantSettingClass received = MerchantSettingClass.CREATOR.createFromParcel(parcel);
        assertNotNull(received.getMerchantSetting());
        assertNotSame(sent.getMerchantSetting(), received.getMerchantSetting());
        // No bytes left means the read consumed exactly as much as the write produced.
        assertEquals(0, parcel.dataAvail());
        parcel.recycle();
    }
}
