/*
 * Flow panel whose children are placed left to right in one row, since BoxLayout.X_AXIS is passed
 * to the parent constructor.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;

import javax.swing.BoxLayout;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SLHorizontalPanel")
@Description("Conteneur dont les enfants sont disposés horizontalement ou verticalement."
	+ "Contrairement au panneaux de types grilles dynamiques, la longueur et la hauteur sont pris en compte")
public class SLHorizontalPanel extends SLFlowPanel {

	public SLHorizontalPanel() {
		super(BoxLayout.X_AXIS);

	}
}
