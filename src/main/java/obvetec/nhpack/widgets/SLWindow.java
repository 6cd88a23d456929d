/*
 * Top-level window node built on a java.awt.Window, a new JFrame by default, laid out with
 * GridBagLayout. Registering a child node adds that child's component to the window together with
 * the child's layout constraint object. The controller attribute names a class; an instance of it
 * is created and becomes the data context. show and hide switch the visible property and request a
 * display. The window listener forwards closing and closed events to the onClosing and onClose
 * handlers.
 */
package obvetec.nhpack.widgets;

import obvetec.cg.sldocannotation.Description;
import obvetec.cg.sldocannotation.ExpectedType;
import obvetec.nhpack.exceptions.NHPackException;
import obvetec.nhpack.resources.MyClassLoader;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.Statement;

import javax.swing.JFrame;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SLWindow")
public class SLWindow extends SLContainer implements WindowListener {

    /**
     * The same object as the wrapped component, kept with its Window type so that window-only
     * calls need no cast.
     */
    private final transient Window frame;
    public static final String TITLE_FIELD = "title";
    public static final String CONTROLLER_FIELD = "controller";
    public static final String ON_SHOW_EVENT = "onShow";
    public static final String ON_CLOSING_EVENT = "onClosing";
    public static final String ON_CLOSE_EVENT = "onClose";
    public static final String DEFAULT_TITLE = "Window with SLPack 2.0";

    public SLWindow() {
        // With no argument, a new JFrame is created and wrapped.
        this(new JFrame());
    }

    public SLWindow(Window window) {
        super(window);

        // The three event names are registered in the constructor, before any setOnShow,
        // setOnClosing or setOnClose call can attach a handler to them.
        registerEvent(ON_SHOW_EVENT);
        registerEvent(ON_CLOSING_EVENT);
        registerEvent(ON_CLOSE_EVENT);

        this.frame = window;
        // GridBagLayout matches the GridBagConstraints that child constraint nodes hand to
        // register.
        this.frame.setLayout(new GridBagLayout());
        this.frame.addWindowListener(this);

        // The title property is created at construction, so getTitle returns the default until XML
        // supplies another title.
        this.setTitle(DEFAULT_TITLE);
    }

    public final void setTitle(String value) {
        setProperty(TITLE_FIELD, value)
                .setOnDisplayRequest((sender) -> {
                    try {
                        // The call goes through java.beans.Statement because Window itself has no
                        // setTitle method; Frame and Dialog do. A window type without one fails
                        // here and is rethrown as an NHPackException.
                        Statement setTitleMethod = new Statement(frame, "setTitle", new Object[] { getPropertyValue(TITLE_FIELD) });
                        setTitleMethod.execute();
                    } catch (Exception ex) {

                        throw new NHPackException(
                                "Impossible d'appeler la méthode setTitle à partir de " +
                                frame.getClass().getSimpleName(), ex);
                    }
                });        
    }
    
    @XmlAttribute(name = TITLE_FIELD)
    @Description("Le titre de la fenêtre. Par défaut, Window with SLPack 2.0")
    @ExpectedType(type = String.class)
    public String getTitle() {
        return getPropertyValue(TITLE_FIELD); 
    }
    
    public void setController(String classPath) {
        // A new loader is made on each call; the created instance replaces the data context, which
        // the widget hierarchy also pushes to its layout constraint.
        MyClassLoader loader = new MyClassLoader();
        this.setDataContext(loader.createClassInstance(classPath));
    }
    
    @XmlAttribute(name = CONTROLLER_FIELD, required = true)
    @Description("La controlleur de la vue exprimée en chemin absolue (format java)")
    public String getController() {
        // The name is taken from the data context's class, not from the string passed to
        // setController.
        return this.getDataContext().getClass().getCanonicalName();
    }

    @Override
    public void register(SLWidgetNode node) {
        super.register(node);
        // The child's component goes into the frame with its current constraint object; for a
        // grid-bag child this is its GridBagConstraints.
        this.frame.add(node.getComponentEncapsulated(), node.getLayoutConstraintArgs());
    }

    public boolean isVisible() {
        // Reads the live component rather than the visible property, so the result changes only
        // once a display has applied that property.
        return getComponent().isVisible();
    }

    public void show() {
        this.setVisible("true");
        // The visible property is set first. show issues its own display request only when
        // tryCalling on onShow returns false.
        if (!this.tryCalling(ON_SHOW_EVENT, null))
            this.requestDisplay(this);
    }

    public void setOnShow(String expression) {
        this.setEventHandler(ON_SHOW_EVENT, expression);
    }       

    @XmlAttribute(name = ON_SHOW_EVENT)
    @Description("Méthode du controlleur de vue à appeler avant d'afficher la fenêtre")
    public String getOnShow() {
        return this.getEventHandlerAsString(ON_SHOW_EVENT);
    }

    public void setOnClose(String expression) {
        this.setEventHandler(ON_CLOSE_EVENT, expression);
    }

    @XmlAttribute(name = ON_CLOSE_EVENT)
    @Description("Méthode du controlleur de vue à appeler après la fermeture de la fenêtre")
    public String getOnClose(){
        return this.getEventHandlerAsString(ON_CLOSE_EVENT);
    }

    @XmlAttribute(name = ON_CLOSING_EVENT)
    @Description("Méthode du controlleur de vue à appeler avant la fermeture de la fenêtre")
    public String getOnClosing() {
        return this.getEventHandlerAsString(ON_CLOSING_EVENT);
    }

    public void setOnClosing(String expression) {
        this.setEventHandler(ON_CLOSING_EVENT, expression);
    }

    public void hide() {
        this.setVisible("false");
        // Unlike show, hide always requests a display right after setting the property.
        this.requestDisplay(this);
    }

    /**
     * Opened, iconified, deiconified, activated and deactivated events are ignored; WindowListener
     * requires the methods, so they are empty.
     */
    @Override
    public void windowOpened(WindowEvent e) {
        
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // The AWT event is passed on as the handler's argument, as it is for closed below.
        this.tryCalling(ON_CLOSING_EVENT, e);
    }

    @Override
    public void windowClosed(WindowEvent e) {
        this.tryCalling(ON_CLOSE_EVENT, e);
    }

    @Override
    public void windowIconified(WindowEvent e) {
        
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
        
    }

    @Override
    public void windowActivated(WindowEvent e) {
        
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
        
    }
}
