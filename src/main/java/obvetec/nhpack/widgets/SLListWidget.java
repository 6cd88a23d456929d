/*
 * Base for list-style widgets. It registers the onSelectionChanged event and exposes its handler
 * as an XML attribute. At display time it turns the dataSource property into a list model.
 * Subclasses only supply setModel to install that model in their component.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.nhpack.widgets.models.SLListBoxModel;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.xml.bind.annotation.XmlAttribute;

public abstract class SLListWidget extends SLWidgetNode{

    public final static String DATA_SOURCE_FIELD = "dataSource";
    
    public final static String ON_SELECTION_CHANGED_EVENT = "onSelectionChanged";

    public SLListWidget(Component c){
        super(c);
        // Registering in the constructor gives every subclass the event slot before XML sets a
        // handler for it.
        registerEvent(ON_SELECTION_CHANGED_EVENT);
    }
    
    public abstract void setModel(ComboBoxModel<Object> model);
    
    @XmlAttribute( name = DATA_SOURCE_FIELD, required = true)
    @Description("Indique la liste des données à afficher.")
    @ExpectedType(type = ArrayList.class)
    public String getDataSource(){
        return "#[]";
    }
    
    public void setDataSource(String expression){
        setProperty(DATA_SOURCE_FIELD, expression)
                .setOnDisplayRequest(s -> setModel(new SLListBoxModel(getPropertyValue(DATA_SOURCE_FIELD)))); 
    }
    
    @XmlAttribute(name = ON_SELECTION_CHANGED_EVENT)
    @Description("Evénement déclenché lorsque la sélection de l'utilisateur change.")
    public String getOnSelectionChanged(){
        return getEventHandlerAsString(ON_SELECTION_CHANGED_EVENT);
    }
    
    public void setOnSelectionChanged(String expression){
        setEventHandler(ON_SELECTION_CHANGED_EVENT, expression);
    }
    
    
}
