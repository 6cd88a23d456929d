/*
 * Checks that windows read from XML bind to their controller and can be shown, refreshed and
 * closed, both directly and through the NHPack singleton. It also checks modal dialogs and message
 * boxes. All Swing work goes to the event dispatch thread through edt or invokeAndWait. edt and
 * component are public static so the widget tests can reuse them. NHPack is a single instance, so
 * the main window loaded here stays loaded for any later test in the same JVM.
 */
package obvetec.nhpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvetec.nhpack.datasources.SLPackJAXBXMLReader;
import obvetec.nhpack.exceptions.NHPackException;
import obvetec.nhpack.widgets.SLWidgetNode;
import obvetec.nhpack.widgets.SLWindow;

import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

public class WindowsTest {

    /**
     * The XML names this class by its binary name with $. Being public static lets it be created
     * from the controller attribute without an outer instance.
     */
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
        // The AtomicReference carries the result out of the lambda, because the lambda can only
        // capture effectively final locals. invokeAndWait blocks until the action has run, so
        // get() sees the stored value.
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(action.call());
            } catch (Exception ex) {
                // Checked exceptions are wrapped because Runnable cannot throw them. invokeAndWait
                // then rethrows them to the test as InvocationTargetException.
                throw new IllegalStateException(ex);
            }
        });
        return result.get();
    }

    public static <T extends Component> T component(SLWindow window, int child) {
        // The generic return type lets callers assign straight to JLabel, JTable and so on. A
        // wrong target type fails with ClassCastException at the assignment. child counts the
        // window's direct children in XML order.
        return ((SLWidgetNode) window.getChild(child)).getComponent();
    }

    /** Un minuteur Swing ferme la boîte de message dès qu'elle paraît et la garde pour le test. */
    private static AtomicReference<JOptionPane> closeMessageWhenShown() {
        // showInformation and showError block the test thread until the box closes, so this timer
        // must be started first. It fires every 50 ms on the Swing thread.
        AtomicReference<JOptionPane> shown = new AtomicReference<>();
        new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                // A message box is recognised by having a JOptionPane as the first component of a
                // showing JDialog's content pane. Disposing that dialog lets the blocked call
                // return, and the timer then stops itself.
                if (w.isShowing() && w instanceof JDialog
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    shown.set((JOptionPane) ((JDialog) w).getContentPane().getComponent(0));
                    w.dispose();
                    ((Timer) e.getSource()).stop();
                }
            }
        }).start();
        return shown;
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

    @Test
    void mainWindowIsUniqueShownRefreshedAndExitsOnClose() throws Exception {
        NHPack app = NHPack.getInstance();
        // This refusal holds only while no main window has been loaded yet. Because NHPack is a
        // singleton, it depends on no earlier test in this JVM having loaded one.
        assertThrows(NHPackException.class, app::showMainWindow);

        SLWindow main = edt(() -> app.loadMainWindow("windows.main.xml"));
        assertSame(main, app.getMainWindow());
        // The main window is flagged to exit on close, so the test ends by hiding it rather than
        // closing it.
        assertTrue(app.getMainWindow().isExitingOnClose());
        SwingUtilities.invokeAndWait(app::showMainWindow);
        assertTrue(main.isVisible());

        ((Controller) main.getDataContext()).setName("Eve");
        SwingUtilities.invokeAndWait(app::refreshMainWindow);
        assertEquals("Eve", ((JLabel) component(main, 0)).getText());

        // A second loadMainWindow is refused while a main window exists, even when the path is the
        // same.
        assertThrows(NHPackException.class, () -> app.loadMainWindow("windows.main.xml"));
        SwingUtilities.invokeAndWait(main::hide);
    }

    @Test
    void windowsByPathAreLoadedShownRefreshedAndClosed() throws Exception {
        NHPack app = NHPack.getInstance();
        Controller controller = new Controller();
        // The path string is the key for the later show, refresh and close calls. The controller
        // passed here takes the place of the data context.
        SLWindow window = edt(() -> app.loadWindow("windows.fiche.xml", controller));
        SwingUtilities.invokeAndWait(() -> app.showWindow("windows.fiche.xml"));
        JLabel label = component(window, 0);
        assertTrue(window.isVisible());
        assertEquals("Ada", label.getText());

        controller.setName("Eve");
        SwingUtilities.invokeAndWait(() -> app.refreshWindow("windows.fiche.xml"));
        assertEquals("Eve", label.getText());

        SwingUtilities.invokeAndWait(() -> app.closeWindow("windows.fiche.xml"));
        assertFalse(window.isVisible());
        // An unknown path is refused with IllegalArgumentException, both when closing and when
        // loading a resource that does not exist.
        assertThrows(IllegalArgumentException.class, () -> app.closeWindow("windows.inconnue.xml"));
        assertThrows(IllegalArgumentException.class, () -> app.loadWindow("windows.absente.xml", controller));
    }

    @Test
    void dialogShowsModalUntilClosed() throws Exception {
        NHPack app = NHPack.getInstance();
        // chargée à la demande, sans contrôleur passé : celui de l'attribut controller
        SwingUtilities.invokeAndWait(() -> app.showWindow("windows.dialog.xml"));
        JDialog dialog = null;
        // Polls for up to 100 × 50 ms, about 5 s, for a showing JDialog titled "Question". dialog
        // stays null if none appears, which makes assertNotNull fail.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && "Question".equals(((JDialog) w).getTitle())) {
                    dialog = (JDialog) w;
                }
            }
        }
        assertNotNull(dialog);
        assertTrue(dialog.isModal());
        assertEquals("Ada", ((JLabel) dialog.getContentPane().getComponent(0)).getText());

        SwingUtilities.invokeAndWait(() -> app.closeWindow("windows.dialog.xml"));
        assertFalse(dialog.isVisible());
    }

    @Test
    void messageBoxesShowTheirMessage() {
        // The timer is started before the call because showInformation does not return until the
        // box is closed.
        AtomicReference<JOptionPane> shown = closeMessageWhenShown();
        NHPack.getInstance().showInformation("Info", "Enregistré");
        assertEquals("Enregistré", shown.get().getMessage());
        // The message type distinguishes showInformation (INFORMATION_MESSAGE) from showError
        // (ERROR_MESSAGE).
        assertEquals(JOptionPane.INFORMATION_MESSAGE, shown.get().getMessageType());

        shown = closeMessageWhenShown();
        NHPack.getInstance().showError("Erreur", "Échec");
        assertEquals("Échec", shown.get().getMessage());
        assertEquals(JOptionPane.ERROR_MESSAGE, shown.get().getMessageType());
    }
}
