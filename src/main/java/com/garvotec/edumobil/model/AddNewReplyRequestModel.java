/*
 * A plain data holder pairing an OdevID with an Aciklama string.
 */
package com.garvotec.edumobil.model;

public class AddNewReplyRequestModel {
    public String OdevID;
    public String Aciklama;
}
