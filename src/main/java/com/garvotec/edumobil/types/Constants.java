/*
 * Shared constants: the API and S3 endpoints, the bucket name, the HTTP success code, and the
 * preference file that holds the login state.
 */
package com.garvotec.edumobil.types;

public class Constants {
    // Settings: the school API and Amazon S3 run as stand-ins on this machine (stubs/).
    public static final String BASE_URL = "http://127.0.0.1:8089/";
    /**
     * The concatenation relies on BASE_URL's trailing slash to put "api" after a separator.
     */
    public static final String API_URL = BASE_URL + "api";
    public static final String AWS_S3_ENDPOINT = "http://127.0.0.1:8090";
    public static final String AWS_S3_BUCKET_NAME = "edumobil";

    public static final int HTTP_OK = 200;
    public static final String PREFERENCE_FILENAME = "EduMobilPreferences";
}
