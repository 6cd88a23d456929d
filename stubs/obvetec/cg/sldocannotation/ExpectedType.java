// Stand-in : remplace l'annotation de documentation du fabricant (non servie par un registre).
package obvetec.cg.sldocannotation;

/**
 * Type attendu de la valeur d'un attribut XML.
 */
public @interface ExpectedType {
    Class<?> type();
}
