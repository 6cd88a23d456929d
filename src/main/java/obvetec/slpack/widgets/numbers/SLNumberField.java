/*
 * Base for numeric spinner widgets: it wraps a JSpinner, exposes value, maximum, minimum and step
 * as expression properties, and fires the onChange handler whenever the spinner changes. Each
 * setter validates its expression, stores it, and attaches a display callback that pushes the
 * evaluated result into the spinner model. Only value is updatable, and its update callback copies
 * the model's current number back into the property. Subclasses must call setModel in their
 * constructor before any display callback runs, and they supply typed value reading and bound
 * setting.
 */
package obvetec.slpack.widgets.numbers;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.cg.sldocannotation.Updatable;
import obvetec.slpack.utils.IntegerOrExpressionValidation;
import obvetec.slpack.widgets.SLWidgetNode;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.xml.bind.annotation.XmlAttribute;

public abstract class SLNumberField<T extends Number> extends SLWidgetNode {

    public static final String VALUE_FIELD = "value";
    public static final String MAXIMUM_FIELD = "maximum";
    public static final String MINIMUM_FIELD = "minimum";
    public static final String STEP_FIELD = "step";

    public static final String ON_CHANGE = "onChange";

    private final transient JSpinner spinner;
    private final transient String formatting;
    /**
     * Null until a subclass calls setModel, and the value and step callbacks use it directly.
     */
    private transient SpinnerNumberModel model;

    public SLNumberField(String formatting) {
        super(new JSpinner());
        spinner = (JSpinner) getComponent();
        // Fires on every spinner change, including changes made by the display callbacks, and
        // passes null as the argument.
        spinner.addChangeListener(ce -> tryCalling(ON_CHANGE, null));

        this.formatting = formatting;

        register(ON_CHANGE);
    }

    JSpinner getSpinner() {
        return spinner;
    }

    /**
     * Sets both this reference and the spinner's model, so the two always point to the same
     * object.
     */
    void setModel(SpinnerNumberModel model) {
        this.model = model;
        spinner.setModel(model);
    }

    @XmlAttribute(name = VALUE_FIELD)
    @Description("Récupère la valeur encodée par l'utilisateur.")
    @Updatable
    @ExpectedType(type = Number.class)
    public final void setValue(String expression) {
        IntegerOrExpressionValidation.validateIntegerLiteralOrExpression(expression);
        // The display callback writes the evaluated property into the model. The update callback
        // reads the model through getModelValue and stores it back, so user edits flow into the
        // property.
        setProperty(VALUE_FIELD, expression).setUpdatable(true)
                .setOnDisplayRequest(s -> model.setValue((Number) getPropertyValue(VALUE_FIELD)))
                .setOnUpdateRequest(s -> setPropertyValue(VALUE_FIELD, getModelValue()));
    }

    public String getValue() {
        return format(VALUE_FIELD);
    }

    @XmlAttribute(name = MAXIMUM_FIELD)
    @Description("Indique la valeur maximum encodable par l'utilisateur.")
    @ExpectedType(type = Number.class)
    public final void setMaximum(String expression) {
        IntegerOrExpressionValidation.validateIntegerLiteralOrExpression(expression);
        setProperty(MAXIMUM_FIELD, expression).setOnDisplayRequest(s -> displayMaximum());
    }

    public String getMaximum() {
        return format(MAXIMUM_FIELD);
    }

    @XmlAttribute(name = MINIMUM_FIELD)
    @Description("Indique la valeur minimum encodable par l'utilisateur.")
    @ExpectedType(type = Number.class)
    public final void setMinimum(String expression) {
        IntegerOrExpressionValidation.validateIntegerLiteralOrExpression(expression);
        setProperty(MINIMUM_FIELD, expression).setOnDisplayRequest(s -> displayMinimum());
    }

    public String getMinimum() {
        return format(MINIMUM_FIELD);
    }

    @XmlAttribute(name = STEP_FIELD)
    @Description("Indique la valeur du pas utilisé lorsque l'utilisateur appuie sur le flèches situées à droite de la zone de saisie.")
    @ExpectedType(type = Number.class)
    public final void setStep(String expression) {
        IntegerOrExpressionValidation.validateIntegerLiteralOrExpression(expression);
        setProperty(STEP_FIELD, expression).setOnDisplayRequest(s -> model.setStepSize((Number) getPropertyValue(STEP_FIELD)));
    }

    public String getStep() {
        return format(STEP_FIELD);
    }

    /**
     * Applies the subclass format string to the evaluated property: for example, "%d" with 10
     * gives "10", and "%f" with 1.5 gives "1.500000".
     */
    protected String format(String field) {
        return String.format(formatting, getPropertyValue(field));
    }

    @XmlAttribute(name = ON_CHANGE)
    @Description("Evénement déclenché lorsque la sélection de l'utilisateur change.")
    public String getOnChange() {
        return getEventHandlerAsString(ON_CHANGE);
    }

    public void setOnChange(String expression) {
        setEventHandler(ON_CHANGE, expression);
    }

    abstract T getModelValue();

    /**
     * Implementations read the evaluated bound and set it on the model in the model's own value
     * type.
     */
    abstract void displayMaximum();

    abstract void displayMinimum();
}
