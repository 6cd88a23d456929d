package obvetec.slpack.utils;

/**
 * Permet de vérifier la validité des références.
 */
public class ReferenceValidator {

    /**
     * Indique si la référence de l'objet est nulle.
     *
     * @param reference la référence à un objet.
     * @param message le message transmit en cas d'erreur.
     *
     * @exception IllegalArgumentException si la référence est nulle.
     */
    public static void assertNotNull(Object reference, String message) {
        // The message is passed unchanged, so a null message gives an exception without text.
        if (reference == null)
            throw new IllegalArgumentException(message);
    }
}
