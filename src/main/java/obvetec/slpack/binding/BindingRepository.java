/*
 * Keeps a widget's bindings in two name-keyed maps: event type to EventHandler, and property name
 * to DataBinding. setProperty replaces a property's binding and copies the handlers and updatable
 * flag of the binding it replaces onto the new one. setPropertyValue writes through the binding,
 * then fires its display handler with this repository as sender. Because both maps are TreeMaps,
 * getProperties, getEventHandlers and mapToProperties walk entries in sorted key order.
 */
package obvetec.slpack.binding;

import obvetec.slpack.utils.ReferenceValidator;

import java.util.Collection;
import java.util.TreeMap;
import java.util.function.Consumer;

/**
 * BindingRepository représente les liaisons faites aprés d'un widget
 */
public class BindingRepository { 
  
    /**
     *  Table associative contenant les liaisons événement->méthode des 
     * propriétés du widget représenté par l'objet courrant   
     */
    private final TreeMap<String, EventHandler> eventHandlers; 

    /**
     * Données liées au widget représenté par l'objet courrant
     */
    private final TreeMap<String,DataBinding<?>> properties;
    
    public BindingRepository() {
        eventHandlers = new TreeMap();
        properties = new TreeMap();        
    }
    
    public boolean containsEventHandler(String eventTypeName) {
        return eventHandlers.containsKey(eventTypeName);
    }

    public boolean containsProperty(String propertyName) {
        return properties.containsKey(propertyName);
    }    

    

    public EventHandler getEventHandler (String event) {
        return eventHandlers.get(event);
    }
   
    public void setEventHandler (String eventType, EventHandler handler) {
        // put replaces any handler already registered for the same event type.
        eventHandlers.put(eventType, handler);
    }
    
    public void setProperty (String name, DataBinding<?> binding) {
        ReferenceValidator.assertNotNull(binding, "Liaison indéfinie pour la propriété " + name);
        
  
        DataBinding<?> oldBinding  = properties.put(name, binding);
        // Runs after the put, so the new binding inherits the old one's display and update
        // handlers and updatable flag. On first registration oldBinding is null and the new
        // binding keeps its own settings.
        binding.affectHandlersFrom(oldBinding);
    }    
    
    public DataBinding<?> getProperty(String name) {
        return properties.get(name);
    }
   
    public <T> T getPropertyValue(String name) {
        // Unlike setPropertyValue, an unknown name makes getProperty return null, and this line
        // then throws NullPointerException.
        return (T) getProperty(name).getValue();
    }
    
    public <T> void setPropertyValue(String name, T value) {
       DataBinding<T> binding = (DataBinding<T>) getProperty(name);
       // Names with no binding are ignored silently.
       if (binding != null) {
            binding.setValue(value);
            binding.callDisplay(this);
       }
    }
    
    /**
     * Renvoie l'ensemble des propriétés liées au widget
     * @return 
     */
    public Collection<DataBinding<?>> getProperties () {
        // The collection is a view backed by the map, so later setProperty calls show through it.
        return properties.values();
    }
    
    public Collection<EventHandler> getEventHandlers () {
        return eventHandlers.values();
    }
    
    public void mapToProperties(Consumer<DataBinding<?>> method) {
        getProperties().stream().forEach(method);        
    }
}
