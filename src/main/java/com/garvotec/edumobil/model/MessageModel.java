/*
 * A plain data holder pairing a MesajID with its Mesaj text.
 */
package com.garvotec.edumobil.model;

public class MessageModel {
    public String MesajID;
    public String Mesaj;
}
