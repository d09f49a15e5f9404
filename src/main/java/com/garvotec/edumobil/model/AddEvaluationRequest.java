/*
 * A plain data holder for a SinifID, an OgrenciID and a Degerlendirme string.
 */
package com.garvotec.edumobil.model;

public class AddEvaluationRequest {
    public String SinifID;
    public String OgrenciID;
    public String Degerlendirme;
}
