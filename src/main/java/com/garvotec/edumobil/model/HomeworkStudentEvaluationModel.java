/*
 * One student's evaluation of a homework. The evaluation row adapter edits its status and
 * description in place while the teacher works.
 */
package com.garvotec.edumobil.model;

import com.garvotec.edumobil.types.HomeworkStatus;

public class HomeworkStudentEvaluationModel {
    public int OrderNo;
    public String StudentID;
    public String StudentName;
    public String StudentNo;
    public String HomeworkEvaluationDescription;
    public HomeworkStatus HomeworkEvaluationStatus;
}
