/*
 * Shows the text property as HTML in a non-editable JTextPane. The property is pushed on each
 * display request, and no update handler reads anything back.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.Updatable;

import javax.swing.JTextPane;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Correspond à un JTextPane
 */
@XmlType(name = "SLRichTextArea")
public class SLRichTextArea extends SLWidgetNode{

  public final static String TEXT_FIELD = "text";
  
  private final transient JTextPane textField;
	
  public SLRichTextArea(){
    super(new JTextPane());
    textField = getComponent();
    textField.setEditable(false);
    // With this content type, setText parses the property value as HTML markup rather than plain
    // text.
    textField.setContentType("text/html");
  }
	
  @XmlAttribute(name = TEXT_FIELD)
  @Description("Récupère le texte encodé par l'utilisateur.")
  @Updatable
  public String getText(){
    return getPropertyValue(TEXT_FIELD);
  }
	
  public final void setText(String value){
    setProperty(TEXT_FIELD, value)
      .setOnDisplayRequest(sender -> textField.setText(getPropertyValue(TEXT_FIELD))); 
  }	
}
