/*
 * Combo box widget for choosing one item from a list, drawing items through a ListRenderer. The
 * bound selectedValue is pushed into the combo box on display and read back from it on update, and
 * the displayProperty binding is handed to the renderer. Action events from the combo box raise
 * the onSelectionChanged event.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.cg.sldocannotation.Updatable;
import obvetec.nhpack.widgets.renderer.ListRenderer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SLComboBox")
@Description("Composant utilisé pour sélectionner un élément parmi une liste. Si l'utilisateur doit "
	+ "sélectionner plusieurs éléments, préférez le composant <a href='SLListBox.html'>SLListBox</a>")
public class SLComboBox extends SLListWidget {

	public static final String SELECTED_VALUE_FIELD = "selectedValue";
	public static final String PROPERTY_NAME_FIELD = "displayProperty";
	private final transient JComboBox<Object> list;
	/**
	 * One renderer per widget; setPropertyName gives it the displayProperty binding.
	 */
	private final transient ListRenderer renderer = new ListRenderer();

	public SLComboBox() {
		super(new JComboBox<>());
		list = getComponent();
		list.setRenderer(renderer);
	}

	@Override
	public void setModel(ComboBoxModel<Object> model) {
		list.setModel(model);
	}

	@Override
	public void setOnSelectionChanged(String expression) {
		// JComboBox fires an action event when the selection changes, which is routed to the named
		// event.
		list.addActionListener((ActionEvent e) -> tryCalling("onSelectionChanged", e));
		super.setOnSelectionChanged(expression);
	}

	@XmlAttribute(name = SELECTED_VALUE_FIELD)
	@Description("Récupère l'élément sélectionné par l'utilisateur. Pour des raisons "
		+ "de compatibilité avec <a href='SLArray.html'>SLArray</SLArray>, cet élément est contenu dans une liste.")
	@Updatable
	@ExpectedType(type = ArrayList.class)
	public String getSelectedValue() {
		// Returns the fixed text "#{}", not the expression given to setSelectedValue.
		return "#{}";
	}

	public void setSelectedValue(String expression) {
		// Display selects the bound value; for a non-editable combo box a value absent from the
		// model leaves the selection unchanged.
		setProperty(SELECTED_VALUE_FIELD, expression).
			setOnDisplayRequest(s -> list.setSelectedItem(getPropertyValue(SELECTED_VALUE_FIELD))).
			setOnUpdateRequest(s -> {
				// With nothing selected the bound value is left as it was rather than set to null.
				if (list.getSelectedItem() != null) {
					setPropertyValue(SELECTED_VALUE_FIELD, list.getSelectedItem());
				}
			});
	}

	@XmlAttribute(name = PROPERTY_NAME_FIELD)
	@Description("Récupère l'élément sélectionné par l'utilisateur. Pour des raisons "
		+ "de compatibilité avec <a href='SLArray.html'>SLArray</SLArray>, cet élément est contenu dans une liste.")
	@Updatable
	@ExpectedType(type = ArrayList.class)
	public String getPropertyName() {
		return "#{}";
	}

	public void setPropertyName(String expression) {
		// setProperty returns the new binding, which the renderer keeps to read the property name.
		renderer.setDisplayProperty(setProperty(PROPERTY_NAME_FIELD, expression));
	}

}
