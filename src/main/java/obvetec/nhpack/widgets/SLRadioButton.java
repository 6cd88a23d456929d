/*
 * Wraps a JRadioButton with bound text, icon and checked properties and an onCheckedChanged event.
 * Text and icon only flow to the button on display. Checked flows both ways: it is written to the
 * button on display and read back from isSelected on update. addItemListener lets outside code
 * watch state changes, as SLRadioGroup does.
 */
package obvetec.nhpack.widgets;

import obvetec.nhpack.widgets.handlers.SetIconEventHandler;

import java.awt.event.ItemListener;

import javax.swing.JRadioButton;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Correspond à un JRadioButton
 */
public class SLRadioButton extends SLWidgetNode{

    /**
     * Litérale du texte
     */
    private static final String TEXT_FIELD = "text";
    
    /**
     * Littérale de l'image
     */
    private static final String ICON_FIELD = "icon";
    
    /**
     * Littérale vu par le modèle
     */
    private static final String CHECKED_FIELD = "checked";
    
    /**
     * Littérale des événements
     */
    private static final String ON_CHECK_CHANGED_EVENT = "onCheckedChanged";
    
    public SLRadioButton(){
        super(new JRadioButton());
        // The event is registered before any XML attribute can set a handler for it.
        registerEvent(ON_CHECK_CHANGED_EVENT);
    }
    
    public final void addItemListener(ItemListener eventHandler){
        getButton().addItemListener(eventHandler);
    }
    
    /**
     * Typed view of the JRadioButton passed to the superclass constructor.
     */
    @XmlTransient
    private JRadioButton getButton(){
        return getComponent();
    }

    @XmlAttribute(name = TEXT_FIELD)
    public String getText(){
        return getPropertyValue(TEXT_FIELD);
    }
    
    public final void setText(String value){
        setProperty(TEXT_FIELD, value)
                .setOnDisplayRequest(s -> getButton().setText(getPropertyValue(TEXT_FIELD))); 
    }
    
    @XmlAttribute(name = ICON_FIELD)
    public String getIcon(){
        return getPropertyValue(ICON_FIELD);
    }
    
    public final void setIcon(String value){
        setProperty(ICON_FIELD, value)
                .setOnDisplayRequest(new SetIconEventHandler(this));
    }
    
    @XmlAttribute(name = CHECKED_FIELD)
    public String getChecked(){
        // The property value is unboxed as a boolean and turned back into "true" or "false" text
        // for the XML attribute.
        return Boolean.toString(getPropertyValue(CHECKED_FIELD));
    }
    
    public final void setChecked(String value){
        // tryCalling runs update handlers before an event handler and display handlers after it.
        // So the button state is copied into the property first, and the possibly changed value is
        // written back afterwards.
        setProperty(CHECKED_FIELD, value)
                .setOnDisplayRequest(s -> getButton().setSelected(getPropertyValue(CHECKED_FIELD)))
                .setOnUpdateRequest(s -> setPropertyValue(CHECKED_FIELD, getButton().isSelected()));
    }
    
    @XmlAttribute(name = ON_CHECK_CHANGED_EVENT)
    public String getOnChecked(){
        return getEventHandlerAsString(ON_CHECK_CHANGED_EVENT);
    }
    
    public final void setOnChecked(String value){
        setEventHandler(ON_CHECK_CHANGED_EVENT, value);
        // An item listener is notified on both selection and deselection, so the handler runs on
        // every state change of the button.
        addItemListener(ae -> tryCalling(ON_CHECK_CHANGED_EVENT, ae));
    }
    
    public void setSelection(boolean value){
        // Sets the button directly without touching the checked property; item listeners still
        // fire if the state actually changes.
        getButton().setSelected(value);
    }

}
