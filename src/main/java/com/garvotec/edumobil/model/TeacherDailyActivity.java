/*
 * A plain data holder pairing an EtkinlikID with an EtkinlikAdi.
 */
package com.garvotec.edumobil.model;

public class TeacherDailyActivity {
    public String EtkinlikID;
    public String EtkinlikAdi;
}
