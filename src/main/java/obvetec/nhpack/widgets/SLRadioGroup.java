/*
 * Lays out SLRadioButton children top to bottom in a JPanel and joins them in one ButtonGroup, so
 * at most one stays selected. Each registered button gets an item listener that fires the group's
 * onCheckChanged handler when that button becomes selected. Children of other types are reported
 * on standard error and not added.
 */
package obvetec.nhpack.widgets;

import java.awt.event.ItemEvent;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType()
public class SLRadioGroup extends SLContainer{

    public final static String ON_CHECK_CHANGED_EVENT = "onCheckChanged";
    
    private final ButtonGroup buttonsGroup;

    public SLRadioGroup(){
        super(new JPanel());
        registerEvent(ON_CHECK_CHANGED_EVENT);
        // BoxLayout needs a reference to the panel it lays out, so the panel is passed both as
        // target and as owner.
        getContentPanel().setLayout(new BoxLayout(getContentPanel(), BoxLayout.Y_AXIS));
        buttonsGroup = new ButtonGroup();
    }
    
    @Override
    public void register(SLWidgetNode button){
        try{
            // The cast picks the private SLRadioButton overload. If it fails, the child is neither
            // registered nor added to the panel.
            register((SLRadioButton)button);
        }catch(ClassCastException ex){
            System.err.println("[NHPack][SLRadioGroup][BadComponentType]"
                    + "Expected SLRadioButton got " + button.getClass().getSimpleName());
        }
    }
    
    private void register(SLRadioButton button){
        super.register(button);
        button.addItemListener(ie -> callIfChanged(ie));
        addToPanel(button.getComponent());
    }
    
    private void callIfChanged(ItemEvent ie){
        // Switching buttons in a ButtonGroup fires DESELECTED on the old button and SELECTED on
        // the new one. Filtering on SELECTED runs the handler once per switch.
        if(ie.getStateChange() == ItemEvent.SELECTED){
            tryCalling(ON_CHECK_CHANGED_EVENT, ie);
        }
    }
    
    private void addToPanel(AbstractButton b){
        getContentPanel().add(b);
        // The panel shows the button; the group enforces mutual exclusion with the buttons already
        // added.
        buttonsGroup.add(b);
    }
    
    private JPanel getContentPanel(){
        return getComponent();
    }
    
    @XmlAttribute(name="onCheckChanged")
    public void setOnCheck(String value){
        setEventHandler(ON_CHECK_CHANGED_EVENT, value);
    }
    
    
    public String getOnCheck(){
        return getEventHandlerAsString(ON_CHECK_CHANGED_EVENT);
    }

}
