package obvetec.slpack.widgets.renderer;

import obvetec.slpack.binding.BeanAttributeDataBinding;
import obvetec.slpack.binding.DataBinding;

import java.awt.Component;
import java.util.Objects;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * <p>
 * Cette classe, lorsqu'utilisée, permet de changer le mode de rendu des éléments d'une <code>JList</code>. En effet,
 * sans rien préciser d'autre elle rendra les éléments de la liste en appelant leur méthode <code>toString</code>. Il
 * est possible d'indiquer une propriété (i.e. un attribut) d'un des éléments de la liste qui sera utilisée associée
 * à ce renderer; le rendu des éléments de la liste se fera en fonction de la valeur de l'attribut.
 * </p>
 * <p>
 * <b>Remarque:</b>
 * Un <code>JComboBox</code> associe à sa liste déroulante le renderer fourni par la liste. Il peut être utile de
 * s'appuyer sur cette classe pour changer le rendu d'un <code>JComboBox</code>.
 * </p>
 */
public class ListRenderer implements ListCellRenderer<Object> {

    /**
     * Null means elements are rendered through toString.
     */
    private BeanAttributeDataBinding<?> displayProperty;
    private DefaultListCellRenderer defaultRenderer;

    /**
     * Crée le renderer.
     */
    public ListRenderer() {
        defaultRenderer = new DefaultListCellRenderer();
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {

        // DefaultListCellRenderer returns the same JLabel for every cell, with selection and focus
        // colours set. Only its text is changed here.
        JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if(displayProperty == null) {
            renderer.setText(value == null ? "" : value.toString());
        }
        else {
            // When a property is set and the element is null, the text stays as the default
            // renderer left it.
            if(value != null) {
                // One binding is shared by all cells, so it is pointed at each element just before
                // its value is read.
                displayProperty.setDataContext(value);
                renderer.setText(Objects.toString(displayProperty.getValue(), ""));
            }
        }

        return renderer;
    }

    /*
    ===================================================================================
        Accesseurs
    ===================================================================================
    */

    /**
     * Retourne la propriété associée à ce renderer.
     * @return La propriété actuelle.
     */
    public DataBinding<?> getDisplayProperty() {
        return displayProperty;
    }

    /**
     * <p>
     * Spécifie la propriété (d'un des éléments de la liste) que ce renderer doit utiliser pour modifier le rendu des
     * éléments de cette liste.
     * </p>
     * @param displayProperty La propriété à utiliser.
     */
    public void setDisplayProperty(DataBinding<?> displayProperty) {
        // Only a BeanAttributeDataBinding fits this cast; any other DataBinding fails here.
        // Passing null brings back toString rendering.
        this.displayProperty = (BeanAttributeDataBinding<?>) displayProperty;
    }
}
