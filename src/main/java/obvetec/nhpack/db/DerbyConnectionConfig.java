package obvetec.nhpack.db;

public class DerbyConnectionConfig extends JdbcConnectionConfig {
    public DerbyConnectionConfig() {
        super("org.apache.derby.jdbc.ClientDriver");
    }

    @Override
    protected String getJDBCChain() {
        // The port is fixed at 1527; the four tokens are filled by buildConnectionString.
        return String.format("jdbc:derby://%s:1527/%s;user=%s;password=%s", HOST, DATABASE, USERNAME, PASSWORD);
    }
}
