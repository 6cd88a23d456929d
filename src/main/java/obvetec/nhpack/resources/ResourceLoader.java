package obvetec.nhpack.resources;

import java.io.InputStream;
import java.net.URL;

/**
 * Sous-classe de la représentation d'un classLoader permettant de tester
 * d'éventuelles exceptions pouvant se produire lors de son exécution. Cette
 * classe permet de définir un classloader associé à l'application mais pouvant
 * être réutilisé par les autres classes
 */
public class ResourceLoader extends MyClassLoader {

    /**
     * @param resource le chemin de la ressource à charger
     * @return L'entrée de la ressource
     */
    public InputStream loadResourceAsStream(String resource){
        InputStream resourceStream = getResourceAsStream(convertToRealPath(resource));
        assertNotNull(resourceStream, resource);
        return resourceStream;
    }

    /**
     * Convertit le chemin de la ressource reçu en paramètre vers le chemin réel
     * de la ressource sur la machine
     * @param resource La <code>String</code> représentant le chemin symbolique de
     * la ressource
     * @return La représentation Path de la ressource
     */
    private String convertToRealPath(String resource){
        // Turns a dotted name into a path and keeps the last dot as the extension: "a.b.txt"
        // becomes "a/b.txt" on every system, as class loaders take "/" only.
        String replacedResource = resource.replace('.', '/');
        int lastPointIndex = replacedResource.lastIndexOf('/');
        // A name with no dot is looked up as is, and is then reported as not found.
        if (lastPointIndex < 0) {
            return resource;
        }
        return replacedResource.substring(0, lastPointIndex) + '.'
                + replacedResource.substring(lastPointIndex + 1);
    }

    /**
     * @param resource le chemin de la ressource à charger
     * @return L'URL de la ressource
     */
    public URL loadResourceAsUrl(String resource){
        // Unlike loadResourceAsStream, the name is passed as is, with no dot-to-path conversion.
        URL url = getResource(resource);
        assertNotNull(url, resource);
        return url;
    }

    /**
     * Vérifie si un objet est définit
     * @param resourceStream L'objet à vérifier
     * @param resource Le chemin de la ressource contenant l'objet chargé
     */
    private void assertNotNull(Object resourceStream, String resource) {
        // Turns a missing resource into an IllegalArgumentException naming the requested path
        // instead of returning null.
        if (resourceStream == null) {
            throw new IllegalArgumentException(String.format("Impossible de trouver La "
                    + " ressource [%s]", resource));
        }
    }
}
