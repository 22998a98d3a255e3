package biz.draterel.sql.syntax;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * One piece of a WHERE clause. A caller puts toSqlString() into its own SQL, prepares it, and binds
 * each fragment in order, passing on the index the previous one returned.
 */
public interface StatementFragment {

    /**
     * The fragment's SQL, with a "?" placeholder for each value it binds.
     */
    String toSqlString();

    /**
     * Binds the fragment's values starting at placeholder idx, and returns the index after the last
     * one bound, where the next fragment binds.
     */
    int parameterize(PreparedStatement ps, int idx) throws SQLException;
}
