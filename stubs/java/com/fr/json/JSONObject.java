package com.fr.json;

/**
 * Stand-in for the host platform's JSON object: hands on to org.json.
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
    }

    public JSONObject(String source) {
        super(source);
    }
}
