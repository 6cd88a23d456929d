package obvetec.nhpack.el;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Analyseur lexical pour le langage d'expression. Permet l'analyse morphologique
 * d'une <code>String</code>. L'analyseur transforme une <code>String</code>.
 * Utilisable par un analyseur morphologique de manière autonome. Il intéragit
 * de manière simplifiée avec
 * {@link obvetec.nhpack.el.ExpressionLanguageParser}.
 *
 */
public class ExpressionLanguageLexicalParser {

    // liste des tokens possibles
    public static final int END_OF_STREAM = -1;
    /**
     * Token codes returned by nextToken(); the parser compares them directly, so each value must
     * stay distinct. -1 is also what nextToken() returns when no rule matches.
     */
    public static final int EXPRESSION_START = 0;
    public static final int EXPRESSION_END = 1;
    public static final int SEPARATOR = 2;
    public static final int IDENTIFIER = 3;
    public static final int FLOAT = 4;
    public static final int BOOLEAN = 5;
    public static final int CHAR = 6;
    public static final int INTEGER = 7;
    public static final int STRING = 8;
    public static final int ARRAY_INDEX_START = 9;
    public static final int ARRAY_INDEX_END = 10;
    public static final int ARGS_LIST_START = 12;
    public static final int ARGS_LIST_END = 13;

    // liste des tokens
    private final List<Lexem> lexicalRules = new ArrayList<>();
    private String stringToParse;
    private int startIndex;
    private Lexem lastLexem;

    /**
     * Constructeur de la classe
     */
    public ExpressionLanguageLexicalParser(){
        // Rule order matters on ties: only a strictly longer match replaces the current winner, so
        // the earlier rule wins. BOOLEAN is before IDENTIFIER, so "true" is read as BOOLEAN, not
        // as an identifier.
        lexicalRules.add(new Lexem(EXPRESSION_START, Pattern.compile("\\#\\{")));
        lexicalRules.add(new Lexem(EXPRESSION_END, Pattern.compile("\\}")));
        lexicalRules.add(new Lexem(SEPARATOR, Pattern.compile("\\.")));
        lexicalRules.add(new Lexem(BOOLEAN, Pattern.compile("true|false")));
        lexicalRules.add(new Lexem(IDENTIFIER, Pattern.compile("\\p{Alpha}[\\p{Alnum}_]*")));
        // Anchored with ^ and $, so this only matches when the whole string from the start is the
        // number; inside "#{...}" it never fires, and "1.5" in an expression lexes as INTEGER,
        // SEPARATOR, INTEGER.
        lexicalRules.add(new Lexem(FLOAT, Pattern.compile("^[-+]?[0-9]*\\.[0-9]*f?$")));
        lexicalRules.add(new Lexem(INTEGER, Pattern.compile("[-+]?[0-9]+")));
        lexicalRules.add(new Lexem(CHAR, Pattern.compile("'.'")));
        // The first alternative takes a whole string that does not start with '#' or '{', so plain
        // text outside an expression becomes one STRING token; the second takes a double-quoted
        // literal.
        lexicalRules.add(new Lexem(STRING, Pattern.compile("(^[^\\#\\{].*[^\\}\\|\\]]$)|(\"[^\\#\\{\\}\\|\\]]*\")")));
        lexicalRules.add(new Lexem(ARRAY_INDEX_START, Pattern.compile("\\[")));
        lexicalRules.add(new Lexem(ARRAY_INDEX_END, Pattern.compile("\\]")));
        lexicalRules.add(new Lexem(ARGS_LIST_START, Pattern.compile("\\(")));
        lexicalRules.add(new Lexem(ARGS_LIST_END, Pattern.compile("\\)")));
    }

    /**
     * Initialise une nouvelle <code>String</code> à analyser
     * @param newStringToParse La nouvelle <code>String</code>
     */
    public void setStringToParse(String newStringToParse){
        stringToParse = newStringToParse;
        startIndex = 0;
        // Points lastLexem at a real rule so lastToken() and getParsedData() never meet a null
        // before the first nextToken().
        lastLexem = lexicalRules.get(lexicalRules.size()-1);
    }

    /**
     * Effectue l'analyse morphologique de la prochaine sous-chaîne attendue
     * dans <code>stringToParse</code>
     * @return L'identifiant du token correspondant à la sous-chaîne
     */
    public int nextToken(){
        int maxLength = 0;
        int result = END_OF_STREAM;
        // Recherche le lexème correspondant à la plus longue chaîne
        for(Lexem l : lexicalRules){
            // Each rule tries to match exactly at startIndex; the longest match wins, and ties
            // keep the earlier rule.
            int matchedLength = l.match(getStringToParse(), startIndex);
            if(matchedLength > maxLength){
                maxLength = matchedLength;
                result = l.getIdentifier();
                lastLexem = l;
            }
        }

        // When nothing matches, maxLength is 0, so the position stays put and every later call
        // also returns END_OF_STREAM.
        startIndex += maxLength;
        return result;
    }

    /**
     * Accesseur en lecture de la dernière sous-chaîne analysée
     * @return La dernière sour-chaîne analysée
     */
    public String getParsedData(){

        // supprime les guillements des String
        String result = lastLexem.getLastMatch();
        // Only double-quoted literals are stripped: "\"ab\"" gives "ab".
        if(result.startsWith("\"")){
            result = result.replaceAll("(^\")|(\"$)","");
        }

        return result;
    }

    /**
     * Détermine la dernière classe d'équivalence morphologique lue
     * @return L'indentifiant de la dernière classe trouvée
     */
    public int lastToken(){return lastLexem.getIdentifier();}

    /**
     * Accesseur en lecture de la chaîne à analyser
     * @return La chaîne à analyser
     */
    public String getStringToParse() {
        return stringToParse;
    }
}
