/*
 * Wraps a Swing combo box as a bindable widget whose single selection is mirrored to a property of
 * the data context. The constructor installs one shared renderer and an action listener that fires
 * the onSelectionChanged handler with a null event. The selectedValue binding works both ways: a
 * display request pushes the bound value into the box, and an update request writes the selected
 * item back. The displayProperty binding is handed to the renderer, and the items themselves come
 * from whatever model setModel installs.
 */
package obvetec.slpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.cg.sldocannotation.Updatable;
import obvetec.slpack.widgets.renderer.ListRenderer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Affiche une liste déroulante dans laquelle l'utilisateur choisit un seul élément de la liste.
 */
@XmlType(name = "SLComboBox")
@Description("Composant utilisé pour sélectionner un élément parmi une liste."
        + " Si l'utilisateur doit sélectionner plusieurs éléments, préférez le composant <a href='SLListBox.html'>SLListBox</a>")
public class SLComboBox extends SLListWidget {

    public static final String SELECTED_VALUE_FIELD = "selectedValue";
    public static final String PROPERTY_NAME_FIELD = "displayProperty";
    private final transient JComboBox<Object> list;
    private final transient ListRenderer renderer = new ListRenderer();

    /**
     * Construit une liste déroulante.
     */
    public SLComboBox() {
        super(new JComboBox<>());
        list = (JComboBox) getComponent();
        list.setRenderer(renderer);
        // Swing also fires this listener when setSelectedItem is called, so a display request that
        // changes the selection triggers the handler too.
        list.addActionListener((ActionEvent e) -> tryCalling("onSelectionChanged", null));
    }

    @Override
    public void setModel(ComboBoxModel<Object> model) {
        list.setModel(model);
    }
    
    @XmlAttribute(name = SELECTED_VALUE_FIELD)
    @Description("Récupère l'élément sélectionné par l'utilisateur."
            + " Pour des raisons de compatibilité avec <a href='SLArray.html'>SLArray</SLArray>, cet élément est contenu dans une liste.")
    @Updatable
    @ExpectedType(type = ArrayList.class)
    public String getSelectedValue() {
        // Returns the fixed expression "#{}" rather than the one given to the setter, which is
        // held only inside the binding.
        return String.format("#{}");
    }

    public void setSelectedValue(String expression) {
        // An update writes the selected item itself back, or null when nothing is selected.
        setProperty(SELECTED_VALUE_FIELD, expression)
                .setUpdatable(true)
                .setOnDisplayRequest((s) -> list.setSelectedItem(getPropertyValue(SELECTED_VALUE_FIELD)))
                .setOnUpdateRequest((s) -> setPropertyValue(SELECTED_VALUE_FIELD,list.getSelectedItem()));
    }

    @XmlAttribute(name=PROPERTY_NAME_FIELD)
    @Description("Récupère l'élément sélectionné par l'utilisateur."
            + " Pour des raisons de compatibilité avec <a href='SLArray.html'>SLArray</SLArray>, cet élément est contenu dans une liste.")
    @Updatable
    @ExpectedType(type = ArrayList.class)
    public String getPropertyName() {
        return String.format("#{}");
    }
    
    public void setPropertyName(String expression) {
        // The renderer keeps the DataBinding object returned by setProperty, not the expression
        // string.
        renderer.setDisplayProperty(setProperty(PROPERTY_NAME_FIELD, expression));
    }
}
