package obvetec.nhpack.el;

import obvetec.nhpack.binding.DataBinding;
import obvetec.nhpack.binding.MethodCallBinding;
import obvetec.nhpack.utils.StringHelper;

import java.util.Collection;
import java.util.TreeMap;

/**
 * Convertit les expressions EL en Java DataBinding basés sur Java Reflection.
 *
 */
public class ExpressionToBindingMapper {

    // Table contenant les expressions à convertir en Java DataBinding grâce à Reflection
    public final transient TreeMap<String, String> dataBindingMap = new TreeMap<String, String>();
    /**
     * Separate table for method expressions; a key can be in both tables, and then the data
     * expression wins in getAsExpression.
     */
    public final transient TreeMap<String, String> methodBindingMap = new TreeMap<String, String>();

    // Analyseur syntaxique
    public final transient ExpressionLanguageParser parser = new ExpressionLanguageParser();


    /**
     * Ajoute une expression associée à une propriété
     * @param key La propriété à laquelle l'expression remplace la <code>value</code>
     * @param elExpression L'expression remplaçant la valeur associée à la clé.
     * L'expression est une <code>String</code> devant respecter la syntaxe
     * suivante : '#{expression}'. Excepté les chaînes de caractères, toute
     * expression doit être entre accolades. Les arguments d'une méthode par
     * exemple doivent être précédé du caractère '#'.
     */
    public void registerDataBinding(String key, String elExpression){
        assertValidKey(key);
        StringHelper.assertStringNotNull(elExpression, "L'expression doit être définie");
        dataBindingMap.put(key, elExpression);
    }

    /**
     * Ajoute une expression associée à une méthode
     * @param key La méthode à laquelle l'expression remplace la <code>value</code>
     * @param elExpression L'expression remplaçant la valeur associée à la clé.
     * L'expression est une <code>String</code> devant respecter la syntaxe
     * suivante : '#{expression}'. Excepté les chaînes de caractères, toute
     * expression doit être entre accolades. Les arguments d'une méthode par
     * exemple doivent être précédé du caractère '#'.
     */
    public void registerMethodBinding(String key, String elExpression){
        assertValidKey(key);
        // Unlike registerDataBinding, the expression is stored without a null check.
        methodBindingMap.put(key, elExpression);
    }

    /**
     * Accesseur en lecture vers la cet expression.
     * @param key La clé dont l'expression doit être retournée
     * @return La <code>String</code> contenant l'expression associée à la clé.
     */
    public String getAsExpression(String key){
        // The data table is checked first, then the method table.
        String result = dataBindingMap.get(key);
        if(result == null){
            result = methodBindingMap.get(key);
        }
        return result;
    }

    /**
     * Procède au "Data binding" en utilisant les expressions contenues dans
     * {@link ExpressionToBindingMapper#dataBindingMap}
     * @param key La clé à laquelle l'expression est associée
     * @param dataContext Le contexte dans lequel l'expression doit être lue
     * @return L'expression associée à la <code>key</code> et dont toutes les
     * données ont été liées via Java Reflection
     */
    public DataBinding<?> mapToDataBinding(String key, Object dataContext){
        assertRegisteredKey(key);
        // Checks only that the key exists in some table, so a key registered as a method is parsed
        // here as a property.
        return parser.parseProperty(getAsExpression(key), dataContext);
    }

    /**
     * Procède au "Data binding" en utilisant les expressions contenues dans
     * {@link ExpressionToBindingMapper#methodBindingMap}
     * @param key La clé à laquelle l'expression est associée
     * @return L'expression associée à la <code>key</code> et dont toutes les
     * données ont été liées via Java Reflection
     */
    public MethodCallBinding mapToMethodCall(String key){
        assertRegisteredKey(key);
        // The method table is read first, as a key can also hold a data expression.
        String expression = methodBindingMap.get(key);
        return parser.parseMethodCall(expression != null ? expression : getAsExpression(key));
    }

    /**
     * Vérifie que la clé reçue en paramètre est valide
     * @param key La clé à vérifer
     * @throws IllegalArgumentException Si la clé n'est pas valide
     */
    private void assertValidKey(String key){
        // Null, empty or blank keys are rejected before they reach the maps.
        if (StringHelper.isStringNullOrWhiteSpace(key))
            throw new IllegalArgumentException("La clé doit être défini et non vide");
    }

    /**
     * Vérifie que la clé reçue en paramètre a été enregistrée
     * @param key La clé à vérifer
     * @throws IllegalArgumentException Si la clé n'a pas été enregistrée
     */
    private void assertRegisteredKey(String key){
        if (!dataBindingMap.containsKey(key) && !methodBindingMap.containsKey(key))
            throw new IllegalArgumentException(
                    "La clé " + key + " n'a pas été enregistrée");
    }

    /**
     * Donne la liste des proriétés contenues dans cet objet
     * @return Une collection contenant l'ensemble des propriétés
     */
    public Collection<String> getPropertiesName(){
        // A live view of the map keys; registrations made later show up in it.
        return dataBindingMap.keySet();
    }
}
