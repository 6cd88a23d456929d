/*
 * Provides a spinner field for whole numbers, backed by an Integer SpinnerNumberModel that spans
 * the full int range with step 1. Display callbacks copy evaluated bounds straight into the model,
 * and values are formatted with %d, so 42 shows as "42".
 */
package obvetec.slpack.widgets.numbers;

import obvetec.cg.sldocannotation.Description;

import javax.swing.SpinnerNumberModel;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SLIntegerField")
@Description("Permet à l'utilisateur d'encoder une valeur entière.")
public class SLIntegerField extends SLNumberField<Integer> {
    private final transient SpinnerNumberModel model = new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1);

    public SLIntegerField() {
        super("%d");
        setModel(model);
    }

    @Override
    Integer getModelValue() {
        return model.getNumber().intValue();
    }

    @Override
    void displayMaximum() {
        // The evaluated maximum must be an Integer, matching the model's Integer value type, and
        // the cast enforces this.
        Integer maximum = (Integer) getPropertyValue(MAXIMUM_FIELD);
        model.setMaximum(maximum);
    }

    @Override
    void displayMinimum() {
        Integer minimum = (Integer) getPropertyValue(MINIMUM_FIELD);
        model.setMinimum(minimum);
    }

    int getModelMaximum() {
        return ((Number) model.getMaximum()).intValue();
    }

    int getModelMinimum() {
        return ((Number) model.getMinimum()).intValue();
    }
}
