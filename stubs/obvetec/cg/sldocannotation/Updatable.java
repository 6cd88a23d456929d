// Stand-in : remplace l'annotation de documentation du fabricant (non servie par un registre).
package obvetec.cg.sldocannotation;

/**
 * Marque un attribut XML dont la valeur est réécrite dans le contrôleur.
 */
public @interface Updatable {
}
