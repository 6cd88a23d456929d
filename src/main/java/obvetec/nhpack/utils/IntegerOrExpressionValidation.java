/*
 * Validates that a string is a signed number or a #{...} binding expression, throwing
 * IllegalArgumentException otherwise.
 */
package obvetec.nhpack.utils;

import java.util.regex.Pattern;

public final class IntegerOrExpressionValidation {

    // Nombre signé (éventuellement décimal) ou expression de liaison de la forme #{...}
    private final static Pattern INTEGER_OR_EXPRESSION = Pattern.compile("^(([-+]?[0-9]+(\\.[0-9]*f?)?)|(\\#\\{.+}))$");

    private IntegerOrExpressionValidation() {
        // Classe statique, constructeur privé
    }

    public static void validateIntegerLiteralOrExpression(String expression) {

        // Accepts e.g. "42", "+7", "1.5f" and "#{x}"; rejects "1e3", ".5" and "#{}".
        if (!INTEGER_OR_EXPRESSION.matcher(expression).matches()) {
            throw new IllegalArgumentException("Entier ou expression de liaison attendu");
        }
    }
    
    
       public static void validateNaturalLiteralOrExpression(String expression) {

        // Also rejects a leading minus, even "-0", while "+5" passes.
        if (!INTEGER_OR_EXPRESSION.matcher(expression).matches() || expression.startsWith("-")) {
            throw new IllegalArgumentException("Entier ou expression de liaison attendu");
        }
    }
}
