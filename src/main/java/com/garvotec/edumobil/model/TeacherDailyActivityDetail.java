/*
 * An EtkinlikID and a Tarih, with the ActivityAddModel entries for it in Ogrenciler.
 */
package com.garvotec.edumobil.model;

import java.util.List;

public class TeacherDailyActivityDetail {
    public String EtkinlikID;
    public String Tarih;
    public List<ActivityAddModel> Ogrenciler;
}
