package com.example.sunmifiservaar.setting;

import java.io.Serializable;

/**
 * The merchant's settings that MerchantSettingClass carries through a Parcel.
 */
public class MerchantSetting implements Serializable {
    private static final long serialVersionUID = 1L;
}
