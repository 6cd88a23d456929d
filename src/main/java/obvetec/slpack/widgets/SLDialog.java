package obvetec.slpack.widgets;

import obvetec.cg.sldocannotation.Description;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Représente une boite de dialogue modale. Une boite de dialogue est utile lorsque l'on souhaite imposer
 * un interaction à l'utilisateur tout en préservant l'état de la fenêtre précédent. Si cette fenêtre a pour
 * parent une fênetre principale, alors l'affichage d'une boite de dialogue emêchera toute interaction avec
 * celle-ci car la boite est modale.
 */
@XmlRootElement(name = "SLDialog")
@Description("Affiche une boite de dialogue modale dont l'affichage empêche le dialogue avec d'autres fenêtres. "
        + "Contrairement aux fenêtres classiques, une boite de dialogue n'apparait pas dans la barre des tâches.")
public class SLDialog extends SLTopLevelWindow implements Runnable {

    /**
     * Dialogue instancié par le widget.
     */
    private final transient JDialog dialog;

    /**
     * Crée une boite de dialogue.
     */
    public SLDialog() {
        // The dialog is modal, so making it visible blocks the caller until it closes.
        super(new JDialog());
        dialog = (JDialog) super.getComponent();
        dialog.setTitle("SLPack 2.0");
        dialog.setModal(true);
        // Starts hidden; show makes it visible later on the event dispatch thread.
        setVisible("false");
    }

    /**
     * Affiche la boite.
     */
    @Override
    public void show() {
        // Display is requested once now, before the dialog shows, and once more in run after
        // setVisible, which for a modal dialog returns only when it closes.
        SwingUtilities.invokeLater(this);
        requestDisplay(this);
    }

    /**
     * Affiche la boite de dialogue moyennant le thread event dispatcher.
     */
    @Override
    public void run() {
        setVisible("true");
        requestDisplay(this);
    }
}
