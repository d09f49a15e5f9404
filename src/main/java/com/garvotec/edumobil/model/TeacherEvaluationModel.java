/*
 * A plain data holder for a DegerlendirmeID, an OgrenciID and a Degerlendirme string.
 */
package com.garvotec.edumobil.model;

public class TeacherEvaluationModel {
    public String DegerlendirmeID;
    public String OgrenciID;
    public String Degerlendirme;
}
