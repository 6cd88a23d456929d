/*
 * A statement that never runs anything: both execute methods report the bound SQL text as not
 * executable, then return an empty table or -1 where a result would go.
 */
package obvetec.nhpack.db;

import obvetec.nhpack.reporting.Reporter;

public class DefaultStatement extends SqlStatement {
    
    public DefaultStatement(String statement, Reporter reporter) {
        super(statement, reporter);
    }
    
    @Override
    public String[][] executeQuery() {
        reportError(String.format("La requête [%s] n'est pas exécutable", boundStatement()));
        return new String[0][0];
    }

    @Override
    public int executeUpdate() {
        reportError(String.format("La requête [%s] n'est pas exécutable", boundStatement()));
        return -1;
    }
    
}
