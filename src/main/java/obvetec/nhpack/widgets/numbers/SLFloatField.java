/*
 * Float spinner field: it gives the parent a Double-based model bounded at -99999 and 99999 with
 * step 0.1, and narrows the model's Double readings back to float.
 */
package obvetec.nhpack.widgets.numbers;

import obvetec.cg.sldocannotation.Description;

import javax.swing.SpinnerNumberModel;
import javax.xml.bind.annotation.XmlType;

@XmlType(
        name = "SLFloatField"
)
@Description("Permet à l'utilisateur d'encoder une valeur flottante.")
public class SLFloatField extends SLNumberField<Float> {

    private final transient SpinnerNumberModel model = new SpinnerNumberModel(0.0, -99999.0, 99999.0, 0.1) {
        @Override
        public void setValue(Object value) {
            // A bound Float is kept as Double too, or the arrows fail comparing it to the bounds.
            super.setValue(((Number) value).doubleValue());
        }
    };
    
    public SLFloatField() {
        // The parent's format method uses this pattern to render value, bounds and step as text.
        super("%f");
        this.setModel(model);
    }

    @Override
    public Float getModelValue() {
        // getNumber yields the model's Double, and narrowing it to float can round it.
        return model.getNumber().floatValue();
    }
    
    public float getModelMinimum(){
        return ((Number)model.getMinimum()).floatValue();
    }
    
    public float getModelMaximum(){
        return ((Number)model.getMaximum()).floatValue();
    }
    
    public float getModelStepSize(){
        return model.getStepSize().floatValue();
    }

    @Override
    public void displayMaximum() {
        Number maximum = this.getPropertyValue(MAXIMUM_FIELD);
        // The bound expression may yield any Number; storing it as Double keeps it comparable with
        // the model's Double values.
        model.setMaximum(maximum.doubleValue());
    }

    @Override
    public void displayMinimum() {
        Number minimum = this.getPropertyValue(MINIMUM_FIELD);
        model.setMinimum(minimum.doubleValue());
    }

}
