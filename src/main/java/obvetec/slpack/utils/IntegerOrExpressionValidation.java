package obvetec.slpack.utils;

import java.util.regex.Pattern;

/**
 * Permet de valider si une expression est un nombre entier ou une expression de liaison de données.
 */
public final class IntegerOrExpressionValidation {

    /**
     * Expression régulière vérifiant si le nombre est un entier ou une expression.
     */
    private static final Pattern INTEGER_OR_EXPRESSION = Pattern.compile("^(([-+]?[0-9]+(\\.[0-9]*f?)?)|(\\#\\{.+}))$");

    /**
     * Construction de la classe de validation utilitaire.
     */
    private IntegerOrExpressionValidation() {
    }
    
    /**
     * Permet de valider si une expression est un nombre entier ou une expression de liaison de données.
     * @param expression l'expression à valider. La chaine doit être non nulle et ne doit pas être vide.
     * 
     * @exception IllegalArgumentException si l'expression fournie n'est pas un nombre correcte.
     */
    public static void validateIntegerLiteralOrExpression(String expression) {
        // Despite the name, the pattern also accepts decimals with an optional trailing "f", e.g.
        // "3.", "12.5" or "+4.0f", and any "#{...}" expression. A null expression throws
        // NullPointerException from the matcher.
        if (!INTEGER_OR_EXPRESSION.matcher(expression).matches())
            throw new IllegalArgumentException("Entier ou expression de liaison attendu");
    }
    
    /**
     * Permet de valider si une expression est un nombre entier positif ou nul ou une expression de liaison de données.
     * @param expression l'expression à valider. La chaine doit être non nulle et ne doit pas être vide.
     * 
     * @exception IllegalArgumentException si l'expression fournie n'est pas un nombre correcte ou si elle
     * est négative.
     */
    public static void validateNaturalLiteralOrExpression(String expression) {
        // A leading "+" is accepted, and "-0" is rejected as negative although its value is zero.
        if (!INTEGER_OR_EXPRESSION.matcher(expression).matches() || expression.startsWith("-"))
            throw new IllegalArgumentException("Entier ou expression de liaison attendu");
    }
            
}
