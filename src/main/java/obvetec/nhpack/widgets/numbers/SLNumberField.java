/*
 * Base of the spinner fields: it wraps a JSpinner and exposes value, maximum, minimum and step as
 * expression attributes, each registered as a property whose display callback pushes the evaluated
 * result into the spinner model. Only value also has an update callback, which copies the model's
 * number back to its binding. Subclasses hand over their model through setModel and supply the
 * number type through getModelValue, displayMaximum and displayMinimum.
 */
package obvetec.nhpack.widgets.numbers;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.cg.sldocannotation.Updatable;
import obvetec.nhpack.utils.IntegerOrExpressionValidation;
import obvetec.nhpack.widgets.SLWidgetNode;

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
     * Null until setModel runs; the display callbacks dereference it, so a subclass installs its
     * model in its constructor.
     */
    private transient SpinnerNumberModel model;

    public SLNumberField(String formatting) {
        super(new JSpinner());
        this.spinner = this.getComponent();
        // Model changes made by the display callbacks, including bound and step changes, also
        // reach this listener, not just user edits.
        this.spinner.addChangeListener(ce -> {
            tryCalling(ON_CHANGE, null);
        });
        this.formatting = formatting;
        this.registerEvent(ON_CHANGE);
    }

    public JSpinner getSpinner() {
        return spinner;
    }

    public void setModel(SpinnerNumberModel model) {
        // The reference is kept because the display callbacks write to the model directly rather
        // than through the spinner.
        this.model = model;
        this.spinner.setModel(model);
    }

    @XmlAttribute(name = VALUE_FIELD)
    @Description("Récupère la valeur encodée par l'utilisateur.")
    @Updatable
    @ExpectedType(type = Number.class)
    public final void setValue(String expression) {
        IntegerOrExpressionValidation.validateIntegerLiteralOrExpression(expression);
        // Display casts the evaluated value to Number, so another type throws ClassCastException;
        // update writes getModelValue back, which makes value the only two-way attribute.
        this.setProperty(VALUE_FIELD, expression)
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
        // Bounds go through the subclass so each one can convert them to the number type its model
        // compares against.
        this.setProperty(MAXIMUM_FIELD, expression)
                .setOnDisplayRequest(s -> displayMaximum());
    }

    public String getMaximum() {
        return format(MAXIMUM_FIELD);
    }

    @XmlAttribute(name = MINIMUM_FIELD)
    @Description("Indique la valeur minimum encodable par l'utilisateur.")
    @ExpectedType(type = Number.class)
    public final void setMinimum(String expression) {
        IntegerOrExpressionValidation.validateIntegerLiteralOrExpression(expression);
        this.setProperty(MINIMUM_FIELD, expression)
                .setOnDisplayRequest(s -> displayMinimum());
    }

    public String getMinimum() {
        return format(MINIMUM_FIELD);
    }

    @XmlAttribute(name = STEP_FIELD)
    @Description("Indique la valeur du pas utilisé lorsque l'utilisateur appuie sur le flèches situées à droite de la zone de saisie.")
    @ExpectedType(type = Number.class)
    public final void setStep(String expression) {
        IntegerOrExpressionValidation.validateIntegerLiteralOrExpression(expression);
        // The step is passed to the model as evaluated, without conversion.
        this.setProperty(STEP_FIELD, expression)
                .setOnDisplayRequest(s -> model.setStepSize(getPropertyValue(STEP_FIELD)));
    }

    public String getStep() {
        return format(STEP_FIELD);
    }

    protected String format(String field) {
        // Uses the subclass pattern and the default locale: 5 with "%d" gives "5", while a Double
        // under "%d" throws IllegalFormatConversionException.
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

    /**
     * The value's update callback calls this to read the current model number in the subclass's
     * type.
     */
    abstract T getModelValue();

    abstract void displayMaximum();

    abstract void displayMinimum();

}
