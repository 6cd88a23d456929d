package obvetec.nhpack.widgets.renderer;

import obvetec.nhpack.binding.BeanAttributeDataBinding;
import obvetec.nhpack.binding.DataBinding;

import java.awt.Component;
import java.util.Objects;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**Custom {@link ListCellRenderer} for list components {@link JList}. 
 * Usual behaviour is as {@link DefaultListCellRenderer}
 * In adition, it gives the ability to define a property on which the cells 
 * of the list will be displayed (instead of {@link Object#toString()}).
 */
public class ListRenderer implements ListCellRenderer<Object> {
    
    private BeanAttributeDataBinding<?> displayProperty;
    private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
    
    public ListRenderer() {
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Styling, colours, selection and focus come from the default renderer; only the label
        // text is replaced below, so the look stays that of DefaultListCellRenderer.
        JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (this.displayProperty == null) {
            renderer.setText(value == null ? "" : value.toString());
        } else if(value != null) {
            // One binding is shared by every cell, so its data context is rebound to the current
            // value before each read.
            this.displayProperty.setDataContext(value);
            // A null property value is shown as an empty text.
            renderer.setText(Objects.toString(this.displayProperty.getValue(), ""));
        }
        return renderer;
    }

    public DataBinding<?> getDisplayProperty() {
        return displayProperty;
    }
    
    public void setDisplayProperty(DataBinding<?> displayProperty) {
        // The cast fails with ClassCastException for any DataBinding that is not a
        // BeanAttributeDataBinding.
        this.displayProperty = (BeanAttributeDataBinding<?>) displayProperty;
    }
}
