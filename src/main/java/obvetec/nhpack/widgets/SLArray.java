/*
 * Shows a bound list as a Swing table inside a scroll pane, with columns taken from the element
 * class by SLTableModel. A table model exists only once the element class is loaded and the data
 * source resolves to a non-null list; either setter can complete that pair, and after creation
 * display requests only refresh the model content. Row selection raises the onSelectionChanged
 * event when a change settles, and an update request writes the selected rows into the
 * selectedValues binding.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.cg.sldocannotation.Updatable;
import obvetec.nhpack.binding.DataBinding;
import obvetec.nhpack.resources.MyClassLoader;
import obvetec.nhpack.widgets.models.SLTableModel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SLArray")
@Description("Représente une liste d'objet sous forme de tableau de façon analogue à un tableau. Pour "
	+ "fonctionner deux attributs doivent être spécifiés : <ul> <li>la liste faisant office de source de donnée</li>"
	+ " <li>la classe communes aux éléments de la liste</li></ul>"
	+ "Sur base de la classe, SLArray générera les colonnes à afficher en fonction des paire getter/setter.")
public class SLArray extends SLWidgetNode implements ListSelectionListener {

	/**
	 * Binding and event keys; they match the XML attribute names used on the setters below.
	 */
	public static final String SELECTED_VALUES_FIELD = "selectedValues";
	public static final String ON_SELECTION_CHANGED_EVENT = "onSelectionChanged";
	public static final String DATA_SOURCE_FIELD = "dataSource";
	public static final String ELEMENT_CLASS_FIELD = "elementClass";

	private transient Class<?> elementClass;
	private final transient JScrollPane encapsulatingPanel;
	private final transient JTable table;
	/**
	 * Stays null until tryToSetModel succeeds, then is kept for the widget's lifetime.
	 */
	private transient SLTableModel model;

	public SLArray() {
		super(new JTable());
		// Must run before any handler is set, since SLBindable.setEventHandler rejects events that
		// are not registered.
		registerEvent(ON_SELECTION_CHANGED_EVENT);
		table = getComponent();
		table.getSelectionModel().addListSelectionListener(this);
		// Parents add the scroll pane returned by getComponentEncapsulated, not the bare table.
		encapsulatingPanel = new JScrollPane(table);

	}

	@Override
	public <T extends Component> T getComponentEncapsulated() {
		return (T) encapsulatingPanel;
	}

	@XmlAttribute(name = DATA_SOURCE_FIELD, required = true)
	@Description("Indique la liste des données à afficher.")
	@ExpectedType(type = ArrayList.class)
	public void setDataSource(String expression) {
		// On each display request the existing model gets the current list content, or is
		// created if the list was still null before. The model is never replaced.
		setProperty(  DATA_SOURCE_FIELD, expression).setOnDisplayRequest(s ->
		{
			if (model != null) {
				model.setContent(getPropertyValue(DATA_SOURCE_FIELD));
			} else {
				tryToSetModel();
			}
		});
		// Creates the model now only if the element class is already loaded; otherwise a later
		// display request does it.
		tryToSetModel();
	}

	public String getDataSource() {
		// Returns the fixed text "#{}", not the expression given to setDataSource.
		return "#{}";
	}

	@XmlAttribute(name = ELEMENT_CLASS_FIELD, required = true)
	@Description("Indique la classe des objets à afficher.")
	public void setElementClass(String expression) {
		// The class name is read and loaded at display time, so its binding is resolved against
		// the data context current then.
		setProperty( ELEMENT_CLASS_FIELD, expression).setOnDisplayRequest(s -> tryToLoadElementClass());
	}

	private void tryToLoadElementClass() {
		try {
			// Loaded once; later display requests keep the first class even if the bound name
			// changes.
			if (elementClass == null) {
				elementClass = new MyClassLoader().loadClass(getPropertyValue(ELEMENT_CLASS_FIELD));
				tryToSetModel();
			}
		} catch (ClassNotFoundException ex) {
			// Rethrown unchecked, naming the class that failed to load.
			throw new IllegalArgumentException(String.format("SLArray : impossible de charger la classe [%s]",getPropertyValue(ELEMENT_CLASS_FIELD)));
		}
	}

	public String getElementClass() {
		// Empty until the first display request has loaded the class.
		return elementClass == null ? "" : elementClass.getCanonicalName();
	}

	@XmlAttribute(name = ON_SELECTION_CHANGED_EVENT)
	@Description("Evénement appelé lorsque l'utilisateur sélectionne de nouveaux éléments.")
	public void setOnSelectionChanged(String expression) {
		setEventHandler(ON_SELECTION_CHANGED_EVENT, expression);
	}

	public String getOnSelectionChanged() {
		return getEventHandlerAsString(ON_SELECTION_CHANGED_EVENT);
	}

	@XmlAttribute(name = SELECTED_VALUES_FIELD)
	@Description("Récupère la sélection de l'utilisateur sous forme de liste")
	@Updatable
	@ExpectedType(type = ArrayList.class)
	public void setSelectedValues(String expression) {
		setProperty(SELECTED_VALUES_FIELD, expression).setOnUpdateRequest(sender -> {
			ArrayList<Object> list = new ArrayList<>();
			// getSelectedRows gives indices in ascending order, so the list follows table order;
			// with no selection an empty list is written.
			Arrays.stream(table.getSelectedRows()).forEach(i -> list.add(model.getContentAt(i)));
			((DataBinding) getProperty(SELECTED_VALUES_FIELD)).setValue(list);
		});
	}

	public String getSelectedValues() {
		return "#{}";
	}

	private void tryToSetModel() {
		// hasProperty avoids getProperty's exception when the element class loads before
		// setDataSource was called.
		if (elementClass != null && hasProperty(DATA_SOURCE_FIELD)) {
			List<?> baseModel = getPropertyValue(DATA_SOURCE_FIELD);
			// A null list leaves the table unchanged; the model == null check keeps a single model
			// instance.
			if (baseModel != null && model == null) {
				model = new SLTableModel(null, baseModel, elementClass);
				table.setModel(model);
			}

		}
	}

	public TableModel getModel() {
		return table.getModel();
	}


	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events while the user is still dragging, so one drag fires the event
		// once.
		if(!e.getValueIsAdjusting()){
			// AWTEvent is abstract, hence the empty subclass; its id carries the first index of
			// the changed range.
			tryCalling(ON_SELECTION_CHANGED_EVENT, new AWTEvent(e.getSource(), e.getFirstIndex()) {
			});
		}
	}
}
