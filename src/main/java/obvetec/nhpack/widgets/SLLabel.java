/*
 * Wraps a JLabel whose text and icon are bound properties set from XML attributes. Each setter
 * stores the value as a property and attaches a display handler that writes it into the label. No
 * update handler is attached, so nothing is read back from the label.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.nhpack.widgets.handlers.SetIconEventHandler;

import javax.swing.JLabel;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Correspond à un JLabel
 */
@XmlType( name = "SLLabel")
@Description("Composant utilisé pour afficher un message à l'utilisateur sous forme de texte, d'image ou des deux.")
public class SLLabel extends SLWidgetNode{
	
  public final static String TEXT_FIELD = "text";
  public final static String ICON_FIELD = "icon";
	
  private final transient JLabel label;
	
  public SLLabel(){
    super(new JLabel(""));
    label = getComponent();
    // Starting with an empty text gives the label a text property and display handler even when
    // XML sets no text.
    setText("");
  }
	
  @XmlAttribute(name = TEXT_FIELD )
  @Description("Texte affiché par l'étiquette.")
  public String getText(){
    return getPropertyValue(TEXT_FIELD);
  }
	
  public final void setText(String value){
    // The handler calls getText at display time, so the label shows the current property value,
    // not the argument captured here.
    setProperty(TEXT_FIELD, value)
      .setOnDisplayRequest(s -> label.setText(getText())); 
  }
  
  @XmlAttribute(name = ICON_FIELD )
  @Description("Image affichée par l'étiquette. Selon la stratégie de mise en forme, les dimensions réelles de l'image impactent la taille du composant.")
  public String getIcon(){
    return getPropertyValue(ICON_FIELD);
  }
  
  public final void setIcon(String value){
    setProperty(ICON_FIELD, value)
      .setOnDisplayRequest(new SetIconEventHandler(this));
  }
}
