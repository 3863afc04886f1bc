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

    @Override
    public JSONObject optJSONObject(String key) {
        Object value = opt(key);
        return value instanceof org.json.JSONObject ? new JSONObject(value.toString()) : null;
    }
}
