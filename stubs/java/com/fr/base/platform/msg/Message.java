package com.fr.base.platform.msg;

import com.fr.json.JSONObject;

/**
 * Stand-in for the host platform's message: a text, an optional title and an entry id.
 */
public class Message {

    private final String title;
    private final String message;
    private final String entryId;

    public Message(String title, String message, String entryId) {
        this.title = title;
        this.message = message;
        this.entryId = entryId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A null title or entry id is left out.
     */
    public JSONObject createJSONObject() {
        JSONObject json = new JSONObject();
        json.put("message", message);
        json.put("title", title);
        json.put("entryid", entryId);
        return json;
    }
}
