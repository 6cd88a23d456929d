/*
 * Keeps the example window's values as bean properties that its widgets read and write, and turns
 * them into a greeting shown in an information box when greet runs. greet only reads fields, so it
 * sees whatever the widgets last passed to the setters.
 */
package example;

import obvetec.nhpack.NHPack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contrôleur de la fenêtre d'exemple : ses accesseurs sont liés aux widgets par #{...}
 */
public class ExampleController {

    private String name = "Alice";
    private int age = 30;
    private String message = "Entrez votre nom et votre âge";
    private final List<String> colors = Arrays.asList("Rouge", "Vert", "Bleu");
    private List<?> selectedColors = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getColors() {
        return colors;
    }

    public List<?> getSelectedColors() {
        return selectedColors;
    }

    public void setSelectedColors(List<?> selectedColors) {
        this.selectedColors = selectedColors;
    }

    /**
     * Appelée par le bouton : les valeurs saisies sont déjà dans le contrôleur.
     */
    public void greet() {
        // With the defaults and nothing picked, this gives "Bonjour Alice (30 ans), couleurs :
        // []", because an empty ArrayList prints as [].
        message = String.format("Bonjour %s (%d ans), couleurs : %s", name, age, selectedColors);
        NHPack.getInstance().showInformation("Exemple NHPack", message);
    }
}
