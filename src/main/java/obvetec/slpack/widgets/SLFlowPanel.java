package obvetec.slpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.slpack.resources.MyClassLoader;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Implémente un panneau prenant en compte les préférences en matière de taille et de hauteurs.
 * La direction du layout dépend de la direction indiquée dans la constructeur.
 */
public abstract class SLFlowPanel extends SLContainer {

    /**
     * Attribute names; orientation is fixed by the subclass constructor.
     */
    public static final String CONTROLLER_FIELD = "controller";
    public static final String ORIENTATION_FIELD = "orientation";

    private final JPanel panel;
    private final BoxLayout layout;

    /**
     * Crée le panneau et spécifie la disposition du contenu.
     *
     * @param orientation l'axe de disposition tel que défini par <code>BoxLayout</code>.
     */
    public SLFlowPanel(int orientation) {
        super(new JPanel());
        panel = (JPanel) getComponent();
        // BoxLayout needs the panel it lays out, so it is built after the panel is obtained.
        layout = new BoxLayout(panel, orientation);
        panel.setLayout(layout);
    }

    /**
     * Associe le panneau à un contrôleur.
     *
     * @param classPath l'attribut définissant le contrôleur de la vue. Cette expression doit être un
     * chemin absolue menant vers une classe.
     */
    public void setController(String classPath) {
        MyClassLoader loader = new MyClassLoader();
        // The new controller becomes the data context of this panel and, through setDataContext,
        // of all its children.
        setDataContext(loader.createClassInstance(classPath));
    }

    @XmlAttribute(name = CONTROLLER_FIELD, required = true)
    @Description("La controlleur de la vue exprimée en chemin absolue (format java)")
    public String getController() {
        // Throws NullPointerException if no controller has been set.
        return getDataContext().getClass().getCanonicalName();
    }

    /**
     * Inscrit un widget dans le containeur et l'ajoute au panneau.
     *
     * @param node le noeud à inscrire dans le panneau.
     */
    @Override
    public void register(SLWidgetNode node) {
        // The child is bound first, then its wrapper component, a scroll pane for SLArray, is
        // added in registration order.
        super.register(node);
        panel.add(node.getComponentEncapsulated());
    }
}
