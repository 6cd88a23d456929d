/*
 * Tests NHDatabaseSession, DefaultStatement and the JDBC statement classes against one Derby
 * server that is started once for the whole class. Each test gets a new session and a newly
 * created item table, which is dropped afterwards. The tests cover named-parameter binding, string
 * results, rollback and commit, errors that are reported or thrown, and statements built directly
 * on a JDBC connection.
 */
package obvetec.nhpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvetec.nhpack.db.ConnectionConfig;
import obvetec.nhpack.db.DefaultStatement;
import obvetec.nhpack.db.DerbyConnectionConfig;
import obvetec.nhpack.db.JdbcSqlSelectStatement;
import obvetec.nhpack.db.JdbcSqlUpdateStatement;
import obvetec.nhpack.exceptions.NHPackException;
import obvetec.nhpack.reporting.Reporter;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Contre un vrai serveur réseau Derby sur localhost:1527, base en mémoire.
 */
class NHDatabaseSessionTest {

    private static NetworkServerControl server;
    private NHDatabaseSession session;

    @BeforeAll
    static void startServer() throws Exception {
        server = new NetworkServerControl(InetAddress.getByName("localhost"), 1527);
        server.start(null);
        // The loop polls up to 100 times at 100 ms intervals, so it waits about 10 s at most. If
        // the server never answers, the loop ends without throwing.
        for (int i = 0; i < 100; i++) {
            try {
                server.ping();
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.shutdown();
    }

    private static ConnectionConfig config() {
        // With create=true, Derby creates the in-memory database on the first connection. Later
        // connections reuse it while the server is running.
        return new DerbyConnectionConfig().withHost("localhost").withDatabase("memory:nhtest;create=true")
                .withUserName("nh").withPassword("nh");
    }

    @BeforeEach
    void createTable() {
        session = new NHDatabaseSession(config());
        // Creating the table here gives every test an empty item table. This relies on dropTable
        // having removed the previous test's table.
        session.executeUpdate("CREATE TABLE item(id INT, name VARCHAR(40), price DOUBLE, made DATE)");
    }

    @AfterEach
    void dropTable() {
        // failuresAreReportedOrRefused disconnects its session, so teardown must reconnect first.
        // Otherwise the table would stay in the shared in-memory database.
        if (!session.isConnected()) {
            session = new NHDatabaseSession(config());
        }
        session.executeUpdate("DROP TABLE item");
        session.close();
    }

    private int insert(int id, String name) {
        // Each :name placeholder is bound by name, and price and date are the same for every row.
        // The returned value is the number of rows affected.
        return session.createStatement("INSERT INTO item VALUES(:id, :name, :price, :made)")
                .bindParameter(":id", id).bindParameter(":name", name)
                .bindParameter(":price", 2.5).bindParameter(":made", LocalDate.of(2026, 1, 2))
                .executeUpdate();
    }

    @Test
    void sessionRunsStatementsWithNamedParameters() {
        assertTrue(session.isConnected());
        // The apostrophe in the name checks that a bound string goes in quoted, not as raw SQL.
        // Each insert affects exactly one row.
        assertEquals(1, insert(2, "O'Brien"));
        assertEquals(1, insert(3, "Ada"));

        // Every column comes back as a string. For the row with id 2, the INT gives "2", the
        // DOUBLE gives "2.5" and the DATE gives its ISO text.
        String[][] rows = session.executeQuery("SELECT id, name, price, made FROM item ORDER BY id");
        assertArrayEquals(new String[]{"2", "O'Brien", "2.5", "2026-01-02"}, rows[0]);
        assertEquals(2, rows.length);
        assertEquals(2, session.executeUpdate("DELETE FROM item"));
    }

    @Test
    void rollbackUndoesAndCommitKeeps() {
        assertTrue(session.openTransaction());
        insert(1, "annulé");
        assertTrue(session.rollback());
        // After the rollback, the query finds no rows and returns an empty array, not null.
        assertEquals(0, session.executeQuery("SELECT * FROM item").length);

        assertTrue(session.openTransaction());
        insert(1, "gardé");
        assertTrue(session.commit());
        assertEquals("gardé", session.executeQuery("SELECT name FROM item")[0][0]);
    }

    @Test
    void failuresAreReportedOrRefused() {
        // A failing query does not throw. It returns an empty array and stores the error text,
        // which names the missing table in upper case.
        assertEquals(0, session.executeQuery("SELECT * FROM missing").length);
        assertTrue(session.getLastError().contains("MISSING"));
        // The test expects reading the last error to clear it, so the second call returns "".
        assertEquals("", session.getLastError());

        // Without a password, and on a database name without create=true, the constructor throws
        // NHPackException instead of returning an unconnected session.
        assertThrows(NHPackException.class, () -> new NHDatabaseSession(
                new DerbyConnectionConfig().withHost("localhost").withDatabase("memory:nhtest").withUserName("nh")));

        List<String> reported = new ArrayList<>();
        Reporter reporter = new Reporter() {
            public void reportError(String message) { reported.add(message); }
            public void reportError(String message, Exception ex) { reported.add(message); }
        };
        // This DefaultStatement gets only SQL and a reporter, and the test expects its failure to
        // go to that reporter. The message must hold the SQL with :name replaced by the quoted
        // value and the inner quote doubled: O'Brien becomes 'O''Brien'.
        new DefaultStatement("DELETE FROM item WHERE name = :name", reporter).bindParameter(":name", "O'Brien").executeUpdate();
        // The second argument puts the actual reported text into the failure message.
        assertTrue(reported.get(0).contains("name = 'O''Brien'"), reported.get(0));

        assertTrue(session.disconnect());
        assertFalse(session.isConnected());
    }

    @Test
    void jdbcStatementsOnAConnection() throws Exception {
        // try-with-resources closes the raw JDBC connection even when an assertion fails. Each
        // statement also receives the session as its third argument.
        try (Connection connection = DriverManager.getConnection(config().buildConnectionString())) {
            assertEquals(1, new JdbcSqlUpdateStatement("INSERT INTO item(id, name) VALUES(:id, :name)", connection, session)
                    .bindParameter(":id", 5).bindParameter(":name", "Eve").executeUpdate());
            String[][] rows = new JdbcSqlSelectStatement("SELECT id, name FROM item WHERE id = :id", connection, session)
                    .bindParameter(":id", 5).executeQuery();
            assertArrayEquals(new String[][]{{"5", "Eve"}}, rows);

            // Unlike the session methods, these statements throw NHPackException on an SQL error
            // instead of returning an empty result.
            assertThrows(NHPackException.class,
                    () -> new JdbcSqlSelectStatement("SELECT * FROM missing", connection, session).executeQuery());
            assertThrows(NHPackException.class,
                    () -> new JdbcSqlUpdateStatement("DELETE FROM missing", connection, session).executeUpdate());
        }
    }
}
