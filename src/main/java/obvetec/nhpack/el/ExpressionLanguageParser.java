package obvetec.nhpack.el;

import obvetec.nhpack.binding.BeanAttributeDataBinding;
import obvetec.nhpack.binding.DataBinding;
import obvetec.nhpack.binding.IndexedBeandAttributeDataBinding;
import obvetec.nhpack.binding.MethodCallBinding;
import obvetec.nhpack.binding.ValueDataBinding;

import java.util.ArrayList;

/**
 * Permet l'analyse syntaxique du langage d'expression supporté par le framework
 *
 */
public class ExpressionLanguageParser {

    // analyseur lexical associé à cet analyseur syntaxique
    private final ExpressionLanguageLexicalParser lexicalParser = new ExpressionLanguageLexicalParser();

    /**
     * 
     * Analyse une expression EL vers une propriété JavaDataBinding.
     * @param expression L'expression à analyser
     * @return La propriété à laquelle l'expression est assoscier
     * @see ExpressionLanguageParser#parseProperty(java.lang.String, java.lang.Object) 
     */
    public DataBinding<?> parseProperty(String expression){
        // Without a context, bean expressions are resolved against null.
        return parseProperty(expression, null);
    }
    
    /**
     * Analyse une expression EL vers une propriété JavaDataBinding
     * @param expression L'expression à analyser
     * @param dataContext Le contexte à partir duquel l'expression doit être
     * analyser
     * @return La propriété à laquelle l'expression est associer
     **/
    public DataBinding<?> parseProperty(String expression, Object dataContext){
        lexicalParser.setStringToParse(expression);
        // Only the first token decides the kind of binding; the parse functions read the rest of
        // the stream themselves.
        return parseToken(dataContext, lexicalParser.nextToken());
    }

    /**
     * Construit la liaison correspondant au symbole lu
     * @param dataContext Le contexte dans lequel une expression doit être liée
     * @param token Le symbole lu
     * @return La liaison correspondant au symbole, ou null si le symbole n'est
     * pas une valeur
     * @throws NumberFormatException Si une valeur numérique est invalide
     */
    private DataBinding<?> parseToken(Object dataContext, int token) throws NumberFormatException {
        DataBinding<?> result = null;
        switch (token) {
            case ExpressionLanguageLexicalParser.END_OF_STREAM:
                // An empty or unmatched input binds to the empty string.
                result = new ValueDataBinding <>("");
                break;
            case ExpressionLanguageLexicalParser.EXPRESSION_START:
                result = parseBeanExpression(dataContext);
                break;
            case ExpressionLanguageLexicalParser.IDENTIFIER:
            case ExpressionLanguageLexicalParser.STRING:
                result = new ValueDataBinding <>(lexicalParser.getParsedData());
                break;
            case ExpressionLanguageLexicalParser.FLOAT:
                result = new ValueDataBinding <>(Float.parseFloat(lexicalParser.getParsedData()));
                break;
            case ExpressionLanguageLexicalParser.BOOLEAN:
                result = new ValueDataBinding <>(Boolean.parseBoolean(lexicalParser.getParsedData()));
                break;
            case ExpressionLanguageLexicalParser.CHAR:
                // A CHAR match is three characters like 'x'; index 1 is the character between the
                // quotes.
                result = new ValueDataBinding <>(lexicalParser.getParsedData().charAt(1));
                break;
            case ExpressionLanguageLexicalParser.INTEGER:
                result = new ValueDataBinding <>(Integer.parseInt(lexicalParser.getParsedData()));
                break;
            // Unknown tokens give null, as the javadoc states.
            default:
                break;
        }
        return result;
    }

    /**
     * Traite et analyse l'expression reçue en paramètre
     * @param dataContext Le contexte dans lequel l'expression doit être lier
     * @return Retourne la DataBinding mettant en oeuvre l'expression analysée
     */
    private DataBinding<?> parseBeanExpression(Object dataContext){
        BeanAttributeDataBinding<?> result = parseExpressionContent(dataContext);
        // parseExpressionContent leaves the token after the last identifier in lastToken(), so it
        // must be the closing brace here.
        if(lexicalParser.lastToken() != ExpressionLanguageLexicalParser.EXPRESSION_END){
            throw new IllegalArgumentException("Symbole attendu '}'. "
                    + "Symbole lu " + lexicalParser.getParsedData());
        }
        return result;
    }

    /**
     * Tente de traduire le contenu de l'expression reçue en paramètre
     * @param dataContext Le contexte dans lequel l'expression doit être lier
     * @return Retourne la DataBinding mettant en oeuvre l'expression analysée
     */
    private BeanAttributeDataBinding<?> parseExpressionContent(Object dataContext) throws IllegalArgumentException{
        BeanAttributeDataBinding<?> result = null;
        // Loops on each "id." segment; each SEPARATOR case feeds the value just read as the
        // context of the next identifier.
        while (lexicalParser.nextToken() == ExpressionLanguageLexicalParser.IDENTIFIER) {
            String id = lexicalParser.getParsedData();
            // vérifie si l'ID a encore un suivant
            switch(lexicalParser.nextToken()){
                case ExpressionLanguageLexicalParser.SEPARATOR:// Si oui : non indexé
                    result = new BeanAttributeDataBinding <>(dataContext, id);
                    // Resolves the value now, so each segment of "a.b.c" is evaluated in order
                    // while parsing.
                    dataContext = result.getValue();
                    break;
                default:
                    // The second nextToken() already consumed the token after the identifier;
                    // lastToken() reads that same token again without moving forward.
                    switch(lexicalParser.lastToken()){
                        case ExpressionLanguageLexicalParser.ARRAY_INDEX_START:// si c'est un tableau
                            checkToken(ExpressionLanguageLexicalParser.INTEGER, lexicalParser.nextToken());
                            result = new IndexedBeandAttributeDataBinding <>(dataContext, id,
                                    Integer.parseInt(lexicalParser.getParsedData()));
                            dataContext = result.getValue();
                            checkToken(ExpressionLanguageLexicalParser.ARRAY_INDEX_END, lexicalParser.nextToken());
                            // Reads past ']' so the check below sees either '.' to continue or the
                            // closing token.
                            lexicalParser.nextToken();
                            break;
                        default:// n'a plus de sous-élements Si non : l'attribut est lié
                            result = new BeanAttributeDataBinding <>(dataContext, id);
                    }
                    break;
            }

            // Any token other than '.' ends the chain; the caller checks that this token is '}'.
            if(lexicalParser.lastToken() != ExpressionLanguageLexicalParser.SEPARATOR){
                return result;
            }
        }

        // Reached when an expression starts or continues after '.' with something other than an
        // identifier, e.g. "#{}" or "#{a.}".
        throw new IllegalArgumentException("Identifiant attendu. Symbole lu "
                + lexicalParser.getParsedData());
    }

    /**
     * Traite et analyse l'appel de méthode reçu en paramètre
     * @param expression L'expression décrivant l'appel de méthode
     * @return Retourne la liaison mettant en oeuvre l'appel de méthode analysé
     */
    public MethodCallBinding parseMethodCall(String expression){
        lexicalParser.setStringToParse(expression);
        // Method calls must have the form #{name} or #{name(args)}.
        checkToken(ExpressionLanguageLexicalParser.EXPRESSION_START, lexicalParser.nextToken());
        checkToken(ExpressionLanguageLexicalParser.IDENTIFIER, lexicalParser.nextToken());

        String methodName = lexicalParser.getParsedData();
        int nextToken = lexicalParser.nextToken();
        ArrayList<DataBinding<?>> args = new ArrayList<>();
        if(nextToken == ExpressionLanguageLexicalParser.ARGS_LIST_START){

            nextToken = lexicalParser.nextToken();
            // s'arrête aussi en fin de flux pour signaler la parenthèse manquante
            while(ExpressionLanguageLexicalParser.ARGS_LIST_END != nextToken
                    && ExpressionLanguageLexicalParser.END_OF_STREAM != nextToken){
                // Arguments are parsed with no context, so a bean expression as argument is bound
                // against null.
                args.add(parseToken(null, nextToken));
                nextToken = lexicalParser.nextToken();
            }
            // Fails here when the loop stopped on END_OF_STREAM, which reports the missing ')'.
            checkToken(ExpressionLanguageLexicalParser.ARGS_LIST_END, nextToken);
            checkToken(ExpressionLanguageLexicalParser.EXPRESSION_END, lexicalParser.nextToken());
        }else{
            checkToken(ExpressionLanguageLexicalParser.EXPRESSION_END, nextToken);
        }

        return new MethodCallBinding(methodName, args);
    }

    /**
     * Vérifie si le symbole reçu est le symbole attendu
     * @param expectedToken Le symbole attendu
     * @param givenToken Lo symbole reçu
     */
    private void checkToken(int expectedToken, int givenToken) {
        // Error text shows numeric token codes plus the text last matched.
        if(expectedToken != givenToken){
            throw new IllegalArgumentException(
                    String.format("Erreur d'analyse syntaxique : attendu %d, recu %d (%s)",
                            expectedToken,
                            givenToken,
                            lexicalParser.getParsedData()));
        }
    }
}
