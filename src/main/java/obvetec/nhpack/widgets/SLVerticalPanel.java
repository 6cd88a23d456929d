package obvetec.nhpack.widgets;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SLVerticalPanel")
public class SLVerticalPanel extends SLFlowPanel{

    public SLVerticalPanel(){
        // Orientation value 1 is passed to SLFlowPanel; SLInclude passes 0.
        super(1);
    }

}
