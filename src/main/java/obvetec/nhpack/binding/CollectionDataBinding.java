package obvetec.nhpack.binding;

import java.util.Iterator;
import java.util.List;

/**
 * Arbitrary Collection data binding
 *
 * @param <T>
 */
public class CollectionDataBinding<T extends List<?>> extends DataBinding<T> {

    private T value;

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T value) {
        // Null is rejected, so a value set here is never null.
        assertNotNull(value);
        this.value = value;
    }

    /**
     * Get the iterator over the bounded collection
     *
     * @return the iterator over the bounded collection
     */
    public Iterator<?> iterator() {
        // Throws when no collection has been set yet.
        assertNotNull(this.value);
        return this.value.iterator();
    }

    private void assertNotNull(T value) {
        if (value == null) {
            throw new IllegalArgumentException("La collection à lier est indéfinie");
        }
    }
}
