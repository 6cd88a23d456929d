package obvetec.nhpack.binding;

/**
 * Indexed Bean Attribute Data Binding. The bounded method returns the whole
 * array, of which this binding accesses a single element by its index.
 *
 * @param <T>
 */
public class IndexedBeandAttributeDataBinding<T> extends BeanAttributeDataBinding<T> {

    private final int index;

    public IndexedBeandAttributeDataBinding(Object dataContext, String fieldName, int index) {
        super(dataContext, fieldName);
        this.index = index;
    }

    @Override
    public T getValue() {

        @SuppressWarnings("unchecked")
        T[] value = (T[]) super.getValue();

        if (value == null) {
            return null;
        }

        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return value[index];
    }

    @Override
    public void setValue(T value) {

        @SuppressWarnings("unchecked")
        T[] ref = (T[]) super.getValue();

        if (ref != null) {
            // Writes into the array returned by the getter, bypassing the bean setter and the
            // update-handler check.
            ref[index] = value;
        }
    }
}
