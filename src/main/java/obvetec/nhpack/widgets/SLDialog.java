/*
 * Modal dialog window that becomes visible on the Swing event thread.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SLDialog")
@Description("Affiche une boite de dialogue modale dont l'affichage empêche le dialogue avec d'autres fenêtres. "
	+ "Contrairement aux fenêtres classiques, une boite de dialogue n'apparait pas dans la barre des tâches.")
public class SLDialog extends SLWindow implements Runnable {

	private final transient JDialog dialog = super.getComponent();

	public SLDialog() {
		super(new JDialog());
		dialog.setTitle("SLPack 2.0");
		dialog.setModal(true);
		setVisible("false");
	}

	@Override
	public void show() {
		// invokeLater returns at once, so the display request below runs before run() makes the
		// dialog visible.
		SwingUtilities.invokeLater(this);
		requestDisplay(this);
	}

	@Override
	public void run() {

		setVisible("true");
		// Display is requested again once the dialog has been made visible.
		requestDisplay(this);
	}

}
