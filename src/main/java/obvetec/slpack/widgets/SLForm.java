package obvetec.slpack.widgets;

import obvetec.cg.sldocannotation.Description;

import javax.swing.JFrame;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Représente une fenêtre principale pourvue d'un layout. Si le composant est le seul à être affiché,
 * il est préférable d'y associer un panel pour ajuster la taille de la fênetre au contenu.
 */
@XmlRootElement(name = "SLMainWindow")
@Description("Représente une fenêtre destinée à accueillir un formulaire.")
public class SLForm extends SLTopLevelWindow {

    private final transient JFrame frame;

    /**
     * Construit la fênetre principale.
     */
    public SLForm() {
        // The frame is the component created by the parent constructor; the cast fails if it is
        // not a JFrame.
        frame = (JFrame) super.getComponent();
    }

    /**
     * Spécifie que la fermeture de la fenêtre (en cliquant sur la croix rouge) implique la fermeture de
     * l'application.
     */
    public void setExitOnClose() {
        // Closing the window then ends the JVM through System.exit.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /**
     * Indique si la fermeture de la fenêtre (en cliquant sur la croix rouge) implique la fermeture de 
     * l'application.
     * 
     * @return true si la stratégie de fermeture implique sa destruction. False si la fenêtre est cachée 
     * ou rendue optionnelle.
     */
    public boolean isExitingOnClose() {
        // False for any other close operation, including the JFrame default of hiding.
        return frame.getDefaultCloseOperation() == JFrame.EXIT_ON_CLOSE;
    }
}
