/*
 * Multi-selection list widget. SLListWidget refills its model from the data source on display. The
 * selected items are copied into the "selectedValues" property on update requests. Each finished
 * selection change fires the onSelectionChanged handler.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.cg.sldocannotation.Updatable;
import obvetec.nhpack.binding.EventHandler;

import java.awt.AWTEvent;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Correspond à un JList
 */
@XmlType(name="SLListBox")
@Description("Composant utilisé pour sélectionner plusieurs éléments simultanément. " +
             "Si l'utilisateur doit sélectionner un seul élément, préférez le composant <a href='SLComboBox.html'>SLComboBox</a>")
public class SLListBox extends SLListWidget implements ListSelectionListener{

  public final static String SELECTED_VALUES_FIELD = "selectedValues";
	
  private final transient JList<Object> list;
	
  public SLListBox(){
    super(new JList<>());
    list = getComponent();
    // The instance listens to its own list, so valueChanged can route selection changes into the
    // event mechanism.
    list.addListSelectionListener(this);
  }
	
  @Override
  public void setModel(ComboBoxModel<Object> model){
    // JList accepts the ComboBoxModel directly because every ComboBoxModel is also a ListModel.
    list.setModel(model);
  }
	
  @XmlAttribute(name="selectedValues")
  @Description("Récupère les éléments sélectionnés par l'utilisateur.")
  @Updatable
  @ExpectedType(type = ArrayList.class)
  public String getSelectedValues(){
    return "#{}";
  }
	
  public void setSelectedValues(String expression){
    setProperty(SELECTED_VALUES_FIELD, expression)
	.setOnUpdateRequest(new EventHandler(){
	    @Override
	    public void call(Object sender){
	      // getSelectedValuesList gives the selected items in list order, and an empty list when
	      // nothing is selected.
	      setPropertyValue(SELECTED_VALUES_FIELD, list.getSelectedValuesList());
	    }
	  });
  }

  @Override
  public void valueChanged(ListSelectionEvent e){
    // Events fired while the user is still dragging the selection are skipped, so the handler runs
    // once per finished change.
    if(e.getValueIsAdjusting())
      return;
    // AWTEvent is abstract, so an empty anonymous subclass wraps the list as source, with the
    // first changed index in the id slot.
    tryCalling(ON_SELECTION_CHANGED_EVENT, new AWTEvent(e.getSource(), e.getFirstIndex()){});
  }

}
