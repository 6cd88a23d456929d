/*
 * Holds a List directly as the bound value. setValue and iterator reject null with
 * IllegalArgumentException, but getValue returns null until a first setValue.
 */
package obvetec.slpack.binding;

import java.util.Iterator;
import java.util.List;

/**
 * Encapsule une liaison SLPack avec un collection
 */

public class CollectionDataBinding<T extends List<?>> extends DataBinding<T> {
    
    private T value;

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T value) {
        assertNotNull(value);
        this.value = value;
    }
   
    public Iterator<?> iterator(){
        assertNotNull(value);
        return value.iterator();
    }
    
    private void assertNotNull(T value) {
        if (value == null)
            throw new IllegalArgumentException("La collection à lier est indéfinie");
    }
}
