/*
 * Wraps a single AWT component so the layout engine can drive it from string properties and event
 * bindings. Visibility, width and height are stored as properties and pushed onto the component
 * only when a display is requested. Click, focus and blur handlers are exposed as "#{method}"
 * strings. Each widget owns a layout constraint, a grid-bag one unless XML supplies another, and
 * hands its data context, update requests and display requests on to that constraint. A container
 * reads getLayoutConstraintArgs when it adds the component.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.nhpack.binding.MethodCallBinding;
import obvetec.nhpack.utils.IntegerOrExpressionValidation;
import obvetec.nhpack.utils.ReferenceValidator;
import obvetec.nhpack.widgets.layout.GridBagConstraintNode;
import obvetec.nhpack.widgets.layout.LayoutConstraintNode;

import java.awt.Component;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Cet objet encapsule n'importe quel composant graphique afin d'appliquer une logique de mise en forme à ce
 * composant via une contrainte.
 */
@XmlType(name = "SLWidgetNode")
@XmlSeeAlso({LayoutConstraintNode.class})
public abstract class SLWidgetNode extends SLNode {

    // Property keys, shared with the matching XML attribute names, under which the string
    // expressions are stored and read back.
    public static final String VISIBLE_FIELD = "visible";
    public static final String WIDTH_FIELD = "width";
    public static final String HEIGHT_FIELD = "height";
    
    /**
     * Contrainte de mise en forme appliquée au composant graphique.
     */
    private LayoutConstraintNode layoutConstraint;
    // Fixed for the node's lifetime; every getter and display handler acts on this same instance.
    private final Component component;

    /**
     * @param c Composant graphique associé à ce widget
     */
    public SLWidgetNode(Component c) {
        // The component is checked before anything else, so a null never has listeners attached to
        // it.
        ReferenceValidator.assertNotNull(c, "Le composant graphique est indéfini");

        this.component = c;
        // Passing this as mouse and focus listener means the node type itself must implement both
        // listener interfaces; click, focus and blur reach the node through these registrations.
        this.component.addMouseListener(this);
        this.component.addFocusListener(this);
        // Gives every widget a grid-bag constraint from the start, so getLayoutConstraintArgs and
        // the forwarding methods never meet a null constraint before XML sets one.
        this.layoutConstraint = new GridBagConstraintNode();
    }

    /**
     * @param <T>
     * @return le composant graphique associé à ce widget.
     */
    @SuppressWarnings("unchecked")
    public final <T extends Component> T getComponent() {
        // The cast is unchecked, so a caller that asks for the wrong T only fails with
        // ClassCastException at its own assignment.
        return (T) this.component;
    }

    /**
     * @param <T>
     * @return le composant graphique associé à ce widget. Devrait retourner le même composant que la méthode
     * {@link #getComponent()}.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public <T extends Component> T getComponentEncapsulated() {
        // Not final, unlike getComponent, so a subclass can return a different component here; the
        // window adds this component to its frame when a child registers.
        return (T) this.component;
    }

    /**
     * @return la contrainte à appliquer au composant graphique afin d'assurer sa mise en forme.
     */
    public Object getLayoutConstraintArgs() {
        // Returns the object the container passes to add; for the default grid-bag node this is
        // its GridBagConstraints.
        return this.layoutConstraint.getLayoutConstraint();
    }

    @Override
    public void setDataContext(Object value) {
        // The constraint gets the same data context as the widget, so both are bound to the same
        // object.
        super.setDataContext(value);
        this.layoutConstraint.setDataContext(value);
    }

    public final void setVisible(String value) {
        // The visibility is applied only on a display request, not when the attribute is set; the
        // stored value must evaluate to a Boolean or a ClassCastException is thrown.
        setProperty(VISIBLE_FIELD, value).setOnDisplayRequest((s) -> getComponentEncapsulated().setVisible(
                this.getPropertyValue(VISIBLE_FIELD)));
    }

    @XmlAttribute(name = VISIBLE_FIELD)
    @Description("Indique si le composant doit être affiché par <strong>SLPack</strong>.")
    @ExpectedType(type = Boolean.class)
    public String getVisible() {
        // Reads the stored value back as a Boolean to rebuild the attribute text.
        return Boolean.toString(getPropertyValue(VISIBLE_FIELD));
    }

    public final void setWidth(String expression) {
        // The expression is checked before it is stored, and only afterwards is the display
        // handler registered.
        IntegerOrExpressionValidation.validateIntegerLiteralOrExpression(expression);
        // At display time the stored width is applied and the current height is kept; for example,
        // width 200 on a component 50 high gives setSize(200, 50).
        setProperty(WIDTH_FIELD, expression).setOnDisplayRequest(
                (e) -> getComponent().setSize(this.getPropertyValue(WIDTH_FIELD), getComponent().getHeight()));
    }

    @XmlAttribute(name = WIDTH_FIELD)
    @Description("Indique la largeur du composant en pixel. Selon la stratégie de mise en forme appliquée, cette " +
            "valeur peut être inutile.")
    @ExpectedType(type = Integer.class)
    public String getWidth() {
        return Integer.toString(getPropertyValue(WIDTH_FIELD));
    }

    public final void setHeight(String expression) {
        IntegerOrExpressionValidation.validateIntegerLiteralOrExpression(expression);
        // This mirrors setWidth: the stored height replaces the height and the live width is kept,
        // so both properties can be applied one after the other without undoing each other.
        setProperty(HEIGHT_FIELD, expression)
                .setOnDisplayRequest((s) -> getComponent().setSize(getComponent().getWidth(),
                        this.getPropertyValue(HEIGHT_FIELD)));
    }

    @XmlAttribute(name = HEIGHT_FIELD)
    @Description("Indique la hauteur du composant en pixel.\nSelon la stratégie de mise en forme appliquée, " +
            "cette valeur peut être inutile.")
    @ExpectedType(type = Integer.class)
    public String getHeight() {
        return Integer.toString(getPropertyValue(HEIGHT_FIELD));
    }

    @XmlAttribute(name = "onClick")
    @Description("Evénement déclenché lorsque l'utilisateur clique sur le composant.")
    public String getOnClick() {
        return this.getEventHandlerAsString("onClick");
    }

    public final void setOnClick(String value) {
        this.setEventHandler("onClick", value);
    }

    @XmlAttribute(name = "onBlur")
    @Description("Evénement déclenché lorsque le composant perd le focus.")
    public String getOnBlur() {
        return this.getEventHandlerAsString("onBlur");
    }

    public final void setOnBlur(String value) {
        this.setEventHandler("onBlur", value);
    }

    @XmlAttribute(name = "onFocus")
    @Description("Evénement déclenché lorsque le composant reçoit le focus.")
    public String getOnFocus() {
        return this.getEventHandlerAsString("onFocus");
    }

    public String getEventHandlerAsString(String eventTypeName) {
        MethodCallBinding methodCall = (MethodCallBinding) getEventHandler(eventTypeName);
        // A missing handler gives an empty string; otherwise the bound method name is wrapped, so
        // a handler bound to save is written as "#{save}". Any handler found here must be a
        // MethodCallBinding, or the cast fails.
        return methodCall == null ? "" : String.format("#{%s}", methodCall.getMethodName());
    }

    public final void setOnFocus(String value) {
        this.setEventHandler("onFocus", value);
    }

    @Override
    public void requestUpdate(SLNode sender) {
        // The node handles the request first, then the constraint re-reads its own properties.
        super.requestUpdate(sender);
        this.layoutConstraint.requestUpdate(sender);
    }

    @Override
    public void requestDisplay(SLNode sender) {
        // The display is forwarded to the constraint, whose display handlers copy their property
        // values into the constraint object.
        super.requestDisplay(sender);
        this.layoutConstraint.requestDisplay(sender);
    }

    @XmlElement(name = "GridBagLayoutConstraints", type = GridBagConstraintNode.class)
    @Description("Spécifie une contrainte de mise en forme de type " +
            "<a href='obvetec.slpack.widgets.layout.GridBagConstraintNode.html'>Grille Adaptive</a>.")
    public void setLayoutConstraint(GridBagConstraintNode layoutConstraint) {
        // The field is only ever given a GridBagConstraintNode, here and in the constructor, which
        // is what lets getLayoutConstraint cast it back.
        this.layoutConstraint = layoutConstraint;
    }

    public GridBagConstraintNode getLayoutConstraint() {
        return (GridBagConstraintNode) this.layoutConstraint;
    }
}
