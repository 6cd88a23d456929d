package obvetec.slpack.widgets;

import obvetec.slpack.binding.BindingRepository;
import obvetec.slpack.binding.DataBinding;
import obvetec.slpack.binding.EventHandler;
import obvetec.slpack.el.ExpressionToBindingMapper;
import obvetec.slpack.utils.StringHelper;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Implémente un objet sur lequel il est possible de faire des liaison de données. Pour ce faire,
 * cette classe est en mesure d'accepter plusieurs {@link DataBinding} liés à des propriétés du composant,
 * et des {@link EventHandler} liés à des événements.
 */
public abstract class SLBindable {

    /**
     * Stocke toutes les liaisons de données et les méthodes à appeler.
     */
    private final transient BindingRepository bindings = new BindingRepository();
    /**
     * Conserve la traduction entre l'expression et la liaison.
     */
    private final transient ExpressionToBindingMapper mapper = new ExpressionToBindingMapper();

    /**
     * Contient la référence sur le contexte de la donnée.
     */
    private Object dataContext;

    /**
     * Récupère le contexte de la donnée associée au widget. Ce contexte est l'objet, ou les getters et setters
     * sont lus et écris.
     *
     * @return la référence sur le contexte de la donnée.
     */
    @XmlTransient
    public Object getDataContext() {
        return dataContext;
    }

    /**
     * Modifie le contexte de la donnée associée au widget. Ce contexte est l'objet, ou les getters et setters
     * sont lus et écris. Les liaisons de toutes les propriétés enregistrées sont recréées sur le nouveau
     * contexte. La réactualisation ne se fait pas immédiatement tant qu'une demande d'affichage
     * n'est pas faite.
     *
     * @param dataContext la nouvelle référence sur le contexte de liaison.
     */
    public void setDataContext(Object dataContext) {
        this.dataContext = dataContext;
        // Only properties registered through setProperty(String, String) are rebound; bindings set
        // directly with a DataBinding keep their old context.
        for (String property : mapper.getPropertiesName())
            bindings.setProperty(property, mapper.mapToDataBinding(property, dataContext));
    }

    public EventHandler getEventHandler(String event) {
        return bindings.getEventHandler(event);
    }

    /**
     * Spécifie la méthode à appelée lorsqu'un événement défini par le paramètre <code>eventType</code> est activé.
     *
     * @param eventType le nom de l'événement.
     * @param bindingExpression l'expression indiquant la méthode appelé associées à l'événement.
     *
     * @exception IllegalArgumentException si le nom de l'événement est indéfini ou la méthode est inconnue.
     * @exception IllegalArgumentException si la méthode n'existe pas sur le contexte de données défini par <code>dataContext</code>.
     */
    public void setEventHandler(String eventType, String bindingExpression) {
        // Unlike register, an empty expression is refused here.
        StringHelper.assertStringNotNullOrWhiteSpace(bindingExpression, "L'expression de liaison indiquant la méthode à appeler est vide.");
        mapper.registerMethodBinding(eventType, bindingExpression);
        // The handler is resolved against the current data context at call time, so later context
        // changes do not rebuild it.
        setEventHandler(eventType, mapper.mapToMethodCall(eventType));
    }

    /**
     * Spécifie le gestionnaire d'événement devant être appelé lorsqu'un événement défini par le paramètre
     * <code>eventType</code> est déclenché.
     * @param eventType le nom de l'événement.
     * @param handler le gestionnaire d'événement devant être appelé lorsque l'événement est activé.
     * @exception IllegalArgumentException si l'événement est inconnu.
     */
    public void setEventHandler(String eventType, EventHandler handler) {
        // An event must have been declared with register first; the check is on the key, so a null
        // handler still counts as known.
        if (!bindings.containsEventHandler(eventType))
            throw new IllegalArgumentException("L'événément " + eventType + " est inconnu");
        bindings.setEventHandler(eventType, handler);
    }

    /**
     * Spécifie la liaison de données associé au nom de la propriété. Pour être associé à cette propriété,
     * le nom donné à la propriété dans le schéma doit être identique au paramètre <code>name</code>. L'expression
     * liant le champs est analysé et traduit en {@link DataBinding} défini par la classe {@link ExpressionToBindingMapper}.
     * @param name le nom de la propriété auquel est associée la liaison.
     * @param bindingExpression l'expression de liaison associée à la propriété.
     * @exception IllegalArgumentException si le nom de la propriété est inconnue.
     * @exception IllegalArgumentException si la propriété est une liaison sur objet et qu'il n'y a pas de contexte de donnée.
     */
    public DataBinding<?> setProperty(String name, String bindingExpression) {
        // The expression is recorded so setDataContext can rebuild the binding when the context
        // changes.
        mapper.registerDataBinding(name, bindingExpression);
        // With no data context yet, the binding is created against null.
        return setProperty(name, mapper.mapToDataBinding(name, dataContext));
    }

    /**
     * Associe une liaison de données au nom de la propriété.
     * @param name le nom de la propriété.
     * @param binding la liaison de données à associer.
     * @return la liaison de données associée au nom de la propriété.
     */
    public DataBinding<?> setProperty(String name, DataBinding<?> binding) {
        // An existing binding under the same name is replaced.
        bindings.setProperty(name, binding);
        return binding;
    }

    /**
     * Récupère la propriété associée au nom. Si la propriété n'existe pas cette méthode lance une exception.
     * @param name le nom de la propriété.
     * @return la liaison de données associée au nom de la propriété.
     * @exception IllegalArgumentException si la propriété n'existe pas dans le composant.
     */
    public DataBinding<?> getProperty(String name) {
        if (!bindings.containsProperty(name))
            throw new IllegalArgumentException(String.format("La propriété %s est inconnue pour le composant %s", name, getClass().getName()));
        return bindings.getProperty(name);
    }

    /**
     * Récupère la valeur d'une propriété.
     * @param <T> le type de la valeur attendue.
     * @param name le nom de la propriété.
     * @return la valeur de la propriété associée au nom.
     */
    public <T> T getPropertyValue(String name) {
        // Unchecked cast; a mismatched type fails only where the caller uses the value.
        return (T) getProperty(name).getValue();
    }

    /**
     * Modifie la valeur d'une propriété.
     * @param <T> le type de la valeur attendue.
     * @param name le nom de la propriété.
     * @param value la valeur à attribué à la propriété.
     */
    public <T> void setPropertyValue(String name, T value) {
        bindings.setPropertyValue(name, value);
    }

    /**
     * Indique l'identifiant de l'événement.
     *
     * @param key la clé référençant l'événement.
     */
    public final void register(String key) {
        // Registers the event with no expression and no handler, making the key known so
        // setEventHandler will accept it.
        mapper.registerMethodBinding(key, null);
        bindings.setEventHandler(key, null);
    }

    /**
     * Each property is asked to push its widget value into the data context; the sender is not
     * used here.
     */
    public void requestUpdate(SLNode sender) {
        bindings.mapToProperties((property) -> {
            property.callUpdate(this);
        });
    }

    /**
     * Each property is asked to refresh the widget from the data context.
     */
    public void requestDisplay(SLNode sender) {
        bindings.mapToProperties((property) -> {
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
