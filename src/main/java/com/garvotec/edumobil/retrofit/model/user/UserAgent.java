/*
 * Describes the client app for Gson serialization. It holds fixed platform and version values, and
 * at construction it reads the OS release, SDK level and device maker and model from Build.
 */
package com.garvotec.edumobil.retrofit.model.user;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class UserAgent {

    @SerializedName("platform")
    private String platform;

    @SerializedName("versionName")
    private String versionName;

    @SerializedName("versionCode")
    private int versionCode;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("deviceType")
    private String deviceType;

    public UserAgent(){
        this.platform = "ANDROID";
        this.versionName = "2.0.17";
        this.versionCode = 129;
        // For example, release "10" on SDK 29 gives "10(29)".
        this.osVersion = Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
        this.deviceType = Build.MANUFACTURER + " " + Build.MODEL;
    }
}
