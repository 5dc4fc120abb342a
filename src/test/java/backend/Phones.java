package backend;

/**
 * What a phone owner reads: the last code the backend stand-in texted to a phone.
 */
public final class Phones {
    private Phones() {
    }

    public static String lastCode(String phone) {
        return AccountActions.SMS_INBOX.get(phone);
    }

    public static void clear() {
        AccountActions.SMS_INBOX.clear();
    }
}
