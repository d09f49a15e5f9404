/*
 * One Hafta with its HedeflenenSoruSayisi and CozulenSoruSayisi counts, shown as one list row.
 */
package com.garvotec.edumobil.model;

public class StudentQuestionModel {
    public String Hafta;
    public int HedeflenenSoruSayisi;
    public int CozulenSoruSayisi;
}
