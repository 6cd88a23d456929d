package obvetec.slpack.binding;

/**
 * Interface auxquels sont typÃ©s les gestionnaires d'Ã©vÃ¨nements 
 * sous SLPack.
 * EventHandler dÃ©finit une signature commune pour tous les gestionnaires 
 * d'Ã©vÃ¨nements sous SLPack. 
 *
 */
@FunctionalInterface
public interface EventHandler{
    /**
     * Receives the object the event concerns, passed through unchanged.
     */
    public void call (Object sender);
}
