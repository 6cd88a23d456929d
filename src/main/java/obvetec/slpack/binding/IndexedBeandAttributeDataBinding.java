package obvetec.slpack.binding;

/**
 * Gère la liaison entre une propriété de la donnée d'un widget
 * et un élément du tableau qui constitue la propriété.
 * Cette liaison doit être créée pour les widgets dont la 
 * propriété de donnée contient une collection.
 * @param <T> 
 */
public class IndexedBeandAttributeDataBinding<T> extends BeanAttributeDataBinding<T>{

    private final int index;

    public IndexedBeandAttributeDataBinding(Object dataContext, String fieldName, int index) {
        super(dataContext, fieldName);
        this.index = index;
    }
    @Override
    public T getValue() {
        // The bound attribute must be an array; the index is checked only by the array access,
        // which throws if it is out of range.
        T[] value = (T[]) super.getValue();
        if (value == null)
            return null;
        return value[index];
    }

    @Override
    public void setValue(T value) {
        T[] array = (T[]) super.getValue();
        if (array != null) {
            // Writes into the array in place, so isUpdatable is never checked and the setter is
            // never called.
            array[index] = value;
        }
    }
    
   
}
