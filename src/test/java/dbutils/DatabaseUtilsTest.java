/*
 * Checks that DatabaseUtils.connectDB builds the dbutils_test database from a script through each
 * overload: as root, with a login, and with an explicit host and port. Each test calls connectDB,
 * then reads the item table back over a separate root connection through rootQuery. Failed calls
 * must surface as DatabaseCreationException.
 */
package dbutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import dbutils.exception.DatabaseCreationException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Test;

/*
 * Runs against the server that .ci/run starts on localhost:3306,
 * with root (empty password) and the login dbutils_test
 */
public class DatabaseUtilsTest {

    private static final String SCRIPT = "test.sql";
    private static final String USER = "dbutils_test";

    /**
     * Runs before every test, so each connectDB call must create the database afresh instead of
     * finding one left by an earlier test.
     */
    @Before
    public void dropDatabase() throws SQLException {
        rootQuery("DROP DATABASE IF EXISTS dbutils_test");
    }

    //Runs sql as root and returns its rows as "id name;" each
    private static String rootQuery(String sql) throws SQLException {
        StringBuilder rows = new StringBuilder();
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/", "root", "");
             Statement s = c.createStatement()) {
            // execute returns true only when the statement yields a result set, so DROP leaves
            // rows empty and an empty string is returned.
            if (s.execute(sql)) {
                ResultSet rs = s.getResultSet();
                while (rs.next()) {
                    rows.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append(';');
                }
            }
        }
        return rows.toString();
    }

    private static String items() throws SQLException {
        return rootQuery("SELECT id, name FROM dbutils_test.item ORDER BY id");
    }

    @Test
    public void localServerAsRoot() throws SQLException {
        DatabaseUtils.connectDB(getClass(), SCRIPT);
        // The second row's name follows the account used: root here, dbutils_test in the login
        // tests.
        assertEquals("1 apple;2 root;", items());
    }

    @Test
    public void localServerWithLogin() throws SQLException {
        DatabaseUtils.connectDB(getClass(), SCRIPT, USER, USER);
        assertEquals("1 apple;2 dbutils_test;", items());
        // An empty result means no dbutils_test session is still open once connectDB returns.
        assertEquals("", rootQuery("SELECT ID, USER FROM information_schema.PROCESSLIST WHERE USER = 'dbutils_test'"));
    }

    @Test
    public void serverAtAddressAndPort() throws SQLException {
        DatabaseUtils.connectDB(getClass(), SCRIPT, USER, USER, "localhost", 3306);
        assertEquals("1 apple;2 dbutils_test;", items());
    }

    @Test
    public void failuresComeAsDatabaseCreationException() {
        // The whole toString text is compared, so it must equal the message alone.
        assertEquals("Invalid Mysql UserName or Password", assertThrows(DatabaseCreationException.class,
                () -> DatabaseUtils.connectDB(getClass(), SCRIPT, USER, "wrong")).toString());
        assertEquals("MySql service is not running on your computer or there may be no MySql Server configured on this computer",
                assertThrows(DatabaseCreationException.class,
                        () -> DatabaseUtils.connectDB(getClass(), SCRIPT, USER, USER, "localhost", 1)).toString());
        // For a script that cannot be found, only the exception type is checked.
        assertThrows(DatabaseCreationException.class, () -> DatabaseUtils.connectDB(getClass(), "missing.sql"));
    }
}
