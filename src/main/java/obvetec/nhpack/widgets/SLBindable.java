/*
 * Base of bindable widgets, holding named property bindings and event handlers built from binding
 * expressions. The mapper remembers each expression registered under a name, and the repository
 * holds the live binding or handler built from it against the data context. Setting a data context
 * rebuilds the binding of each registered property, so expressions set before the context is known
 * resolve once it arrives. Events must be declared with registerEvent before a handler is set, and
 * requestUpdate and requestDisplay visit every property binding.
 */
package obvetec.nhpack.widgets;

import obvetec.nhpack.binding.BindingRepository;
import obvetec.nhpack.binding.DataBinding;
import obvetec.nhpack.binding.EventHandler;
import obvetec.nhpack.el.ExpressionToBindingMapper;
import obvetec.nhpack.utils.StringHelper;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Un Bindable est caractérisée par :
 * - des propriétés liées
 * - des méthodes liées
 * - un contexte de données
 */
public abstract class SLBindable {

    private final transient BindingRepository bindings = new BindingRepository();
    private final transient ExpressionToBindingMapper mapper = new ExpressionToBindingMapper();

    private Object dataContext;

    @XmlTransient
    public Object getDataContext() {
        return dataContext;
    }

    public void setDataContext(Object dataContext) {
        this.dataContext = dataContext;
        for (String property : mapper.getPropertiesName()) {
            bindings.setProperty(property, mapper.mapToDataBinding(property, dataContext));
        }
    }

    public EventHandler getEventHandler(String event) {
        return bindings.getEventHandler(event);
    }

    public void setEventHandler(String eventType, String bindingExpression) {
        // Null, empty or blank expressions are rejected before anything is registered.
        StringHelper.assertStringNotNullOrWhiteSpace(bindingExpression, "L'expression de liaison indiquant la méthode à appeler est vide.");
        mapper.registerMethodBinding(eventType, bindingExpression);
        setEventHandler(eventType, mapper.mapToMethodCall(eventType));
    }

    public void setEventHandler(String eventType, EventHandler handler) {
        // Events are expected to be declared through registerEvent first.
        if (!bindings.containsEventHandler(eventType)) {
            throw new IllegalArgumentException("L'événément " + eventType + " est inconnu");
        }

        bindings.setEventHandler(eventType, handler);
    }

    public DataBinding<?> setProperty(String name, String bindingExpression) {
        mapper.registerDataBinding(name, bindingExpression);
        // The binding is built with the data context at call time, possibly null; returning it
        // lets callers chain display and update callbacks.
        return setProperty(name, mapper.mapToDataBinding(name, dataContext));
    }

    public DataBinding<?> setProperty(String name, DataBinding<?> binding) {
        bindings.setProperty(name, binding);
        return binding;
    }

    public DataBinding<?> getProperty(String name) {
        if (bindings.containsProperty(name)) {
            return bindings.getProperty(name);
        }
        throw new IllegalArgumentException(String.format("La propriété %s est inconnue pour le composant %s", name, this.getClass().getName()));
    }

    public <T> T getPropertyValue(String name) {
        // Unchecked cast: a wrong expected type surfaces as ClassCastException at the caller's
        // assignment.
        return (T) getProperty(name).getValue();
    }

    public <T> void setPropertyValue(String name, T value) {
        bindings.setPropertyValue(name, value);
    }

    public final void registerEvent(String key) {
        // Registers the name with no expression and no handler, so setEventHandler accepts it
        // later.
        mapper.registerMethodBinding(key, null);
        bindings.setEventHandler(key, null);
    }

    public void requestUpdate(SLNode sender) {
        bindings.mapToProperties((DataBinding<?> property) -> {
            // The sender argument is not passed on; each binding receives this widget.
            property.callUpdate(this);
        });
    }

    public void requestDisplay(SLNode sender) {
        bindings.mapToProperties((DataBinding<?> property) -> {
            property.callDisplay(this);
        });
    }

    public boolean hasProperty(String name) {
        return bindings.containsProperty(name);
    }

    public boolean hasNoDataContext() {
        return getDataContext() == null;
    }

}
