package nsp.support.common;

/**
 * Stand-in for the HuaWei push SDK's access token: the token that the service answered.
 */
public class AccessToken {

    private final String access_token;

    public AccessToken(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }
}
