package obvetec.nhpack.el;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encapsule une règle morphologique du langage d'expression du framework.
 *
 */
public class Lexem {

    private final transient int identifier;
    private final transient Pattern definition;
    /**
     * Holds the state of the last match() so getLastMatch() can read it; this makes a Lexem unsafe
     * to share between threads.
     */
    private transient Matcher matcher;

    /**
     * Constructeur de la classe
     * @param identifier l'identifiant attribué à ce Lexème
     * @param value représente une précision lexicale attribuée aux lexèmes.
     * Ces précisions sont utilisées lors de l'analyse syntaxique du flux
     * d'entrée
     */
    public Lexem(int identifier, Pattern value) {
        this.identifier = identifier;
        this.definition = value;
    }

    /**
     * Compare la <code>String</code> reçu en paramètre avec la chaîne de caractèrs
     * dans <code>definition</code> et détermine la longueur de cette chaîne
     * s'ils correspond
     * @param stringToParse Le chaîne à comparer
     * @param startIndex L'index duquel la chaîne à analyser commence
     * @return La longueur de la correspondance entre <code>stringToParse</code>
     * et la <code>definition</code> si cette dernière est en début de chaîne,
     * sinon 0
     */
    public int match(final String stringToParse, int startIndex){
        this.matcher = definition.matcher(stringToParse);
        // Length of the match that starts exactly at startIndex, or 0 if the first match found
        // further on starts later.
        return startsWith(startIndex) ? matcher.end() - matcher.start() : 0;
    }

    /**
     * Vérifie si une correspondance commence exactement à l'index reçu
     * @param start L'index duquelle la chaîne à analyser commence
     * dans l'expression d'entrée
     * @return Vrai si la chaîne à analyser commence à l'index reçu
     */
    private boolean startsWith(int start){
        // find(start) searches ahead, so the start position must also be compared to keep only
        // matches that begin right at start.
        return matcher.find(start) && matcher.start() == start;
    }

    /**
     * Accesseur en lecture du type de lexème.
     * Ces types sont utilisés lors de l'analyse syntaxique
     * @return Un identifiant représentant un symbole de la grammaire du langage
     * d'expression du framework.
     */
    public int getIdentifier() {
        return identifier;
    }

    /**
     * Accesseur en lecture de la dernière sous-chaîne analysée
     * @return La dernière sour-chaîne analysée
     */
    public String getLastMatch(){
        String result = "";
        try {
            // group() throws IllegalStateException when the last find failed, for example at the
            // end of input.
            result = matcher.group();
        } catch (IllegalStateException ex) {
            // The caller then gets this marker text in place of a match.
            result = "END_OF_STREAM";
        }

        return result;
    }

}
