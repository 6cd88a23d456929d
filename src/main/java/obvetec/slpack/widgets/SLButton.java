package obvetec.slpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.slpack.widgets.handlers.SetIconEventHandler;

import javax.swing.JButton;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Composant représentant un bouton sur lequel l'utilisateur peut appuyer. Le contenu du bouton peut
 * être une image, un texte ou une combinaison des deux. Référez vous à la stratégie de mise en forme
 * pour choisir un agencement idéal.
 */
@XmlType(name="SLButton")
@Description("Composant représentant un bouton sur lequel l'utilisateur peut appuyer. "
        + "Le contenu du bouton peut être une image, un texte ou une combinaison des deux.")
public class SLButton extends SLWidgetNode {
    /**
     * Text and icon are kept as bindings, so the button is refreshed only on a display request.
     */
    private final transient JButton button;
    public static final String TEXT_FIELD = "text";
    public static final String ICON_FIELD = "icon";

    public SLButton() {
        super(new JButton());        
        button = (JButton) getComponent();
        // The text binding is created at construction so getText never fails for an unknown
        // property.
        setText("");
    }

    /**
     * Change le texte du bouton.
     * @param value le texte à afficher sur le bouton.
     */
    public final void setText(String value) {
        // Calling the setter again replaces the binding, and its display handler with it.
        setProperty(TEXT_FIELD, value)
                .setOnDisplayRequest((sender) -> {
                    button.setText((String) getPropertyValue(TEXT_FIELD));
                });
    }

    /**
     * Récupère le texte affiché par le bouton.
     * @return le texte affiché mais le bouton.
     */
    @XmlAttribute(name=TEXT_FIELD)
    @Description("Texte affiché dans le bouton.")
    public String getText() {
        // Returns the bound value, which is the resolved value rather than the expression.
        return (String) getPropertyValue(TEXT_FIELD);
    }

    /**
     * Modifie le contenu de l'image courante.
     *
     * @param value l'image à afficher dans le bouton.
     */
    public final void setIcon(String value) {
        // Icon loading is delegated to a handler that receives this widget.
        setProperty(ICON_FIELD, value)
                .setOnDisplayRequest(new SetIconEventHandler(this));
    }

    /**
     * Récupère l'expression de liaison associée à l'image affiché dans le bouton.
     *
     * @return l'expression de liaison associée à l'image.
     */
    @XmlAttribute(name=ICON_FIELD)
    @Description("Image affichée dans le bouton. "
            + "Selon la stratégie de mise en forme, les dimensions réelles de l'image peuvent impacteer "
            + "la taille du composant.")
    public String getIcon() {
        // Throws IllegalArgumentException if no icon was ever set, since the property is
        // registered only by setIcon.
        return (String) getPropertyValue(ICON_FIELD);
    }
}
