/*
 * One homework with its per-student evaluations in ClassHomeworkList. The evaluation screen fills
 * only HomeworkId and that list before sending it.
 */
package com.garvotec.edumobil.model;

import java.util.ArrayList;

public class HomeworkEvaluationModel {
    public String HomeworkId;
    public String HomeworkCourse;
    public String HomeworkDescription;
    public String HomeworkDueDate;
    public String HomeworkTitle;
    public ArrayList<HomeworkStudentEvaluationModel> ClassHomeworkList;
}
