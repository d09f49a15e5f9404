/*
 * One student as listed. toString joins OgrenciNo and OgrenciAdi with a single space.
 */
package com.garvotec.edumobil.model;

public class StudentInformation {
    public String OgrenciID;
    public int OgrenciNo;
    public String OgrenciAdi;
    public int OgrenciSira;

    @Override
    public String toString() {
        return OgrenciNo + " " + OgrenciAdi;
    }
}
