/*
 * Reuses all text and column binding from SLTextField but hands it a JPasswordField, so typed
 * characters are masked.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;

import javax.swing.JPasswordField;
import javax.xml.bind.annotation.XmlType;

/**
 * Champ de saisie de texte caché
 */
@XmlType(name = "SLPasswordField")
@Description("Ce composant permet à l'utilisateur d'encoder du texte caché.\n" +
             "Pour encoder un texte clair, utilisez le composant <a href='SLTextField.html'>SLTextField</a>.")
public class SLPasswordField extends SLTextField{
  
  public SLPasswordField(){
    super(new JPasswordField());
  }
  
}
