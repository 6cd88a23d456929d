package obvetec.slpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.cg.sldocannotation.Updatable;
import obvetec.slpack.binding.DataBinding;
import obvetec.slpack.resources.MyClassLoader;
import obvetec.slpack.widgets.models.SLTableModel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Représente un composant capable d'afficher une collection d'objet. Ces objets de la collection doivent être
 * d'un seul et même type moyennant la conformité des getters utilisés par l'objet pour renseigner les colonnes.
 */
@XmlType(name = "SLArray")
@Description("Représente une liste d'objet sous forme de tableau de façon analogue à un tableau. "
        + "Pour fonctionner deux attributs doivent être spécifiés : "
        + "<ul> "
        + "<li>la liste faisant office de source de donnée</li>"
        + " <li>la classe communes aux éléments de la liste</li>"
        + "</ul>"
        + "Sur base de la classe, SLArray générera les colonnes à afficher en fonction des paire getter/setter.")
public class SLArray extends SLWidgetNode implements ListSelectionListener {

    /**
     * Enregistre le nom de la propriété utilisée pour récupérer les items sélectionnés
     */
    public static final String SELECTED_VALUES_FIELD = "selectedValues";
    /**
     * Enregistre le nom de la méthode appelée lorsque la sélection est modifiée.
     */
    public static final String ON_SELECTION_CHANGED_EVENT = "onSelectionChanged";
    /**
     * Property names used both as binding keys and as the XML attribute names below.
     */
    public static final String DATA_SOURCE_FIELD = "dataSource";
    public static final String ELEMENT_CLASS_FIELD = "elementClass";
    /**
     * Conserve la classe des éléments de la liste.
     */
    private transient Class<?> elementClass;
    /**
     * Affiche un layout permettant de gérer le contenu débordant.
     */
    private final transient JScrollPane encapsulatingPanel;
    private final transient JTable table;
    private transient SLTableModel model;

    /**
     * Initialise le composant à vide avec le constructeur par défaut.
     */
    public SLArray() {
        // The JTable is the bound component, while the scroll pane wrapping it is what containers
        // add to their layout.
        super(new JTable());
        // The event is registered before any handler can be set, since setEventHandler rejects
        // unknown events.
        register(ON_SELECTION_CHANGED_EVENT);
        table = (JTable) getComponent();
        // The listener is attached once here and survives later model replacements because the
        // selection model belongs to the table.
        table.getSelectionModel().addListSelectionListener(this);
        encapsulatingPanel = new JScrollPane(table);
    }

    /**
     * Unchecked cast; callers must request Component or JScrollPane.
     */
    @Override
    public <T extends Component> T getComponentEncapsulated() {
        return (T) encapsulatingPanel;
    }

    /**
     * Spécifie l'attribut dataSource.
     *
     * @param expression l'expression de liaison indiquant la localisation de la propriété.
     *
     * @exception IllegalArgumentException si l'expression est nulle.
     */
    @XmlAttribute(name = "dataSource", required = true)
    @Description("Indique la liste des données à afficher.")
    @ExpectedType(type = ArrayList.class)
    public void setDataSource(String expression) {
        // On each display the model content is refreshed from the bound list once the model
        // exists, which needs both the class and a non-null list; until then it is tried again.
        setProperty(DATA_SOURCE_FIELD, expression).setOnDisplayRequest((s) -> {
            if (model != null)
                model.setContent((Collection) getPropertyValue(DATA_SOURCE_FIELD));
            else
                tryToSetModel();
        });
        // The model may be built now if the element class is already loaded; otherwise
        // tryToLoadElementClass builds it later.
        tryToSetModel();
    }

    /**
     * Returns an empty binding expression, not the expression given to the setter.
     */
    public String getDataSource() {
        return "#{}";
    }

    /**
     * Spécifie l'attribut elementClass.
     *
     * @param expression l'expression de liaison localisant l'attribut elementType.
     *
     * @exception IllegalArgumentException si l'expression est nulle.
     */
    @XmlAttribute(name = "elementClass", required = true)
    @Description("Indique la classe des objets à afficher.")
    public void setElementClass(String expression) {
        setProperty(ELEMENT_CLASS_FIELD, expression).setOnDisplayRequest((s) -> {
            tryToLoadElementClass();
        });
    }

    /**
     * The class is loaded once; later changes of the elementClass value are ignored while
     * elementClass is set.
     */
    private void tryToLoadElementClass() {
        try {
            if (elementClass == null) {
                // Loading is deferred to the first display request because the binding may only
                // resolve once a data context exists.
                elementClass = new MyClassLoader().loadClass((String) getPropertyValue(ELEMENT_CLASS_FIELD));
                tryToSetModel();
            }
        } catch (ClassNotFoundException ex) {
            // The ClassNotFoundException is replaced, so its cause is not kept.
            throw new IllegalArgumentException(String.format("SLArray : impossible de charger la classe [%s]", (String) getPropertyValue(ELEMENT_CLASS_FIELD)));
        }
    }

    public String getElementClass() {
        return elementClass == null ? "" : elementClass.getCanonicalName();
    }

    /**
     * Appelé lorsque l'utilisateur modifie la sélection.
     *
     * @param expression le nom de la méthode appelée.
     */
    @XmlAttribute(name = ON_SELECTION_CHANGED_EVENT)
    @Description("Evénement appelé lorsque l'utilisateur sélectionne de nouveaux éléments.")
    public void setOnSelectionChanged(String expression) {
        setEventHandler(ON_SELECTION_CHANGED_EVENT, expression);
    }

    public String getOnSelectionChanged() {
        return getEventHandlerAsString(ON_SELECTION_CHANGED_EVENT);
    }

    /**
     * Spécifie la propriété potentiellement en liaison bidirectionnelle dont la valeur sera réactualisée si sa navigation valide.
     *
     * @param expression l'expression de liaison indiquant la chemin menant à vers la propriété.
     *
     * @exception IllegalArgumentException si l'expression de liaison est indéfinie.
     */
    @XmlAttribute(name = SELECTED_VALUES_FIELD)
    @Description("Récupère la sélection de l'utilisateur sous forme de liste")
    @Updatable
    @ExpectedType(type = ArrayList.class)
    public void setSelectedValues(String expression) {
        setProperty(SELECTED_VALUES_FIELD, expression)
                .setUpdatable(true)
                .setOnUpdateRequest((sender) -> {
                    ArrayList<Object> list = new ArrayList<>();
                    // Row indices come from the view, so each maps directly to a model entry only
                    // while the table is neither sorted nor filtered.
                    Arrays.stream(table.getSelectedRows()).forEach((i) -> list.add(model.getContentAt(i)));
                    ((DataBinding) getProperty(SELECTED_VALUES_FIELD)).setValue(list);
                });
    }

    public String getSelectedValues() {
        return "#{}";
    }

    /**
     * The model is created only once; later data changes go through setContent in the display
     * handler.
     */
    private void tryToSetModel() {
        if ((elementClass != null && hasProperty(DATA_SOURCE_FIELD))) {
            List<?> baseModel = getPropertyValue(DATA_SOURCE_FIELD);
            if (baseModel != null && model == null) {
                // The unchecked List cast of the dataSource value throws ClassCastException if the
                // binding yields another collection type.
                model = new SLTableModel(null, baseModel, elementClass);
                table.setModel(model);
            }
        }
    }

    public TableModel getModel() {
        return table.getModel();
    }

    /**
     * Appelé lorsque l'utilisateur change la sélection de liste.
     *
     * @param e l'objet représentant l'état de la sélection.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag are ignored so the handler fires once per completed
        // change; the first changed index is passed as the event id.
        if (!e.getValueIsAdjusting())
            tryCalling(ON_SELECTION_CHANGED_EVENT, new AWTEvent(e.getSource(), e.getFirstIndex()) {
            });
    }
}
