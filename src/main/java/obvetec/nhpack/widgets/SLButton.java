/*
 * Swing push button widget whose text and icon are bound properties applied to the JButton on
 * display requests.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.nhpack.widgets.handlers.SetIconEventHandler;

import javax.swing.JButton;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SLButton")
@Description("Composant représentant un bouton sur lequel l'utilisateur peut appuyer. Le contenu du bouton peut être une image, un texte ou une combinaison des deux.")
public class SLButton extends SLWidgetNode {

	/**
	 * Field initializers run after the super constructor, so this is the JButton passed to super.
	 */
	private final transient JButton button = getComponent();

	public static final String TEXT_FIELD = "text";
	public static final String ICON_FIELD = "icon";

	public SLButton() {
		super(new JButton());
		// Ensures the text property exists from construction, so getText and display work even
		// when no text attribute is set.
		setText("");

	}

	public final void setText(String value) {
		setProperty(TEXT_FIELD, value).setOnDisplayRequest(sender -> button.setText(getText()));
	}

	@XmlAttribute(name = "text")
	@Description("Texte affiché dans le bouton.")
	public String getText() {
		return getPropertyValue(TEXT_FIELD);
	}

	public final void setIcon(String value) {
		// Icon loading is left to SetIconEventHandler, run on each display request.
		setProperty(ICON_FIELD, value).setOnDisplayRequest(new SetIconEventHandler(this));

	}

	@XmlAttribute(name = "icon")
	@Description("Image affichée dans le bouton. Selon la stratégie de mise en forme, les dimensions réelles de l'image peuvent impacteer la taille du composant.")
	public String getIcon() {
		return getPropertyValue(ICON_FIELD);
	}


}
