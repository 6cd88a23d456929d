package obvetec.slpack.widgets;

import obvetec.cg.sldocannotation.Description;

import javax.swing.BoxLayout;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Implémente un panneau disposant ses composants horizontalement. Ce panneau s'apparente à celui de la classe
 * <code>SLVerticalPanel</code> mais dispose les composants horizontalement sur une ligne.
 */
@XmlRootElement(name = "SLHorizontalPanel")
@Description("Conteneur dont les enfants sont disposés horizontalement ou verticalement."
        + "Contrairement au panneaux de types grilles dynamiques, la longueur et la hauteur sont pris en compte")
public class SLHorizontalPanel extends SLFlowPanel {

    /**
     * Construit un panneau horizontal.
     */
    public SLHorizontalPanel() {
        // X_AXIS places children left to right in registration order, honouring their preferred
        // sizes.
        super(BoxLayout.X_AXIS);
    }
}
