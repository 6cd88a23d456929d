package obvetec.slpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.slpack.utils.ReferenceValidator;
import obvetec.slpack.widgets.numbers.SLFloatField;
import obvetec.slpack.widgets.numbers.SLIntegerField;

import java.awt.Component;
import java.util.Arrays;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;

/**
 * Implémente un composant capable de contenir d'autres composants. Les enfants d'un container sont des
 * instances des classes <code>SLWidgetNode</code>. Chaque enfant de la liste est mis à jour par le biais
 * de <code>requestUpdate</code> ou <code>requestDisplay</code>.
 */
public abstract class SLContainer extends SLWidgetNode {

    /**
     * The component becomes the container's own widget; children are attached by register.
     */
    public SLContainer(Component c) {
        super(c);
    }

    /**
     * Starts empty so the request and context loops work before any children are set.
     */
    private SLWidgetNode[] children = new SLWidgetNode[0];

    /**
     * Récupère la liste des composants inscrits dans le containeur.
     *
     * @return la liste des composants inscrit.
     */
    @Description("Contient tous les composants du conteneur. <strong>Cet élément est obligatoire</strong>.")
    public SLWidgetNode[] getChildren() {
        return children;
    }

    /**
     * Défini la liste des composants à inscrire dans le containeur.
     *
     * @param children le tableau d'enfant.
     */
    @XmlElementWrapper(name="Children", required = true)
    @XmlElements({
        @XmlElement(name = "SLButton", type = SLButton.class),
        @XmlElement(name = "SLLabel", type = SLLabel.class),
        @XmlElement(name = "SLTextField", type = SLTextField.class),
        @XmlElement(name = "SLPasswordField", type = SLPasswordField.class),
        @XmlElement(name = "SLIntegerField", type = SLIntegerField.class),
        @XmlElement(name = "SLFloatField", type = SLFloatField.class),
        @XmlElement(name = "SLListBox", type = SLListBox.class),
        @XmlElement(name = "SLComboBox", type = SLComboBox.class),
        @XmlElement(name = "SLArray", type = SLArray.class),
        @XmlElement(name = "SLRichTextArea", type = SLRichTextArea.class),
        @XmlElement(name = "SLHorizontalPanel", type = SLHorizontalPanel.class),
        @XmlElement(name = "SLVerticalPanel", type = SLVerticalPanel.class),
        @XmlElement(name = "SLInclude", type = SLInclude.class)
    })
    public void setChildren(SLWidgetNode[] children) {
        // The array is kept as given, not copied; a null array throws when the stream is built.
        this.children = children;
        // Each child receives the current data context and this node as parent; subclasses may
        // also add the child to their layout.
        Arrays.stream(this.children).forEach((c) -> register(c));
    }

    /**
     * Récupère une référence sur le nième enfant.
     *
     * @param index l'index de l'enfant.
     *
     * @return la référence sur l'enfant à l'index spécifié.
     */
    public SLNode getChild(int index) {
        // An index out of range throws ArrayIndexOutOfBoundsException.
        return children[index];
    }

    /**
     * Inscrit un enfant du widget en lui transmettant le contexte de données et ce noeud comme parent.
     *
     * @param node l'enfant qui doit être associé à ce noeud.
     */
    public void register(SLWidgetNode node) {
        ReferenceValidator.assertNotNull(node, "Noeud à enregistrer indéfini");
        // A child registered before the container has a context receives null and is updated later
        // through setDataContext.
        node.setDataContext(getDataContext());
        node.setParent(this);
    }

    /**
     * Demande à tous les enfants du conteneur d'actualiser leurs propriétés dans le contexte de données.
     *
     * @param sender l'objet à l'origine de la demande.
     */
    @Override
    public void requestUpdate(SLNode sender) {
        // Own properties go first, then each child in array order.
        super.requestUpdate(sender);
        Arrays.stream(children).forEach((c) -> c.requestUpdate(this));
    }

    /**
     * Demande à tous les enfants du conteneur d'actualiser depuis leurs toutes leurs propriétés déclarés
     * dans le contexte de données.
     *
     * @param sender l'objet à l'origine de la demande.
     */
    @Override
    public void requestDisplay(SLNode sender) {
        // Own properties go first, then each child in array order.
        super.requestDisplay(sender);
        Arrays.stream(children).forEach((c) -> c.requestDisplay(this));
    }

    /**
     * Durant l'initialisation d'un container, il est possible qu'il devienne visible à l'utilisateur
     * avant de connaître les objets contenus dans le contexte de données. Ce cas survient quand le contexte
     * dde données est référencé par un objet <code>SLInclude</code>. Dans ce cas, le container peut accepter
     * d'être créé sans liaison de données. Cette méthode permet de changer le contexte alors que le container
     * est affiché et actualiser la liste des enfants. Bien sûr, l'utilisateur devra attendre une requête d'actualisation
     * pour voir la mise à jour de ses composants.
     *
     * @param value la référence sur le contexte de liaison.
     */
    @Override
    public void setDataContext(Object value) {
        // The new context is passed to all children, and through nested containers to every
        // descendant.
        super.setDataContext(value);
        Arrays.stream(children).forEach((c) -> c.setDataContext(value));
    }

}
