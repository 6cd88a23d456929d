package obvetec.slpack.binding;

/**
 * Encapsule une liaison SLPack.
 * Un objet de ce type regroupe l'ensemble des donnÃ©es nÃ©cessaires Ã  connecter 
 * une donnÃ©e du modÃ¨le Ã  un objet SLPack.
 *
 * @param <T>
 */
public abstract class DataBinding<T>{
  
    /**
     * Définit si la liaison s'appuie sur une donnée non calculée
     */
    private boolean updatable;
    /**
     * Both handlers are optional; a null handler makes the matching call method do nothing.
     */
    private EventHandler onUpdateRequest;
    private EventHandler onDisplayRequest;
    
    /**
     * Obtient la valeur liée
     *
     * @return
     */
    public abstract T getValue() ;
   
    /**
     * Enregistre une nouvelle valeur
     *
     * @param value
     */
    public abstract void setValue(T value);
    
    /**
     * @param onUpdateRequest the onUpdateRequest to set
     */
    public DataBinding<T> setOnUpdateRequest(EventHandler onUpdateRequest) {
        this.onUpdateRequest = onUpdateRequest;
        return this;
    }

    /**
     * @param onDisplayRequest the onDisplayRequest to set
     */
    public DataBinding<T> setOnDisplayRequest(EventHandler onDisplayRequest) {
        this.onDisplayRequest = onDisplayRequest;
        return this;
    }

    /**
     * Copie les gestionnaires de la liaison indiquÃ©e Ã  l'objet courrant
     * @param other
     */
    public void affectHandlersFrom (DataBinding<?> other) {
        if (other != null) {
            onDisplayRequest = other.onDisplayRequest;
            onUpdateRequest = other.onUpdateRequest;
            updatable = other.updatable;
        }
    }
    
    /**
     * Notifie l'objet visuel associÃ© Ã  la DataBinding que la donnÃ©e stockÃ©e
     * est devenue obsolÃ¨te.
     * 
     * @param sender 
     */
    public void callUpdate(Object sender) {
        if (onUpdateRequest != null) {
            // The update handler runs only when the binding is updatable, even if one is set.
            if (updatable)
                onUpdateRequest.call(sender);
        }
    }

    /**
     * Notifie la liasion que l'objet SLPack associÃ© a Ã©tÃ© modifiÃ©.
     *
     * @param sender
     */
    public void callDisplay(Object sender) {
        if (onDisplayRequest != null)
            onDisplayRequest.call(sender);
    }

    /**
     * @return the updatable
     */
    public boolean isUpdatable() {
        return updatable;
    }

    /**
     * @param value the updatable to set
     * @return Retourne l'objet courrant (permet l'enchaÃ®nement des appels).
     */
    public DataBinding<T> setUpdatable(boolean value) {
        updatable = value;
        return this;
    }
    
    /**
     * Retourne le type runtime de la valeur 
     * @return 
     */
    public Class<?> getValueClass() {
        // Throws NullPointerException when the value is null.
        return getValue().getClass();
    }
}
