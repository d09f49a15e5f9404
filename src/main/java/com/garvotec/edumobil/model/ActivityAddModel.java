/*
 * A plain data holder pairing an OgrenciID with an Aciklama string.
 */
package com.garvotec.edumobil.model;

public class ActivityAddModel {
    public String OgrenciID;
    public String Aciklama;
}
