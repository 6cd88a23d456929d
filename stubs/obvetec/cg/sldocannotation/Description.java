// Stand-in : remplace l'annotation de documentation du fabricant (non servie par un registre).
package obvetec.cg.sldocannotation;

/**
 * Texte de documentation d'un widget ou d'un attribut XML.
 */
public @interface Description {
    String value();
}
