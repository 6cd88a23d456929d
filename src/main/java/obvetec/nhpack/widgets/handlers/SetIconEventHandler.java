/*
 * Event handler that puts an image on a widget's component. Each call reads the widget's "icon"
 * property, resolves it through a shared resource loader to a URL, and writes a new ImageIcon into
 * the component's "icon" bean attribute.
 */
package obvetec.nhpack.widgets.handlers;

import obvetec.nhpack.binding.BeanAttributeDataBinding;
import obvetec.nhpack.binding.EventHandler;
import obvetec.nhpack.resources.ResourceLoader;
import obvetec.nhpack.widgets.SLWidgetNode;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Elément d'aide permettant l'affichage d'une icône
 * dans un composant graphique.
 */
public class SetIconEventHandler implements EventHandler {    

    private final SLWidgetNode component;
    private final BeanAttributeDataBinding<Icon> bean; 
    /**
     * Static, so one loader serves every instance.
     */
    private static final ResourceLoader loader = new ResourceLoader();

    public SetIconEventHandler(SLWidgetNode node) {
        this.component = node;
        // Binds the "icon" bean attribute of the widget's component, so setValue writes the icon
        // onto that component.
        this.bean = new BeanAttributeDataBinding<>(node.getComponent(), "icon");
        // Update requests on this binding do nothing; the icon is written only from call.
        this.bean.setOnUpdateRequest(o -> {});
    }

    @Override
    public void call(Object sender) {
        // The property is read at call time, so each call uses the icon path current at that
        // moment.
        URL url = loader.loadResourceAsUrl(this.component.getPropertyValue("icon"));
        this.bean.setValue(new ImageIcon(url));
    }
}
