/*
 * Builds a UserProfile from the preference keys TokenID and Domain. A missing key yields an empty
 * string, never null, so callers always receive a non-null token.
 */
package com.garvotec.edumobil.business;

import android.content.SharedPreferences;

import com.garvotec.edumobil.model.UserProfile;

public class BusinessManager {

    /**
     * Reads the profile that the login saved into the preferences under the field names.
     */
    public static UserProfile GetUserProfile(SharedPreferences preferences) {
        UserProfile userProfile = new UserProfile();
        userProfile.TokenID = preferences.getString("TokenID", "");
        userProfile.Domain = preferences.getString("Domain", "");
        return userProfile;
    }
}
