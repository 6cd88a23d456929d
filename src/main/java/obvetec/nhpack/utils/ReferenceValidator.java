package obvetec.nhpack.utils;

/**
 *
 * Cette classe permet de valider une référence vis à vis d'un predicat
 *
 */
public class ReferenceValidator {

    /**
     * Signals a null reference as IllegalArgumentException carrying the caller's message.
     */
    public static void assertNotNull(Object reference, String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
    }

}
