/*
 * Fills a small table and then runs several single-fragment queries and one three-fragment query,
 * printing each SQL string with the names it returns. main loads all four rows before any query,
 * so every query sees the same data. query builds the WHERE clause by joining each fragment's SQL
 * with AND. It then binds the fragments in that same order, passing the placeholder index from one
 * to the next.
 */
package biz.draterel.sql;

import biz.draterel.sql.syntax.Between;
import biz.draterel.sql.syntax.Equals;
import biz.draterel.sql.syntax.GreaterOrEqual;
import biz.draterel.sql.syntax.GreaterThan;
import biz.draterel.sql.syntax.LessOrEqual;
import biz.draterel.sql.syntax.LessThan;
import biz.draterel.sql.syntax.Like;
import biz.draterel.sql.syntax.NotEqual;
import biz.draterel.sql.syntax.NotLike;
import biz.draterel.sql.syntax.StatementFragment;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's example: a caller that fills a small table in an H2 database in memory, then
 * prints each query it builds from fragments with the rows that match.
 */
public class Example {

    public static void main(String[] args) throws SQLException {
        // An H2 in-memory database exists only while a connection to it is open, so the table
        // lasts just for this run.
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:example");
        conn.createStatement().execute(
            "CREATE TABLE fruit (name VARCHAR(20), qty INT, price DOUBLE, picked DATE)");
        PreparedStatement insert = conn.prepareStatement("INSERT INTO fruit VALUES (?, ?, ?, ?)");
        Object[][] rows = {
            {"apple", 10, 1.25, Date.valueOf("2021-01-05")},
            {"banana", 3, 0.5, Date.valueOf("2021-02-10")},
            {"cherry", 7, 4.0, Date.valueOf("2021-03-15")},
            {"pineapple", null, 2.0, Date.valueOf("2021-04-20")}};
        for (Object[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                // JDBC parameters count from 1, hence i + 1 for the array's 0-based column.
                insert.setObject(i + 1, row[i]);
            }
            insert.executeUpdate();
        }

        query(conn, new Equals("name", "apple"));
        // The pineapple row has a null qty, and comparing null gives unknown, so this returns
        // apple and cherry but not pineapple.
        query(conn, new NotEqual("qty", 3));
        query(conn, new GreaterThan("price", 1.0));
        // The float 2.0f is compared against the DOUBLE price column.
        query(conn, new LessThan("price", 2.0f));
        query(conn, new LessOrEqual("picked", Date.valueOf("2021-02-10")));
        query(conn, new NotLike("name", "%an%"));
        // Three fragments joined with AND, bound in order: 1, 2 and 3 (Between takes two), 4.
        query(conn,
            new GreaterOrEqual("qty", 5L),
            new Between("picked", "2021-01-01", "2021-03-31", Types.DATE),
            new Like("name", "%pp%"));
    }

    private static void query(Connection conn, StatementFragment... fragments)
            throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT name FROM fruit WHERE ");
        for (int i = 0; i < fragments.length; i++) {
            // The first fragment gets no separator, so three fragments produce two ANDs.
            sql.append(i == 0 ? "" : " AND ").append(fragments[i].toSqlString());
        }
        PreparedStatement ps = conn.prepareStatement(sql.toString());
        // Each parameterize call returns where the next fragment binds. In the last query, Between
        // takes idx from 2 to 4.
        int idx = 1;
        for (StatementFragment fragment : fragments) {
            idx = fragment.parameterize(ps, idx);
        }
        List<String> names = new ArrayList<String>();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            names.add(rs.getString(1));
        }
        // Concatenation prints the builder's SQL text, followed by the matched names.
        System.out.println(sql + "  ->  " + names);
    }
}
