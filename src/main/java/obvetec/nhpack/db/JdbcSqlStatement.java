/*
 * Runs SQL through a JDBC connection, turning named parameters in the statement text into
 * PreparedStatement placeholders. Each bind call records the value twice: the base class keeps a
 * quoted text form used in messages, and this class keeps the raw value, with dates converted to
 * java.sql types. At execution, createStatement rewrites the text and binds the values in the
 * order they appear. Queries come back as a table of strings. Failures are reported through the
 * reporter, and the caller gets an empty table or -1.
 */
package obvetec.nhpack.db;

import obvetec.nhpack.reporting.Reporter;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JdbcSqlStatement extends SqlStatement {
    
    private static final String[][] EMPTY_ARRAY = new String[0][0];
    private final Connection session;
    private final String statement;
    /**
     * Raw values by parameter name. Short, int and float binds reach the long and double overrides
     * through the base class, so they are stored as Long and Double.
     */
    private final Map<String, Object> parameters = new HashMap<>();

    public JdbcSqlStatement(String statement, Connection session, Reporter reporter) {
        super(statement, reporter);
        this.statement = statement;
        this.session = session;
    }

    @Override
    public SqlStatement bindParameter(String parameterName, String stringValue) {
        super.bindParameter(parameterName, stringValue);
        parameters.put(parameterName, stringValue);
        return this;
    }

    @Override
    public SqlStatement bindParameter(String parameterName, long longValue) {
        super.bindParameter(parameterName, longValue);
        parameters.put(parameterName, longValue);
        return this;
    }

    @Override
    public SqlStatement bindParameter(String parameterName, double doubleValue) {
        super.bindParameter(parameterName, doubleValue);
        parameters.put(parameterName, doubleValue);
        return this;
    }

    @Override
    public SqlStatement bindParameter(String parameterName, LocalDate date) {
        super.bindParameter(parameterName, date);
        parameters.put(parameterName, Date.valueOf(date));
        return this;
    }

    @Override
    public SqlStatement bindParameter(String parameterName, LocalDateTime date) {
        super.bindParameter(parameterName, date);
        parameters.put(parameterName, Timestamp.valueOf(date));
        return this;
    }
    
    protected Connection getSession() {
        return session;
    }
    
    /**
     * The check only goes through reportError, so whether the caller carries on after a closed or
     * null session depends on the reporter.
     */
    protected void assertConnectionIsOpened() {
        try {
            if(session == null || session.isClosed()) {
                reportError("La session semble être fermée");
            }
        }
        catch(SQLException ex) {
            reportError("Erreur pendant la vérification de la session", ex);
        }
    }

    @Override
    public String[][] executeQuery() {
        try(final PreparedStatement stmt = createStatement();
            final ResultSet resultSet = stmt.executeQuery()
        ) {
            return buildResult(resultSet);
        }
        catch(SQLException ex) {
            reportError("Error while executing SQL statement", ex);
            return EMPTY_ARRAY;
        }
        catch(ArrayIndexOutOfBoundsException ex) {
            reportError("Array too small", ex);
            return EMPTY_ARRAY;
        }
    }
    
    private String[][] buildResult(final ResultSet resultSet) throws SQLException {
        final int columnsCount = resultSet.getMetaData().getColumnCount();
        // Rows are counted first so the array can be sized. An empty result gives a 0-by-n array,
        // and the loop below never runs.
        final String[][] result = new String[computeRowCounts(resultSet)][columnsCount];
        int idxLine = 0;
        
        while(resultSet.next()) {
            for(int i = 1; i <= columnsCount; ++i) {
                // JDBC columns are 1-based while the array is 0-based, so column i lands in slot
                // i-1. Every value is read as a string.
                result[idxLine][i-1] = resultSet.getString(i);
            }
            idxLine++;
        }
        
        return result;
    }
    
    private int computeRowCounts(final ResultSet resultSet) throws SQLException {
        // This needs a scrollable result set, which is why createStatement asks for
        // TYPE_SCROLL_INSENSITIVE. getRow on the last row gives the row count, or 0 when there are
        // no rows, and beforeFirst rewinds for the read loop.
        resultSet.last();
        int maxRow = resultSet.getRow();
        resultSet.beforeFirst();
        return maxRow;
    }

    @Override
    public int executeUpdate() {
        assertConnectionIsOpened();
        try(final PreparedStatement stmt = createStatement()) {
            return stmt.executeUpdate();
        }
        catch(SQLException ex) {
            reportError("Erreur pendant l'exécution de la requête de mise à jour", ex);
            return -1;
        }
    }
    
    protected PreparedStatement createStatement() throws SQLException {
        final List<Object> values = new ArrayList<>();
        final String sql = withPlaceholders(values);
        final PreparedStatement stmt = session.prepareStatement(sql, 
                                      ResultSet.TYPE_SCROLL_INSENSITIVE, 
                                      ResultSet.CONCUR_READ_ONLY);
        try {
            for(int i = 0; i < values.size(); ++i) {
                stmt.setObject(i + 1, values.get(i));
            }
        }
        catch(SQLException ex) {
            // The statement is closed before rethrowing because the caller's try-with-resources
            // never receives it.
            stmt.close();
            throw ex;
        }
        return stmt;
    }

    private String withPlaceholders(final List<Object> values) {
        if(parameters.isEmpty()) {
            return statement;
        }
        final List<String> names = new ArrayList<>(parameters.keySet());
        // Longest names come first in the alternation. So with :id and :idx both bound, :idx is
        // matched whole rather than as :id followed by x.
        names.sort((a, b) -> Integer.compare(b.length(), a.length()));
        final StringJoiner alternatives = new StringJoiner("|");
        for(String name : names) {
            alternatives.add(Pattern.quote(name));
        }
        final Matcher matcher = Pattern.compile(alternatives.toString()).matcher(statement);
        final StringBuffer sql = new StringBuffer();
        // Each occurrence adds its value, so a name used twice binds twice: "a=:id OR b=:id" with
        // :id=5 becomes "a=? OR b=?" with values [5, 5].
        while(matcher.find()) {
            values.add(parameters.get(matcher.group()));
            matcher.appendReplacement(sql, "?");
        }
        matcher.appendTail(sql);
        return sql.toString();
    }
}
