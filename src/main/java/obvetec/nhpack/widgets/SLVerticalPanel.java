package obvetec.nhpack.widgets;

import javax.swing.BoxLayout;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SLVerticalPanel")
public class SLVerticalPanel extends SLFlowPanel{

    public SLVerticalPanel(){
        // Children are laid out top to bottom.
        super(BoxLayout.Y_AXIS);
    }

}
