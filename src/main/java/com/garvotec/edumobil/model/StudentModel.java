/*
 * A plain data holder for an OgrenciID, a numeric OgrenciNo and an OgrenciAdiSoyadi.
 */
package com.garvotec.edumobil.model;

public class StudentModel {
    public String OgrenciID;
    public int OgrenciNo;
    public String OgrenciAdiSoyadi;
}
