package example;

import obvetec.nhpack.NHPack;

/**
 * Exemple : charge la fenêtre principale décrite dans example/main.xml et l'affiche.
 */
public class ExampleApp {

    public static void main(String[] args) {
        // NHPack is one shared instance. The path "example.main.xml" names the resource
        // example/main.xml.
        NHPack app = NHPack.getInstance();
        // Le contrôleur est nommé par l'attribut controller de la fenêtre
        app.loadMainWindow("example.main.xml");
        // Refused with NHPackException if no main window has been loaded.
        app.showMainWindow();
    }
}
