package obvetec.nhpack.db;

import obvetec.nhpack.reporting.Reporter;
import obvetec.nhpack.utils.StringHelper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * bindMap keeps the SQL text form of each value, used by boundStatement for messages.
 */
public abstract class SqlStatement {
    private final Reporter reporter;
    private final String statement;
    private final Map<String, String> bindMap;

    public SqlStatement(String statement, Reporter reporter) {
        StringHelper.assertStringNotNullOrWhiteSpace(statement,
        "[SqlStatement]La requête Sql ne peut être indéfinie ou vide");
        
        this.statement = statement;
        this.bindMap = new HashMap<>();
        this.reporter = reporter;
    }
    
    public void reportError(String msg) {
        reporter.reportError("[SqlStatement]" + msg);
    }
    
    public void reportError(String msg, Exception ex) {
        reporter.reportError("[SqlStatement]" + msg, ex);
    }
    
    public SqlStatement bindParameter(String parameterName, String stringValue) {
        assertStatementContainsParameter(parameterName);
        bindMap.put(parameterName, String.format("'%s'",
                stringValue.replaceAll("'", "&quot;")));
        return this;
    }
        
    public SqlStatement bindParameter(String parameterName, short shortValue) {
        // short and int widen to long; float widens to double below.
        return bindParameter(parameterName, (long)shortValue);
    }

    public SqlStatement bindParameter(String parameterName, int intValue) {
        return bindParameter(parameterName, (long)intValue);
    }
    
    public SqlStatement bindParameter(String parameterName, long longValue) {
        assertStatementContainsParameter(parameterName);
        bindMap.put(parameterName, String.format("%d", longValue));
        return this;
    }
    
    public SqlStatement bindParameter(String parameterName, float floatValue) {
        return bindParameter(parameterName, (double)floatValue);
    }
    
    public SqlStatement bindParameter(String parameterName, double doubleValue) {
        assertStatementContainsParameter(parameterName);
        // The default locale is forced to US so %f writes a dot, then set to FRENCH whatever it
        // was before; 2.5 becomes "2.500000".
        Locale.setDefault(Locale.US);
        bindMap.put(parameterName, String.format("%f", doubleValue));
        Locale.setDefault(Locale.FRENCH);
        return this;
    }
    
    public SqlStatement bindParameter(String parameterName, LocalDate date) {
        assertStatementContainsParameter(parameterName);
        bindMap.put(parameterName, String.format("'%s'", date.format(DateTimeFormatter.ISO_DATE)));
        return this;
    }
    
    public SqlStatement bindParameter(String parameterName, LocalDateTime date) {
        assertStatementContainsParameter(parameterName);
        bindMap.put(parameterName, String.format("'%s'", date.format(DateTimeFormatter.ISO_DATE_TIME)));
        return this;
    }
    
    private void assertStatementContainsParameter(String parameterName) {
        // An unknown name is reported but still bound.
        if(!statement.contains(parameterName)) {
            reportError(String.format(
                "[%s] has no parameter called [%s]", statement, parameterName));
        }
    }
    
    public String boundStatement() {
        String boundStatement = statement;
        for(String key : bindMap.keySet())
        {
            // Keys are used as regex patterns while the values are quoted, and iteration order is
            // that of the HashMap, so names that prefix one another may clash.
            boundStatement = boundStatement.replaceAll(key, Matcher.quoteReplacement(bindMap.get(key)));
        }
        return boundStatement;
    }
    
    public abstract String[][] executeQuery();
    public abstract int executeUpdate();
}
