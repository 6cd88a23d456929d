package obvetec.nhpack.binding;

import obvetec.nhpack.utils.ReferenceValidator;

import java.util.Collection;
import java.util.TreeMap;
import java.util.function.Consumer;

/**
 * Repository of properties bindings and methods bindings of a control
 */
public class BindingRepository {

    /**
     * Sorted maps, so getEventHandlers() and getProperties() iterate in key order.
     */
    private final TreeMap<String, EventHandler> eventHandlers;
    private final TreeMap<String, DataBinding<?>> properties;

    /**
     * Create a new, empty binding repository
     *
     */
    public BindingRepository() {

        eventHandlers = new TreeMap<>();
        properties = new TreeMap<>();

    }

    public boolean containsEventHandler(String eventTypeName) {
        return eventHandlers.containsKey(eventTypeName);
    }

    public boolean containsProperty(String propertyName) {
        return this.properties.containsKey(propertyName);
    }

    public EventHandler getEventHandler(String event) {
        return eventHandlers.get(event);
    }

    public void setEventHandler(String eventType, EventHandler handler) {
        this.eventHandlers.put(eventType, handler);
    }

    /**
     * Creates a binding for the named property of the binded control. The
     * binding is used to get data from the data context to the associated
     * control.
     *
     * @param name The name of the control property
     * @param binding
     */
    public void setProperty(String name, DataBinding<?> binding) {
        ReferenceValidator.assertNotNull(binding, "Liaison indéfinie pour la propriété " + name);
        // Replacing a binding keeps the display and update handlers of the one it replaces.
        DataBinding<?> oldBinding = properties.put(name, binding);

        // Transférer les anciens handlers s'ils existent
        binding.affectHandlersFrom(oldBinding);
    }

    /**
     * @param name The name of the control property binded to the data
     * @return the data binding associated to the named property If there no
     * such property binded, returns null
     */
    public DataBinding<?> getProperty(String name) {

        return this.properties.get(name);

    }
    
    /**
     * Get the value of the property bind to the named property
     * @param name
     * @param <T> the type of the property
     * @return the value in the binded data context object
     */
    @SuppressWarnings("unchecked")
    public <T> T getPropertyValue(String name){
        // Throws NullPointerException when no binding exists for the name, unlike
        // setPropertyValue.
        return (T) this.getProperty(name).getValue();
    }
    
    /**
     * Sets the new value of the binded property
     * @param <T> the type of the property to set
     * @param name the name of the property
     * @param value the new value of the property
     */
    @SuppressWarnings("unchecked")
    public <T> void setPropertyValue(String name, T value){
        DataBinding<T> binding = (DataBinding<T>) this.getProperty(name);
        
        // Unknown names are ignored.
        if(null != binding) {                            
            binding.setValue(value);                
            // Redraws right after writing, passing this repository as the sender.
            binding.callDisplay(this);
        }
    }
    
    /**
     * Obtenir les propriétés liées
     * @return 
     */
    public Collection<DataBinding<?>> getProperties() {
        // A live view: bindings added later appear in it.
        return this.properties.values();
    }
    
    /**
     * @return les gestionnaires d'évènements existants pour le contrôle lié
     */
    public Collection<EventHandler> getEventHandlers() {
        return this.eventHandlers.values();
    }

    /**
     * Execute a method call for each binding using a method supplied to this one
     * @param method 
     */
    public void mapToProperties(Consumer<DataBinding<?>> method) {
       this.getProperties().stream().forEach(method);
    }

    
}
