package obvetec.nhpack.widgets.numbers;

import obvetec.cg.sldocannotation.Description;

import javax.swing.SpinnerNumberModel;
import javax.xml.bind.annotation.XmlType;

@XmlType(
        name = "SLIntegerField"
)
@Description("Permet à l'utilisateur d'encoder une valeur entière.")
public class SLIntegerField extends SLNumberField<Integer> {

    /**
     * Contient les informations nécessaires au fonctionnement
     * de ce SLIntegerField.
     */
    private final transient SpinnerNumberModel model = new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1);
    
    public SLIntegerField() {
        // With "%d", format throws IllegalFormatConversionException if a bound value is not
        // integral.
        super("%d");
        this.setModel(model);
    }
    
    @Override
    public Integer getModelValue() {
        return model.getNumber().intValue();
    }

    @Override
    public void displayMaximum() {
        // The expression must evaluate to an Integer, which keeps the bound
        // comparable with the model's Integer values.
        Integer maximum = this.getPropertyValue(MAXIMUM_FIELD);
        model.setMaximum(maximum);
    }

    @Override
    public void displayMinimum() {
        Integer minimum = this.getPropertyValue(MINIMUM_FIELD);
        model.setMinimum(minimum);
    }
    
    public int getModelMaximum(){
        return ((Number)model.getMaximum()).intValue();
    }
    
    public int getModelMinimum(){
        return ((Number)model.getMinimum()).intValue();
    }

}
