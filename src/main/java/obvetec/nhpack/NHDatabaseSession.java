package obvetec.nhpack;

import obvetec.nhpack.db.ConnectionConfig;
import obvetec.nhpack.db.DefaultStatement;
import obvetec.nhpack.db.JdbcSqlStatement;
import obvetec.nhpack.db.SqlStatement;
import obvetec.nhpack.reporting.Reporter;

import java.io.Closeable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Objet de manipulation d'une base de données
 */
public final class NHDatabaseSession implements Reporter, Closeable {

    /**
     * Null when the config constructor failed to connect or after disconnect(); isConnected()
     * checks this before any transaction call.
     */
    private Connection dbConnection;
    /**
     * Holds the message of the most recent caught exception, or "" when none; most public
     * operations clear it on entry.
     */
    private String lastError;

    /**
     * Crée une nouvelle session de DB à partir du profil de connexion spécifié
     *
     * @param config le profil.
     */
    public NHDatabaseSession(ConnectionConfig config) {
        resetLastError();

        try {
            // On failure the session is still built, with a null connection, so callers must check
            // isConnected() or getLastError() afterwards.
            dbConnection = DriverManager.getConnection(config.buildConnectionString());
        } catch (IllegalStateException ex) {
            // Reports and swallows the exception, so construction never fails because of the
            // driver.
            reportError("Impossible de charger le pilote JDBC (l'avez-vous ajouté au projet?)\n", ex);
        } catch (SQLException ex) {
            reportError("Erreur SQL inattendue!", ex);
        }
    }

    /**
     * Crée une session de DB à partir d'une connexion.
     *
     * @param connection la connexion.
     */
    public NHDatabaseSession(Connection connection) {
        resetLastError();
        dbConnection = connection;
    }

    /**
     * Ferme la session de DB.
     */
    @Override
    public void close() {
        disconnect();
    }

    /**
     * Crée un objet de contrôle d'exécution d'une requête SQL paramétrée. Si
     * la création échoue, un objet de requête par défaut est renvoyé.
     *
     * @param statementTemplate
     * @return un objet de manipulation SQL
     */
    public SqlStatement createStatement(String statementTemplate) {
        try {
            // Any failure, including a null connection, falls back to a DefaultStatement instead
            // of throwing.
            return new JdbcSqlStatement(statementTemplate, dbConnection, this);
        } catch (Exception ex) {
            reportError("Impossible de créer la requête", ex);
            return new DefaultStatement(statementTemplate, this);
        }
    }

    private void resetLastError() {
        lastError = "";
    }

    /**
     * Ouvre une nouvelle transaction.
     *
     * @return si tout s'est bien passé
     */
    public boolean openTransaction() {
        resetLastError();

        try {
            // Short-circuits to false without touching the connection when it is null or closed.
            return isConnected() && turnOffAutoCommit();
        } catch (SQLException ex) {
            reportError("Erreur à l'ouverture de la transaction", ex);
        }
        return false;
    }

    /**
     * Returns true only so it can be chained with isConnected() in a single boolean expression.
     */
    private boolean turnOffAutoCommit() throws SQLException {
        dbConnection.setAutoCommit(false);
        return true;
    }

    private boolean turnOnAutoCommit() throws SQLException {
        dbConnection.setAutoCommit(true);
        return true;
    }

    /**
     * Valide la transaction en cours.
     *
     * @return si tout s'est bien passé
     */
    public boolean commit() {
        resetLastError();

        try {
            // After commit, auto-commit is switched back on, so each transaction needs a fresh
            // openTransaction().
            return isConnected() && commitAndClose();
        } catch (SQLException ex) {
            reportError("Erreur pendant la validation de la transaction", ex);
        }
        return false;
    }

    private boolean commitAndClose() throws SQLException {
        dbConnection.commit();

        return closeTransaction();
    }

    /**
     * Annule la transaction en cours.
     *
     * @return si tout s'est bien passé
     */
    public boolean rollback() {
        resetLastError();

        try {
            return isConnected() && rollbackAndClose();
        } catch (SQLException ex) {
            reportError("Erreur pendant l'annulation de la transaction", ex);
        }
        return false;
    }

    private boolean rollbackAndClose() throws SQLException {
        dbConnection.rollback();

        return closeTransaction();
    }

    /**
     * Clears lastError again, so an earlier message from the same commit or rollback call is lost
     * at this point.
     */
    private boolean closeTransaction() {
        resetLastError();

        try {
            dbConnection.setAutoCommit(true);
            return true;
        } catch (SQLException ex) {
            reportError("Erreur pendant la fermeture de la transaction", ex);
        }
        return false;
    }

    /**
     * Déconnecte la base de données.
     *
     * @return si tout s'est bien passé
     */
    public boolean disconnect() {
        // Returns true when there was no connection; calling it twice is harmless.
        resetLastError();

        boolean passed = true;

        if (dbConnection != null) {
            try {
                dbConnection.close();
            } catch (SQLException ex) {
                reportError("Erreur pendant la fermeture de la base de données");
                // Stored after reportError, which only prints, so the SQL message is what
                // getLastError() returns.
                lastError = ex.getMessage();
                passed = false;
            } finally {
                // Cleared even when close fails, so the session always counts as disconnected
                // afterwards.
                dbConnection = null;
            }
        }

        return passed;
    }

    @Override
    public void reportError(String _message, Exception ex) {
        // Overwrites any earlier message; only the last error is kept.
        lastError = ex.getMessage();
        this.reportError(_message);
    }

    /**
     * Ecrit un message d'erreur dans la console en mentionnant la source (classe
     * NHDatabaseSession)
     */
    @Override
    public void reportError(String _message) {
        System.err.println("[NHPack][NHDatabaseSession]" + _message);
    }

    /**
     * @return Renvoie true si la session est connectée.
     */
    public boolean isConnected() {

        try {
            // isClosed() is reached only when the reference is non-null.
            return dbConnection != null && !dbConnection.isClosed();
        } catch (SQLException ex) {
            reportError("Une erreur liée à la connexion est survenue", ex);
        }

        return false;
    }

    /**
     * Execute une requête de sélection
     *
     * @param query
     * @return les données renvoyées par le résultats
     */
    public String[][] executeQuery(String query) {
        try {
            return this.createStatement(query).executeQuery();
        } catch (Exception ex) {
            reportError("Erreur pendant l'exécution de la requete de sélection", ex);
        }

        // Errors give an empty result rather than null, so callers cannot tell failure from no
        // rows except through getLastError().
        return new String[0][0];
    }

    /**
     * Execute une requête de mise à jour
     *
     * @param query
     * @return le nombre d'enregistrements affectés par la
     * mise-à-jour. Notez que -1 signifie soit une erreur de
     * format de requête, soit un autre incident. Consultez le message
     * d'erreur dans ce cas.
     */
    public int executeUpdate(String query) {
        try {
            return this.createStatement(query).executeUpdate();
        } catch (Exception ex) {
            reportError("Erreur pendant l'exécution de la requete de mise à jour", ex);
        }
        // -1 is also whatever a failed statement itself returns; check getLastError() to see the
        // cause.
        return -1;
    }

    /**
     * @return le message générée par la dernière erreur
     */
    public String getLastError() {
        // Reading the error clears it, so a second call returns "".
        String result = lastError;
        this.resetLastError();
        return result;
    }
}
