/*
 * Text input bound both ways. The text property is written to the JTextField on display and read
 * back from it on update. The columnCount property sets the field's column count, which Swing uses
 * for its preferred width. The second constructor lets subclasses such as SLPasswordField supply
 * their own JTextField.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.cg.sldocannotation.Updatable;
import obvetec.nhpack.binding.EventHandler;

import javax.swing.JTextField;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Champ de saisie de texte en clair
 */
@XmlType(name = "SLTextField")
@Description("Ce composant permet à l'utilisateur d'encoder du texte en clair.\n" +
             "Pour encoder un mot de passe, utilisez le composant <a href='SLPasswordField.html'>SLPasswordField</a>.")
public class SLTextField extends SLWidgetNode{

  public final static String TEXT_FIELD = "text";
 
  public final static String COLUMN_FIELD = "columnCount";
  
  private final transient JTextField textField;
  
  public SLTextField(){
    this(new JTextField());
  }



  public SLTextField(JTextField component){
    super(component);
    textField = component;
    // Defaults of empty text and 30 columns give both properties a value and handlers even when
    // XML omits them.
    setText("");
    setColumnCount("30");
  }
	
  public final void setText(String value){
    // tryCalling runs update handlers before an event handler, so a handler sees the text the user
    // typed; display handlers after it push any change back to the field.
    setProperty(TEXT_FIELD, value)
      .setOnDisplayRequest(sender -> textField.setText(getPropertyValue(TEXT_FIELD)))
       .setOnUpdateRequest(sender -> setPropertyValue(TEXT_FIELD, textField.getText()));
  }
	
  @XmlAttribute(name = COLUMN_FIELD )
  @Description("Indique le nombre de caractères utilisés pour calculer la largeur finale du composant. "
    + "Ce paramètre peut ne pas être pris en compte selon la stratégie de mise en forme (layout).")
  @ExpectedType( type = Integer.class)
  public String getColumnCount(){
    // The stored value is cast to Integer and formatted back to decimal text for the XML
    // attribute.
    return Integer.toString((Integer)getProperty(COLUMN_FIELD).getValue());
  }
  
  public final void setColumnCount(String value){
    setProperty(COLUMN_FIELD, value)
      .setOnDisplayRequest(new EventHandler(){
	  @Override
	  public void call(Object sender){
	    textField.setColumns((Integer)getProperty(COLUMN_FIELD).getValue());
	    // revalidate queues a new layout pass, so the width derived from the new column count is
	    // applied.
	    textField.revalidate();
	  }});
  }
  
  @XmlAttribute(name = TEXT_FIELD)
  @Description("Récupère le texte encodé par l'utilisateur.")
  @Updatable
  public String getText(){
    return getPropertyValue(TEXT_FIELD);
  }
	
}
