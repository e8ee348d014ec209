/*
 * Unchecked exception whose message comes back from toString; getMessage stays null.
 */
package dbutils.exception;

public class DatabaseCreationException extends RuntimeException  {

    private String msg;

    public DatabaseCreationException(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return msg;
    }

}
