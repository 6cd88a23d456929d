package obvetec.nhpack.widgets.models;

import obvetec.nhpack.utils.ReferenceValidator;

import java.util.TreeMap;

/**
 * Fournit une classe qui sera utilisé pour spécialiser
 * la conversion de la valeur d'une colonne lorsque
 * celle-ci contient des objets primitifs.
 */
public class PrimitivesClassMapper {
    
    /**
     * Keys are the names Class.getName gives primitives, such as "int". A primitive missing from
     * this table makes map return null.
     */
    private static final TreeMap<String, Class<?>> DICTIONARY = buildDictionary();
    
    /**
     * Retourne la classe boxée associée pour un type primitif.
     * @param primitiveType le type primitif dont on 
     * recherche la classe encapsulant associée.
     * @return la classe <b>boxée</b> associée à primitiveType.
     * @throws IllegalArgumentException si le type
     * ne correspond pas à un type primitif.
     */
    public static Class<?> map(Class<?> primitiveType){
        // Rejects null before isPrimitive is called on it.
        ReferenceValidator.assertNotNull(primitiveType, "Le paramètre primitiveType est indéfini");
        if(primitiveType.isPrimitive())
            return DICTIONARY.get(primitiveType.getName());
        // A boxed or reference type, such as Integer.class, is refused rather than returned
        // unchanged, so callers test isPrimitive first.
        throw new IllegalArgumentException(primitiveType.getName() + " n'est pas un type primitif");
    }
    
    private static TreeMap<String, Class<?>> buildDictionary(){
        final TreeMap<String, Class<?>> result = new TreeMap<>();
            
        result.put(int.class.getName(), Integer.class);
        result.put(long.class.getName(), Long.class);
        result.put(float.class.getName(), Float.class);
        result.put(double.class.getName(), Double.class);
        result.put(char.class.getName(), Character.class);
        result.put(boolean.class.getName(), Boolean.class);
        result.put(byte.class.getName(), Byte.class);
        result.put(short.class.getName(), Short.class);
        
        return result;
    }
    
}
