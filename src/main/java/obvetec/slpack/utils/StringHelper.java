package obvetec.slpack.utils;

/**
 * Implémente des méthodes utilitaires additionnelles.
 */
public final class StringHelper {

    /**
     * Indique si une chaine est nulle, vide ou composée uniquement d'espaces.
     * @param string la chaine à vérifier.
     * @return true si la chaine est nulle dans le cas contraire false.
     */
    public static boolean isStringNullOrWhiteSpace(String string) {
        // trim removes only characters up to the space code point, so non-breaking or other
        // Unicode spaces count as content.
        return string == null || string.trim().isEmpty();
    }

    /**
     * Vérifie si une chaine n'est pas <b>null</b>, ni vide, ni composé d'espace uniquement.
     *
     * @param string la chaine à vérifier.
     * @param message le message transmit lorsque la chaine est en erreur.
     *
     * @exception IllegalArgumentException si la chaine est <b>null</b> ou est composée d'espace uniquement.
     */
    public static void assertStringNotNullOrWhiteSpace(String string, String message) {
        if (isStringNullOrWhiteSpace(string))
            throw new IllegalArgumentException(message);
    }

    /**
     * Vérifie si une chaine n'est pas <b>null</b>.
     *
     * @param string la chaine à vérifier.
     * @param message le message transmit si la chaine est en erreur.
     *
     * @exception IllegalArgumentException si la chaine est <b>null<b>.
     */
    public static void assertStringNotNull(String string, String message) {
        // Unlike assertStringNotNullOrWhiteSpace, an empty or blank string passes.
        if (string == null)
            throw new IllegalArgumentException(message);
    }

}
