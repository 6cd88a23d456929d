package obvetec.nhpack.binding;

/**
 * Liaison vers une valeur littérale, sans contexte de données
 *
 * @param <T> The type of the value
 */
public class ValueDataBinding<T> extends DataBinding<T> {

    /**
     * With no data context, getValue returns what was last set, starting with the constructor's
     * literal.
     */
    private T value;

    public ValueDataBinding(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T value) {
        // The new value replaces the literal, so text typed in a widget stays readable.
        this.value = value;
    }
}
