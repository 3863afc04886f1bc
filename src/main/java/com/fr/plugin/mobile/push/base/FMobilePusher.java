/*
 * Shared base for the push channels, with two helpers: one turns account names into aliases tied
 * to this server, and one trims a payload down to the fields a notification needs.
 */
package com.fr.plugin.mobile.push.base;

import com.fr.general.GeneralUtils;
import com.fr.general.Inter;
import com.fr.json.JSONObject;

/**
 * 推送消息外层壳
 */
public abstract class FMobilePusher extends MobileMessagePusher {


    /**
     * Each account gets this machine's MAC address appended after a dash, so user1 becomes
     * user1-<mac>. A null array gives an empty one, so callers can loop without a null check.
     */
    protected String[] initAcounts(String[] acounts) throws Exception {
        if (acounts == null) {
            return new String[0];
        }
        String[] result = new String[acounts.length];
        String macAddress = GeneralUtils.getMacAddress();
        for (int i = 0, size = acounts.length; i < size; i++) {
            result[i] = acounts[i] + "-" + macAddress;
        }

        return result;
    }

    /**
     * Builds a new object instead of changing the input. The title is always the localized text,
     * alert and entryid are copied only when present, and every other key is dropped.
     */
    protected JSONObject initPushJSON(JSONObject json) throws Exception {
        JSONObject resultJSON = new JSONObject();
        //1.需要title
        resultJSON.put("title", Inter.getLocText("FS-Generic-M_Data_Analysis"));
        //2.需要alert
        if (json.has("alert")) {
            resultJSON.put("alert", json.getString("alert"));
        }
        //3.需要entryid
        if (json.has("entryid")) {
            resultJSON.put("entryid", json.get("entryid"));
        }
        return resultJSON;
    }
}
