package obvetec.nhpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import obvetec.nhpack.datasources.SLPackJAXBXMLReader;
import obvetec.nhpack.widgets.SLWidgetNode;
import obvetec.nhpack.widgets.SLWindow;

import java.awt.Component;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class WindowsTest {

    public static class Controller {
        private String name = "Ada";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** Exécute l'action sur le fil de Swing et rend son résultat. */
    public static <T> T edt(Callable<T> action) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(action.call());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        return result.get();
    }

    public static <T extends Component> T component(SLWindow window, int child) {
        return ((SLWidgetNode) window.getChild(child)).getComponent();
    }

    @Test
    void windowReadFromXmlShowsItsControllerValues() throws Exception {
        String xml = "<SLWindow title='Fiche' controller='obvetec.nhpack.WindowsTest$Controller'>"
                + "<Children><SLLabel text='#{name}'/></Children></SLWindow>";
        SLWindow window = edt(() -> {
            SLWindow w = new SLPackJAXBXMLReader().importFrom(xml);
            w.refresh();
            return w;
        });
        JLabel label = component(window, 0);
        assertEquals("Ada", label.getText());
    }
}
