package obvetec.slpack.utils;

import java.util.Collection;

/**
 * Vérificateur de tableaux.
 */
public final class ArrayValidator {
       
    /**
     * Indique si tous les éléments de la collection sont du type spécifié.
     * 
     * @param collection la collection à vérifier.
     * @param classOfElements la classe attendue.
     * 
     * @exception IllegalArgumentException si un élément n'est pas du même type.
     */
    public static void assertElementsOfCollectionAreInstanceOf(Collection<?> collection, Class<?> classOfElements) {
        // A null collection is not checked here and fails inside the loop below, with a
        // NullPointerException rather than IllegalArgumentException.
        if (!elementsOfCollectionAreInstanceOf(collection, classOfElements))
            throw new IllegalArgumentException(String.format("Les élément du tableau doivent être des objets de [%s]", classOfElements.getCanonicalName()));
    }

    /**
     * Indique si tous les éléments de la collection sont du type spécifié.
     * 
     * @param collection la collection à vérifier.
     * @param classOfElements la classe attendue.
     * 
     * @return true si le type correspond sinon false.
     */
    public static boolean elementsOfCollectionAreInstanceOf(Collection<?> collection, Class<?> classOfElements) {
        // A null class falls back to Object, so every non-null element passes and only null
        // elements fail, since isInstance(null) is false.
        if (classOfElements == null)
            classOfElements = Object.class;
        boolean allElementsAreValid = true;
        // The loop does not stop at the first mismatch; an empty collection yields true.
        for (Object o : collection)
            allElementsAreValid &= classOfElements.isInstance(o);
        return allElementsAreValid;
    }
}
