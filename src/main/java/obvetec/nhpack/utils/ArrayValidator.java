/*
 * Checks that every element of a collection is an instance of a given class, either returning the
 * result or throwing IllegalArgumentException with the class name when any element fails.
 */
package obvetec.nhpack.utils;

import java.util.Collection;

/**
 * Classe présentant quelques fonction pour valider le contenu d'un tableau
 */
public final class ArrayValidator {

    public static void assertElementsOfCollectionAreInstanceOf(Collection<?> collection, Class<?> classOfElements) {
        if (!elementsOfCollectionAreInstanceOf(collection, classOfElements)) {
            throw new IllegalArgumentException(String.format("Les élément du tableau doivent être des objets de [%s]",
                    classOfElements.getCanonicalName()));
        }
    }

    /**
     * An empty collection yields true; a null class falls back to Object, so only null elements
     * then fail, because isInstance(null) is false.
     */
    public static boolean elementsOfCollectionAreInstanceOf(Collection<?> collection, Class<?> classOfElements) {
        if (classOfElements == null) {
            classOfElements = Object.class;
        }
        boolean allElementsAreValid = true;
        for (Object o : collection) {
            allElementsAreValid &= classOfElements.isInstance(o);
        }
        return allElementsAreValid;
    }
}
