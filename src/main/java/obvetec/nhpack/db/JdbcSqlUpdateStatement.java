package obvetec.nhpack.db;

import obvetec.nhpack.exceptions.NHPackException;
import obvetec.nhpack.reporting.Reporter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Implantation de JdbcSqlStatement relative à une requête d'accès en écriture à 
 * une base de données.
 * 
 */
public class JdbcSqlUpdateStatement extends JdbcSqlStatement{
    
 
    /** 
     * Construit la requête avec les données nécessaires à la conversion des 
     * jokers (voir @JdbcSqlStatement).
     * 
     * @param stmt
     * @param session
     * @param reporter
     */
    public JdbcSqlUpdateStatement(String stmt, Connection session, Reporter reporter) {
        super (stmt, session, reporter);
    }
   
    @Override
    public int executeUpdate()  { 
        // Fails before a statement is prepared if the connection is closed.
        assertConnectionIsOpened();
        
        try (PreparedStatement stmt = createStatement ()) {
            // Returns the number of rows changed; the statement is closed whatever the outcome.
            return stmt.executeUpdate();
        } catch ( SQLException ex) {
            throw new NHPackException("Error while executing the query",ex);
        }
    }

    @Override
    public String[][] executeQuery() {
        // A write statement returns no rows, so this call is refused.
        throw new UnsupportedOperationException("Une requête modifiant le contenu de la BD ne retourne pas de tuples.");
    }
   
    
}
