/*
 * A plain data holder pairing an EtkinlikAdi with an Aciklama string.
 */
package com.garvotec.edumobil.model;

public class ParentDailyActivityDetail {
    public String EtkinlikAdi;
    public String Aciklama;
}
