/*
 * A class course whose toString is what spinners show: sinifSube alone, or with the count added
 * when isCountShowing, e.g. "9-A (30)".
 */
package com.garvotec.edumobil.model;

public class ClassCourseModel {
    public String subeVerilenDersID;
    public String sinifID;
    public String sinifSube;
    public int studentCount;
    public boolean isCountShowing;

    @Override
    public String toString() {
        return isCountShowing ? sinifSube + " (" + studentCount + ")" : sinifSube;
    }
}
