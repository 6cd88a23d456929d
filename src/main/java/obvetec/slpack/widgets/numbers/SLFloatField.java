/*
 * Provides a spinner field for floating-point values. It builds a Double-based SpinnerNumberModel
 * with range -99999 to 99999 and step 0.1, hands it to the base field, and converts the value and
 * bounds to float when they are read back.
 */
package obvetec.slpack.widgets.numbers;

import obvetec.cg.sldocannotation.Description;

import javax.swing.SpinnerNumberModel;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SLFloatField")
@Description("Permet à l'utilisateur d'encoder une valeur flottante.")
public class SLFloatField extends SLNumberField<Float> {

    private final transient SpinnerNumberModel model = new SpinnerNumberModel(0D, -99999D, 99999D, 0.1D);

    public SLFloatField() {
        super("%f");
        setModel(model);
    }

    @Override
    Float getModelValue() {
        return model.getNumber().floatValue();
    }

    float getModelMinimum() {
        return ((Number) model.getMinimum()).floatValue();
    }

    float getModelMaximum() {
        return ((Number) model.getMaximum()).floatValue();
    }

    float getModelStepSize() {
        return model.getStepSize().floatValue();
    }

    @Override
    void displayMaximum() {
        Number maximum = (Number) getPropertyValue(MAXIMUM_FIELD);
        // Converts the bound to double so it matches the model's Double value, because
        // SpinnerNumberModel compares bounds and values with compareTo.
        model.setMaximum(maximum.doubleValue());
    }

    @Override
    void displayMinimum() {
        Number minimum = (Number) getPropertyValue(MINIMUM_FIELD);
        model.setMinimum(minimum.doubleValue());
    }
}
