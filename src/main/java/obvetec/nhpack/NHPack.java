package obvetec.nhpack;

import obvetec.nhpack.datasources.SLPackJAXBXMLReader;
import obvetec.nhpack.datasources.SLPackReader;
import obvetec.nhpack.exceptions.NHPackException;
import obvetec.nhpack.resources.ResourceLoader;
import obvetec.nhpack.utils.ReferenceValidator;
import obvetec.nhpack.utils.StringHelper;
import obvetec.nhpack.widgets.SLMainWindow;
import obvetec.nhpack.widgets.SLWindow;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Application
 */
public class NHPack {

    private static final NHPack INSTANCE;

    static {
        // Built before the look and feel is set, so the constructor must not create Swing
        // components.
        INSTANCE = new NHPack();

        // Have the OS look and feel if possible
        try {
            // Failure is ignored on purpose; Swing then keeps its default look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            // The L'n F setup failed, using the default...
        }
    }

    /**
     * Retourne la seule instance de NHPack de l'application
     *
     * @return
     */
    public static NHPack getInstance() {
        return INSTANCE;
    }

    private final transient SLPackReader reader;
    private final transient ResourceLoader loader = new ResourceLoader();
    /**
     * Keyed by resource path; loading the same path again replaces the cached window.
     */
    private final transient HashMap<String, SLWindow> windows;
    private transient SLMainWindow mainWindow;

    /**
     * Crée une nouvelle application
     */
    public NHPack() {
        reader = new SLPackJAXBXMLReader();
        windows = new HashMap<>();
    }

    /**
     * Charge la ressource nommée dans les fenêtres de l'application
     *
     * @param resourceFilePath Chemin local vers la ressource .SLXML de la
     * fenêtre à charger
     * @param controller
     * @return la fenêtre chargée
     */
    public SLWindow loadWindow(String resourceFilePath, Object controller) {
        // The controller is checked before loading, so a null controller never triggers resource
        // reading.
        ReferenceValidator.assertNotNull(controller, "[NHPack]La référence sur le controleur est indéfinie");

        SLWindow window = this.loadWindow(resourceFilePath);
        window.setDataContext(controller);

        return window;
    }

    /**
     *
     * @param resourceFilePath Chemin local vers la ressource .SLXML de la
     * fenêtre à charger
     * @return la fenêtre chargée
     */
    public SLWindow loadWindow(String resourceFilePath) {
        assertPathNotNullOrWhiteSpace(resourceFilePath);

        try {
            try (InputStream resourceStream = loader.loadResourceAsStream(resourceFilePath)) {
                // Always re-reads and replaces any cached window for this path; showWindow reuses
                // the cache instead.
                windows.put(resourceFilePath, reader.importFrom(resourceStream));
            }
        } catch (IOException ex) {
            // I/O failures become unchecked so callers need no throws clause.
            throw new IllegalArgumentException("Impossible de lire la ressource " + resourceFilePath, ex);
        }

        return windows.get(resourceFilePath);
    }

    private void assertPathNotNullOrWhiteSpace(String resourceFilePath) {
        StringHelper.assertStringNotNullOrWhiteSpace(resourceFilePath, "Le chemin vers la ressource ne peut être vide");
    }

    /**
     * Charge la fenêtre principale de l'application
     *
     * @param resourceFilePath
     * @return la fenêtre chargée
     */
    public SLWindow loadMainWindow(String resourceFilePath) {
        // Only one main window may exist; a second call throws even if the first is hidden.
        if (this.mainWindow != null) {
            throw new NHPackException("Une fenêtre principale semble avoir été déjà créée. Une application ne peut avoir qu'une seule fenêtre principale.");
        }

        // Throws ClassCastException when the resource does not describe a main window.
        this.mainWindow = (SLMainWindow) this.loadWindow(resourceFilePath);

        this.mainWindow.setExitOnClose();

        return mainWindow;
    }

    /**
     * @return la fenêtre principale de l'application
     */
    public SLMainWindow getMainWindow() {
        return this.mainWindow;
    }

    /**
     * Affiche la fenêtre principale de l'application
     */
    public void showMainWindow() {
        assertMainWindowDefined();

        mainWindow.show();
    }

    private void assertMainWindowDefined() throws IllegalStateException {
        if (mainWindow == null) {
            throw new NHPackException("Votre application ne possède aucune fenêtre principale.");
        }
    }

    /**
     * Affiche la fenêtre de l'application voulue
     *
     * @param resourceFilePath le chemin vers la ressource de la fenêtre.
     */
    public void showWindow(String resourceFilePath) {
        assertPathNotNullOrWhiteSpace(resourceFilePath);

        // Loads on demand; without a controller the window has no data context.
        if (!windows.containsKey(resourceFilePath)) {
            loadWindow(resourceFilePath);
        }

        windows.get(resourceFilePath).show();
    }

    /**
     * Masque la fenêtre identifiée par le chemin de ressource fourni.
     *
     * @param resourceFilePath Le chemin de ressource pour la fenêtre
     */
    public void closeWindow(String resourceFilePath) {
        assertPathNotNullOrWhiteSpace(resourceFilePath);

        // Unlike showWindow, closing never loads, so the window must already have been loaded or
        // shown.
        if (!windows.containsKey(resourceFilePath)) {
            throw new IllegalArgumentException("La fenêtre " + resourceFilePath + " n'a pas été définie");
        }

        windows.get(resourceFilePath).hide();
    }

    /**
     * Force le dessin de la fenêtre principale (propriétés, visibilité, ...)
     */
    public void refreshMainWindow() {
        assertMainWindowDefined();

        mainWindow.refresh();
    }

    /**
     * Force la mise-à-jour d'une fenêtre secondaire par&hellip; son chemin de
     * ressource.
     *
     * @param resourceFilePath Le chemin vers la fenêtre à rafraîchir
     */
    public void refreshWindow(String resourceFilePath) {
        // Gives no path check; an unknown path causes a NullPointerException.
        windows.get(resourceFilePath).refresh();
    }

    /**
     * Affiche un message d'information avec un message.
     * @param title le titre de la boite de dialogue
     * @param message le message à afficher
     */
    public void showInformation(String title, String message) {
        // A null parent centres the dialog on screen and blocks until it is dismissed.
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Affiche un message d'erreur avec un message.
     * @param title le titre de la boite de dialogue
     * @param message le message à afficher
     */
    public void showError(String title, String message) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
