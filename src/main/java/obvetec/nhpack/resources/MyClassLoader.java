package obvetec.nhpack.resources;

/**
 * Sous-classe de la représentation d'un classLoader permettant de tester
 * d'éventuelles exceptions pouvant se produire lors de son exécution. Cette
 * classe permet de définir un classloader associé à l'application mais pouvant
 * être réutilisé par les autres classes
 */
public class MyClassLoader extends ClassLoader {

    /**
     * Constructeur de la classe
     */
    public MyClassLoader(){
        // Delegates to the context loader of the thread that creates this instance, so classes are
        // found where that thread finds them.
        super(Thread.currentThread().getContextClassLoader());
    }


    /**
     * Retourne une instance de la classe binaire chargée définie par le nom
     * complet de la classe (le nom complet inclut le nom des paquets)
     * @param path Le chemin du code binaire à charger
     * @return correspond à une instance de la classe chargée
     * @throws IllegalArgumentException Si la classe ne peut pas être chargée
     * ou instanciée
     */
    public Object createClassInstance(String path) {
        // Needs a public class with a public no-argument constructor; the catch blocks below turn
        // each failure into IllegalArgumentException.
        Object classInstance;
        Class<?> classDefinition;
        try {
            // charger la définition du code binaire correspondant à la classe
            classDefinition = super.loadClass(path);
            // et en api la méthode newInstance de la classe 
            // crée une nouvelle instance de la classe
            classInstance = classDefinition.newInstance();
        } catch (ClassNotFoundException ex) {
            // renvoi une exception si la classe n'est pas trouvée par le
            // classloader
            throw new IllegalArgumentException("Impossible de charger la classe "
                    + "[" + path + "]", ex);
        } catch (IllegalAccessException ex) {
            // renvoi une exception si la classe est privée 
            throw new IllegalArgumentException("Impossible de charger la classe "
                    + "[" + path + "] : sa visibilité doit être public", ex);
        } catch (InstantiationException ex) {
            // renvoi une exception si la classe n'a pas de constructeur par 
            // defaut
            throw new IllegalArgumentException("Impossible de charger la classe "
                    + "[" + path + "] : elle doit posséder un constructeur par défaut", ex);
        }

        return classInstance;
    }
}
