package com.fr.mobile.push.token;

import java.util.ArrayList;

/**
 * Stand-in for the host platform's registry of the tokens that HuaWei phones registered: each
 * account has one token, derived from the account.
 */
public class FMobileHuaweiTokenManager {

    private static final FMobileHuaweiTokenManager INSTANCE = new FMobileHuaweiTokenManager();

    public static FMobileHuaweiTokenManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<String> getTokensByAll(String[] accounts) {
        ArrayList<String> tokens = new ArrayList<String>();
        for (String account : accounts) {
            tokens.add("token-" + account);
        }
        return tokens;
    }
}
