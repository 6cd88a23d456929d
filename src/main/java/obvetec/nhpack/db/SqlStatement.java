/*
 * Base for SQL statements with named parameters, where a name is any text found in the statement.
 * Each bindParameter overload checks that the name occurs, stores the value as SQL literal text in
 * bindMap and returns this for chaining. boundStatement then swaps those literals into the
 * statement. Narrower numeric types widen to the long or double overloads, and errors go through
 * the reporter with a prefix.
 */
package obvetec.nhpack.db;

import obvetec.nhpack.reporting.Reporter;
import obvetec.nhpack.utils.StringHelper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class SqlStatement {
    private final Reporter reporter;
    private final String statement;
    private final Map<String, String> bindMap;

    /**
     * The SQL must be non-null and not only whitespace. The check runs before any field is set.
     */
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
        // Single quotes are doubled and the whole value is wrapped in quotes, so O'Brien becomes
        // 'O''Brien'. A null value fails at replace with NullPointerException.
        bindMap.put(parameterName, String.format("'%s'",
                stringValue.replace("'", "''")));
        return this;
    }
        
    public SqlStatement bindParameter(String parameterName, short shortValue) {
        // The cast widens the value and calls the long overload, which a subclass may override.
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
        // Formatted in the US locale so %f writes a dot; 2.5 becomes "2.500000".
        bindMap.put(parameterName, String.format(Locale.US, "%f", doubleValue));
        return this;
    }
    
    public SqlStatement bindParameter(String parameterName, LocalDate date) {
        assertStatementContainsParameter(parameterName);
        // Dates are written in ISO form inside single quotes.
        bindMap.put(parameterName, String.format("'%s'", date.format(DateTimeFormatter.ISO_DATE)));
        return this;
    }
    
    public SqlStatement bindParameter(String parameterName, LocalDateTime date) {
        assertStatementContainsParameter(parameterName);
        bindMap.put(parameterName, String.format("'%s'", date.format(DateTimeFormatter.ISO_DATE_TIME)));
        return this;
    }
    
    private void assertStatementContainsParameter(String parameterName) {
        // This is a plain substring test, so the name ":id" is accepted for a statement that only
        // contains ":idx". A miss is reported rather than thrown here, and the caller still stores
        // the value.
        if(!statement.contains(parameterName)) {
            reportError(String.format(
                "[%s] has no parameter called [%s]", statement, parameterName));
        }
    }
    
    public String boundStatement() {
        String boundStatement = statement;
        final List<String> keys = new ArrayList<>(bindMap.keySet());
        // Longer names are replaced first so ":idx" is not split by ":id"; names and values are
        // taken literally.
        keys.sort((a, b) -> Integer.compare(b.length(), a.length()));
        for(String key : keys)
        {
            boundStatement = boundStatement.replace(key, bindMap.get(key));
        }
        return boundStatement;
    }
    
    public abstract String[][] executeQuery();
    public abstract int executeUpdate();
}
