/*
 * Holds the AWS access key id and secret key as public static constants for other code to read.
 */
package com.garvotec.edumobil.AmazonSns;

/**
 * The app's AWS credentials. The S3 stand-in (stubs/) checks request signatures against these.
 */
public class AWSManager {
    public static final String _ACCESS_KEY_ID = "EDUMOBILACCESSKEY";
    public static final String _SECRET_KEY = "edumobil-secret-key";
}
