/*
 * Runs a SQL script from the classpath against a MySQL server at the default local address, or at
 * a given host and port. Each connectDB overload writes the static url, username and password
 * fields, which createDatabase then reads. Each call therefore overwrites the previous settings.
 * Every failure is turned into a DatabaseCreationException.
 */
package dbutils;

import com.ibatis.common.jdbc.ScriptRunner;
import com.mysql.jdbc.exceptions.jdbc4.CommunicationsException;

import dbutils.exception.DatabaseCreationException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DatabaseUtils {

    private static String url;
    private static String username;
    private static String password;
    private static final String driverClassName = "com.mysql.jdbc.Driver";

    public DatabaseUtils() {
    }

    /*
     * Following Overloaded Methods are used to connect to
     * the Desired Database
     */    //Connect to Mysql Local Server
    public static void connectDB(Class c, String scriptFileName) {
        // An empty host section makes the driver fall back to its default host and port.
        DatabaseUtils.url = "jdbc:mysql:///";
        DatabaseUtils.username = "root";
        DatabaseUtils.password = "";
        // The name is resolved relative to c's package unless it starts with a slash; a missing
        // resource yields null, which fails in the generic catch.
        createDatabase(c.getResourceAsStream(scriptFileName));

    }

    //Connect to Mysql Local Server With UserName and Password
    public static void connectDB(Class c, String scriptFileName, String username, String password) {
        DatabaseUtils.url = "jdbc:mysql:///";
        DatabaseUtils.username = username;
        DatabaseUtils.password = password;
        createDatabase(c.getResourceAsStream(scriptFileName));

    }

    //Connect to Remote Server
    public static void connectDB(Class c, String scriptFileName, String username, String password, String ip, Integer portNo) {
        // appendUrl replaces this local URL on the next line.
        DatabaseUtils.url = "jdbc:mysql:///";
        DatabaseUtils.username = username;
        DatabaseUtils.password = password;
        appendUrl(ip, portNo);
        createDatabase(c.getResourceAsStream(scriptFileName));
    }

    /**
     * Append Provided Url
     *
     * @param ip
     * @param portNo
     */
    private static void appendUrl(String ip, Integer portNo) {
        StringBuilder url = new StringBuilder("jdbc:mysql://");
        url.append(ip).append(":").append(portNo).append("/");
        DatabaseUtils.url = url.toString();
    }

    /**
     * Creates Database
     * For The Provided url
     *
     * @param io
     */
    private static void createDatabase(InputStream io) {
        try {
            Class.forName(driverClassName);
            // Opening one connection first makes a stopped server or a bad login fail here with a
            // specific exception, before the script runs.
            DriverManager.getConnection(url, username, password).close();
            ScriptRunner sr = new ScriptRunner(driverClassName, url, username, password, false, false);
            Reader reader = new BufferedReader(new InputStreamReader(io));
            sr.runScript(reader);
        } catch (CommunicationsException e) {
            throw new DatabaseCreationException("MySql service is not running on your computer or there may be no MySql Server configured on this computer");
        } catch (ClassNotFoundException e) {
            throw new DatabaseCreationException("MySql Driver not found");
        } catch (SQLException e) {
            throw new DatabaseCreationException("Invalid Mysql UserName or Password");
        } catch (Exception e) {
            throw new DatabaseCreationException(e.toString());    //This Should Not Happen. If occurs,investigate such exceptions and add an Exception handler here
        }
    }
}
