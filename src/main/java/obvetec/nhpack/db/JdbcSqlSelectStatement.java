package obvetec.nhpack.db;

import obvetec.nhpack.exceptions.NHPackException;
import obvetec.nhpack.reporting.Reporter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Encapsule une requête d'accès en lecture à un SGBD.
 *
 */
public class JdbcSqlSelectStatement extends JdbcSqlStatement {

    /**
     * Construit la requête avec les données nécessaires à la conversion des
     * jokers (voir @JdbcSqlStatement).
     *
     * @param stmt
     * @param session
     * @param reporter
     */
    public JdbcSqlSelectStatement(String stmt, Connection session, Reporter reporter) {
        super(stmt, session, reporter);
    }

    @Override
    public String[][] executeQuery() {
        try (PreparedStatement stmt = createStatement()) {
            try (ResultSet resultSet = stmt.executeQuery()) {
                return buildResult(resultSet);
            }
        } catch (SQLException ex) {
            throw new NHPackException("[SLPack][SLDB] Error while executing SQL statement", ex);
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new NHPackException("[SLPack][SLDB] Array too small", ex);
        }
    }

    private String[][] buildResult(ResultSet resultSet) throws SQLException {
        int columnsCount = resultSet.getMetaData().getColumnCount();
        // The row count is found first by moving the cursor to the end, so the result set must be
        // scrollable; a forward-only cursor makes last() throw.
        String[][] result = new String[computeRowCounts(resultSet)][columnsCount];
        int idxLine = 0;
        // The cursor is back before the first row, so this loop reads every row once; an empty
        // result gives a zero-row array.
        while (resultSet.next()) {
            for (int i = 1; i <= columnsCount; i++) {
                result[idxLine][i - 1] = resultSet.getString(i);
            }
            idxLine++;
        }
        return result;
    }

    private int computeRowCounts(ResultSet resultSet) throws SQLException {
        // Positionne le curseur sur la dernière ligne.
        resultSet.last();
        // getRow() returns 0 when there is no row, so an empty result sizes the array to zero.
        int maxRow = resultSet.getRow();
        // On replace le curseur devant l'enregistrement.
        resultSet.beforeFirst();
        return maxRow;
    }

    @Override
    public int executeUpdate() {
        throw new UnsupportedOperationException("Une requête de sélection ne modifie pas la base de données");
    }

}
