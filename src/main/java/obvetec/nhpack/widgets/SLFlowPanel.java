/*
 * Container that lays its children out with BoxLayout along an axis chosen by the subclass, adding
 * each registered child's component in order; its controller attribute names a class whose
 * instance becomes the data context.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.nhpack.resources.MyClassLoader;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Conteneur proposant différentes disposition L</BR> Les composants peuvent être disposés
 * horizontalement ou verticalement
 */
public abstract class SLFlowPanel extends SLContainer {

	public static final String CONTROLLER_FIELD = "controller";
	public static final String ORIENTATION_FIELD = "orientation";

	private final JPanel panel = getComponent();

	public SLFlowPanel(int orientation) {
		super(new JPanel());
		// BoxLayout must be given the same panel it lays out.
		panel.setLayout(new BoxLayout(panel, orientation));

	}

	public void setController(String classPath) {
		MyClassLoader loader = new MyClassLoader();
		// The new instance becomes the data context, which SLContainer passes to every child.
		setDataContext(loader.createClassInstance(classPath));

	}

	@XmlAttribute(name = CONTROLLER_FIELD, required = true)
	@Description("La controlleur de la vue exprimée en chemin absolue (format java)")
	public String getController() {
		// Requires a controller to have been set; with a null data context this call throws
		// NullPointerException.
		return getDataContext().getClass().getCanonicalName();
	}

	@Override
	public void register(SLWidgetNode node) {
		super.register(node);
		// Adds the encapsulated component, e.g. SLArray's scroll pane, so panel order follows
		// registration order.
		panel.add(node.getComponentEncapsulated());
	}
}
