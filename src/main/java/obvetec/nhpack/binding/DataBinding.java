package obvetec.nhpack.binding;

public abstract class DataBinding<T> {

    private EventHandler onUpdateRequest;
    private EventHandler onDisplayRequest;

    public abstract T getValue();

    public abstract void setValue(T value);

    public DataBinding<T> setOnUpdateRequest(EventHandler onUpdateRequest) {
        this.onUpdateRequest = onUpdateRequest;
        return this;
    }

    /**
     * Redéfinit le dessinateur (methode d'affichage) de cette liaison.
     *
     * @param onDisplayRequest Le nouveau dessinateur
     */
    public DataBinding<T> setOnDisplayRequest(EventHandler onDisplayRequest) {
        this.onDisplayRequest = onDisplayRequest;
        return this;
    }

    public void affectHandlersFrom(DataBinding<?> other) {
        if (other != null) {
            // Copies both handlers even when they are null.
            this.onDisplayRequest = other.onDisplayRequest;
            this.onUpdateRequest = other.onUpdateRequest;
        }
    }

    /**
     * Appelle la méthode de mise-à-jour du contexte de données liée
     *
     * @param sender
     */
    public void callUpdate(Object sender) {

        if (onUpdateRequest != null) {
            onUpdateRequest.call(sender);
        }
    }

    /**
     * Appelle la méthode d'affichage du contexte de données liée
     *
     * @param sender
     */
    public void callDisplay(Object sender) {

        if (onDisplayRequest != null) {
            onDisplayRequest.call(sender);
        }
    }

    /**
     * Only the presence of an update handler decides this; setUpdatable has no effect on it.
     */
    public boolean isUpdatable() {
        return onUpdateRequest != null;
    }

    /**
     * To use from the controller to set data from the frontend<br/>
     * <strong>Do not use directly from the control specification</strong>
     *
     * @param value true if the value can be persisted in the data context,
     * false otherwise
     * @return This data binding
     */
    public DataBinding<T> setUpdatable(boolean value) {
        // The argument is ignored; this only returns the binding for chaining.
        return this;
    }

    public Class<?> getValueClass() {
        // Throws NullPointerException when the bound value is null.
        return getValue().getClass();
    }

}
