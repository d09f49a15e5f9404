/*
 * A plain data holder for a homework's id, title, description and due date, all as strings.
 */
package com.garvotec.edumobil.model;

public class Homework {
    public String HomeworkId;
    public String HomeworkTitle;
    public String HomeworkDescription;
    public String HomeworkDueDate;
}
