package obvetec.nhpack.reporting;

/**
 * Interface aidant à documenter les traitements
 *
 */
public interface Reporter {

    /**
     * Rapporte l'erreur reçue
     * @param message Le message rapporté
     */
    void reportError(String message);

    /**
     * Rapporte l'erreur reçue
     * @param message Le message rapporté
     * @param ex L'exception à liée à l'erreur
     */
    void reportError(String message, Exception ex);
}
