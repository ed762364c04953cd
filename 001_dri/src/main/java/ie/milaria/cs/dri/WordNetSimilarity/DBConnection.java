/*
 * Holds one process-wide MySQL connection in a static field. connect() reads the server, database,
 * user and password from ROSInteract.properties in the working directory, loads the driver and
 * opens the connection. getConnection() hands that connection out, and close() releases it.
 * Callers must call connect() first, because getConnection() returns null until a connect
 * succeeds.
 */
package ie.milaria.cs.dri.WordNetSimilarity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * this class queries the DB and make connection between the client tool and the
 * database
 *
 */
public class DBConnection {

    /**
     * Shared by every caller. It stays null if the properties file cannot be read or the server
     * refuses the connection, since both failures are caught and only reported.
     */
    public static Connection connect = null;

    public static Connection getConnection() {

        return connect;

    }

    public static void connect() {

        Properties simProp = new Properties();
        String db = "driros";
        String host = "localhost";
        String usr = "";
        String pwd = "";
        InputStream in;
        try {
            in = new FileInputStream(System.getProperty("user.dir") + System.getProperty("file.separator") + "ROSInteract.properties");
            simProp.load(in);
            in.close();
            // A key that is missing from the file comes back as null from getProperty.
            host = simProp.getProperty("mysqlserv");
            db = simProp.getProperty("mysqldb");
            usr = simProp.getProperty("mysqluser");
            pwd = simProp.getProperty("mysqlpass");
            loadDriver();
            connect = DriverManager.getConnection("jdbc:mysql://" + host + "/" + db, usr, pwd);
        } catch (IOException e) {
            System.err.print("there is a problem loading ROSInteract.properties file. Please make sure the file exists under the current");
            e.printStackTrace();
        } catch (SQLException ex) {
            System.err.println("Unable to connect to the  similarity database server. Please make sure your server is running and you supply the credentials accurately!" + ex.getMessage());
            System.err.println("A slower version of the similarity score is running!");
        }

    }

    private static void loadDriver() {
        try {
            // Loading the driver class registers it with DriverManager, so this must run before
            // the getConnection call that follows it.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            Logger.getLogger(SimilarityDatabase.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void close() {

        try {
            // The null check covers close() being called when connect() never succeeded. The field
            // still holds the closed connection afterwards.
            if (connect != null) {
                connect.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(DBConnection.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
