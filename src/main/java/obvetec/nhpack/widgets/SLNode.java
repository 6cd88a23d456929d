package obvetec.nhpack.widgets;

import obvetec.nhpack.binding.EventHandler;

import java.awt.AWTEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.xml.bind.annotation.XmlTransient;

/**
 * JavaBean SLNode : Interface pour la conversion jaxb (doc xml)
 */
public abstract class SLNode extends SLBindable implements MouseListener, FocusListener{

    /**
     * Evenement déclenché lors d'un clic de souris sur le widget.
     */
    public final static String ON_CLICK_EVENT = "onClick";
    /**
     * Evenement déclenché lorsque le widget prend le focus 
     * (il devient "selected").
     */
    public final static String ON_FOCUS_EVENT = "onFocus";
    
    /**
     * Evenement déclenché lorsque le widget perd le focus.
     */
    public final static String ON_BLUR_EVENT = "onBlur";
    
    private SLNode parent;
    
    /**
     * Cached top of the tree; it is filled only when setParent gets a non-null parent.
     */
    private SLNode ancestor;
    
    public SLNode(){
        registerEvent(ON_CLICK_EVENT);
        registerEvent(ON_FOCUS_EVENT);
        registerEvent(ON_BLUR_EVENT);
    }
    
    @XmlTransient
    public void setParent(SLNode parent){
        this.parent = parent;
        if(this.parent != null){
            // Takes the parent's ancestor, or the parent itself if it has none, so the parent must
            // be linked first.
            ancestor = parent.getAncestor();
        }
    }

    @Override
    public final void mouseClicked(MouseEvent me){
        tryCalling(ON_CLICK_EVENT, me);
    }

    @Override
    public void mousePressed(MouseEvent e){
    }

    @Override
    public void mouseReleased(MouseEvent e){
    }

    @Override
    public void mouseEntered(MouseEvent e){
    }

    @Override
    public void mouseExited(MouseEvent e){
    }

    @Override
    public final void focusGained(FocusEvent fe){
        tryCalling(ON_FOCUS_EVENT, fe);
    }

    @Override
    public final void focusLost(FocusEvent fe){
        tryCalling(ON_BLUR_EVENT, fe);
    }

    /**
     * Cette méthode est utilisée pour la délégation des événements.
     * Les données sont mises à jour avant l'appel du gestionnaire,
     * puis réaffichées après.
     * @param eventType type d'événement
     * @param awtEvent événement d'origine
     * @return vrai si un gestionnaire était défini
     */
    public boolean tryCalling(String eventType, AWTEvent awtEvent){
        EventHandler handler = getEventHandler(eventType);
        boolean isHandlerSet = handler != null;
        if(isHandlerSet){
            // Order matters: bound data is read from the widgets before the handler runs, and then
            // shown again after it, so the handler sees and changes current values.
            getAncestor().requestUpdate(this);
            handler.call(getDataContext());
            getAncestor().requestDisplay(this);
        }
        return isHandlerSet;
    }
    
    /**
     * Simule un click sur le composant
     */
    public void click(){
        // Passes null as the event, so click handlers must not depend on it.
        mouseClicked(null);
    }
    
    public void refresh(){
        requestDisplay(this);
    }
    
    public SLNode getAncestor(){
        // A node with no ancestor set acts as its own root.
        return ancestor != null ? ancestor : this;
    }
    
    /**
     * Remplace l'ancêtre du nœud.
     * @param value nouvel ancêtre
     */
    public void changeAncestor(SLNode value){
        ancestor = value;
    }
    
}
