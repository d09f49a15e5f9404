/*
 * Four evaluation states. The evaluation adapter maps spinner positions to them by ordinal.
 */
package com.garvotec.edumobil.types;

/**
 * The API sends a homework evaluation's status as an ordinal of this enum: keep the order.
 */
public enum HomeworkStatus {
    NotEvaluated, Done, Incomplete, NotDone
}
