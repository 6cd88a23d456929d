/*
 * A JAXB root window whose JFrame can be set to end the application when it is closed.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;

import javax.swing.JFrame;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Fenêtre principale : peut terminer l'application lors de sa fermeture.
 */
@XmlRootElement(name = "SLMainWindow")
@Description("Représente une fenêtre destinée à accueillir un formulaire.")
public class SLMainWindow extends SLWindow{
    
    private final transient JFrame frame;
    
    public SLMainWindow(){
        frame = getComponent();
    }
    
    public void setExitOnClose(){
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    
    public boolean isExitingOnClose(){
        // Reads the frame's close operation, so this is true whenever EXIT_ON_CLOSE is set on the
        // frame by setExitOnClose or otherwise.
        return frame.getDefaultCloseOperation() == JFrame.EXIT_ON_CLOSE;
    }
    
}
