package nsp.support.common;

/**
 * Stand-in for the HuaWei push SDK's exception: every failure of the nsp stand-in.
 */
public class NSPException extends Exception {

    public NSPException(String message) {
        super(message);
    }
}
