/*
 * A plain data holder for a DersNo with its BaslangicSaati and BitisSaati strings.
 */
package com.garvotec.edumobil.model;

public class DersApiModel {
    public int DersNo;
    public String BaslangicSaati;
    public String BitisSaati;
}
