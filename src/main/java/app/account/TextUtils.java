package app.account;

/**
 * The key the main screen sorts friends by: the name in lower case, so that names differing only
 * in case sort together. Other characters keep their code order.
 */
final class TextUtils {
    static String sortKey(String name) {
        if (name == null) {
            return "";
        }
        return name.toLowerCase();
    }
}
