/*
 * Backs a combo box with a caller's collection, read live in iteration order, and keeps the
 * selection in its own field.
 */
package obvetec.nhpack.widgets.models;

import java.util.Collection;

import javax.swing.DefaultComboBoxModel;

public class SLListBoxModel extends DefaultComboBoxModel<Object>{

    private final Collection<?> baseCollection;
    private Object selectedItem;
    
    public SLListBoxModel(Collection<?> baseCollection) {
        // Assigned before getSize, which reads it; the first element is preselected only when the
        // collection is non-empty.
        this.baseCollection = baseCollection;
        if(getSize()>0)
            this.selectedItem = getElementAt(0);
    }
    
    @Override
    public void setSelectedItem(Object anItem) {
        this.selectedItem = anItem;
    }

    @Override
    public Object getSelectedItem() {
        return this.selectedItem;
    }

    @Override
    public int getSize() {
        return this.baseCollection.size();
    }

    @Override
    public final Object getElementAt(int index) {
        // The collection is copied to an array on each call; an out-of-range index throws.
        return this.baseCollection.stream().toArray()[index];
    }

}
