/*
 * A plain data holder for an OdevYanitID, an OgrenciID and an Aciklama.
 */
package com.garvotec.edumobil.model;

public class HomeworkReplyResultModel {
    public String OdevYanitID;
    public String OgrenciID;
    public String Aciklama;
}
