/*
 * A login profile holding TokenID and Domain, as BusinessManager reads them from the preferences.
 */
package com.garvotec.edumobil.model;

public class UserProfile {
    public String TokenID;
    public String Domain;
}
