/*
 * Widget node that owns an array of child widgets and keeps them in step with itself. Children set
 * through XML are each registered, which hands them the container's data context and makes it
 * their parent. Data context changes, update and display requests are applied to the container
 * first and then to each child in array order, and ancestor changes pass down through nested
 * containers.
 */
package obvetec.nhpack.widgets;

import obvetec.nhpack.utils.ReferenceValidator;
import obvetec.nhpack.widgets.numbers.SLFloatField;
import obvetec.nhpack.widgets.numbers.SLIntegerField;

import java.awt.Component;
import java.util.Arrays;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Un conteneur est un composant pouvant contenir d'autres composants
 */
public abstract class SLContainer extends SLWidgetNode {

	public SLContainer(Component c) {
		super(c);
	}
	
	/**
	 * Starts empty so the loops below work before setChildren runs.
	 */
	private SLWidgetNode[] children = new SLWidgetNode[0];

	public SLWidgetNode[] getChildren() {
		return children;
	}

	/**
	 * Only the XML element names listed here can appear as children, each mapped to its widget
	 * class.
	 */
	@XmlElementWrapper(name = "Children", required = true)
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
		@XmlElement(name = "SLInclude", type = SLInclude.class),
		@XmlElement(name = "SLRadioButton", type = SLRadioButton.class),
		@XmlElement(name = "SLRadioGroup", type = SLRadioGroup.class)})
	public void setChildren(SLWidgetNode[] children) {
		// The given array itself is kept.
		this.children = children;
		Arrays.stream(this.children).forEach(c ->
		{
			// Subclasses such as SLFlowPanel override register to also add the child's component.
			register(c);
		});

	}

	public SLNode getChild(int index) {
		// An index outside the array throws ArrayIndexOutOfBoundsException.
		return children[index];
	}
	
	
	public void register(SLWidgetNode node) {
		ReferenceValidator.assertNotNull(node, "Noeud à enregistrer indéfini");
		// A null context now is fine; a later setDataContext on the container reaches the
		// children.
		node.setDataContext(getDataContext());
		node.setParent(this);
	}

	@Override
	public void requestUpdate(SLNode sender) {
		super.requestUpdate(sender);
		// Children are updated after the container's own properties.
		Arrays.stream(children).forEach(c -> c.requestUpdate(this));
	}

	@Override
	public void requestDisplay(SLNode sender) {
		super.requestDisplay(sender);
		Arrays.stream(children).forEach(c -> c.requestDisplay(this));
	}

	@Override
	public void setDataContext(Object value) {
		super.setDataContext(value);
		Arrays.stream(children).forEach(c -> c.setDataContext(value));
	}

	
	@Override
	@XmlTransient
	public void setParent(SLNode parent) {
		super.setParent(parent);
		for(SLNode c : children){
			// Children take the ancestor as it stands after the parent change.
			c.changeAncestor(getAncestor());
		}
	}

	@Override
	public void changeAncestor(SLNode value) {
		super.changeAncestor(value);
		// A nested container passes the new ancestor on to its own children.
		for(SLNode c : children){
			c.changeAncestor(value);
		}
	}
}
