package com.fr.json;

/**
 * Stand-in for the host platform's JSON exception: hands on to org.json.
 */
public class JSONException extends org.json.JSONException {

    public JSONException(String message) {
        super(message);
    }
}
