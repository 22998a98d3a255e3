/*
 * Checks fragments end to end against a four-row in-memory H2 table whose last row is null in
 * every column except id. ids is the shared path: it appends each fragment's SQL after an
 * always-true 1=1, binds the fragments in order, asserts that the final index matches the
 * statement's placeholder count, and returns the ids sorted. boundTypes runs a fragment's values
 * through a bare SELECT, so the result's column type names show which setter was used. Other tests
 * check equality and hashing over sixteen distinct fragments, and a round trip through Java
 * serialization.
 */
package biz.draterel.sql.syntax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each fragment as a caller uses it: its SQL joined into a query against H2 in memory, its values
 * bound in order, and the ids of the rows that come back.
 */
public class StatementFragmentTest {

    /**
     * All tests share this connection, which is opened once before them. Every test only reads the
     * table, so test order does not change any result.
     */
    private static Connection conn;

    @BeforeClass
    public static void createTable() throws Exception {
        // A memory URL with no name gives a database private to this one connection.
        conn = DriverManager.getConnection("jdbc:h2:mem:");
        conn.createStatement().execute("CREATE TABLE item (id INT, n INT, name VARCHAR(20),"
            + " born DATE, active BOOLEAN, grade CHAR(1), score DOUBLE)");
        PreparedStatement insert = conn.prepareStatement(
            "INSERT INTO item VALUES (?, ?, ?, ?, ?, ?, ?)");
        // Row 4 is null in every column except id. A comparison with null is never true, so row 4
        // appears in no expected result, which is what the comparison test's name relies on.
        Object[][] rows = {
            {1, 1, "apple", Date.valueOf("2021-01-01"), true, "a", 1.5},
            {2, 2, "banana", Date.valueOf("2021-06-01"), false, "b", 2.5},
            {3, 3, "cherry", Date.valueOf("2022-01-01"), true, "c", 3.5},
            {4, null, null, null, null, null, null}};
        for (Object[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                insert.setObject(i + 1, row[i]);
            }
            insert.executeUpdate();
        }
    }

    /**
     * Joins the fragments with AND, binds each at the index the previous one returned, checks
     * that the last index is one past the last placeholder, and returns the matching ids.
     */
    private static List<Integer> ids(StatementFragment... fragments) throws Exception {
        // The always-true 1=1 lets every fragment be prefixed with " AND " in the same way. With
        // no fragments, every row is selected.
        StringBuilder sql = new StringBuilder("SELECT id FROM item WHERE 1=1");
        for (StatementFragment fragment : fragments) {
            sql.append(" AND ").append(fragment.toSqlString());
        }
        // Ordering by id makes the result comparable to the expected lists.
        PreparedStatement ps = conn.prepareStatement(sql.append(" ORDER BY id").toString());
        int idx = 1;
        for (StatementFragment fragment : fragments) {
            idx = fragment.parameterize(ps, idx);
        }
        // For example, a lone Between has two placeholders, so it must return 3. A fragment that
        // returns the wrong index fails here, even if its query would still run.
        assertEquals(ps.getParameterMetaData().getParameterCount() + 1, idx);
        List<Integer> ids = new ArrayList<Integer>();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            ids.add(rs.getInt(1));
        }
        return ids;
    }

    /**
     * The SQL types H2 sees for the values the fragment binds, read back from "SELECT ?, ...".
     */
    private static String boundTypes(StatementFragment fragment) throws Exception {
        // The -1 limit keeps trailing empty pieces. So "n BETWEEN ? AND ?" splits into three
        // pieces, giving a count of 2; without the limit the trailing piece would be dropped and
        // the count would be 1. This assumes a "?" appears in the SQL only as a placeholder.
        int count = fragment.toSqlString().split("\\?", -1).length - 1;
        StringBuilder sql = new StringBuilder("SELECT ?");
        for (int i = 1; i < count; i++) {
            sql.append(", ?");
        }
        PreparedStatement ps = conn.prepareStatement(sql.toString());
        // The returned index is not needed here. The single result row holds each bound value as
        // one column.
        fragment.parameterize(ps, 1);
        ResultSet rs = ps.executeQuery();
        // These are H2's names for the bound types; for example, a long bound with its own setter
        // reports BIGINT.
        StringBuilder types = new StringBuilder(rs.getMetaData().getColumnTypeName(1));
        for (int i = 2; i <= count; i++) {
            types.append(",").append(rs.getMetaData().getColumnTypeName(i));
        }
        return types.toString();
    }

    private static void assertQuery(String sql, StatementFragment fragment, Integer... ids)
            throws Exception {
        assertEquals(sql, fragment.toSqlString());
        assertEquals(Arrays.asList(ids), ids(fragment));
    }

    @Test
    public void comparisonsMatchTheirRowsAndNeverNull() throws Exception {
        // Row 4's n is null, so it matches neither n=? nor n<>? with 2.
        assertQuery("n=?", new Equals("n", 2), 2);
        assertQuery("n<>?", new NotEqual("n", 2), 1, 3);
        assertQuery("n>?", new GreaterThan("n", 2), 3);
        assertQuery("n>=?", new GreaterOrEqual("n", 2), 2, 3);
        assertQuery("n<?", new LessThan("n", 2), 1);
        assertQuery("n<=?", new LessOrEqual("n", 2), 1, 2);
    }

    @Test
    public void betweenIncludesBothEndsInOrder() throws Exception {
        assertQuery("n BETWEEN ? AND ?", new Between("n", 1, 2), 1, 2);
        // BETWEEN a AND b means >= a and <= b, so reversed bounds 2 and 1 match no row.
        assertQuery("n BETWEEN ? AND ?", new Between("n", 2, 1));
    }

    @Test
    public void likePatternsKeepTheirWildcards() throws Exception {
        assertQuery("name LIKE ?", new Like("name", "b%"), 2);
        // The underscore matches exactly one character, so "_pple" matches apple but not
        // pineapple.
        assertQuery("name LIKE ?", new Like("name", "_pple"), 1);
        assertQuery("name NOT LIKE ?", new NotLike("name", "%an%"), 1, 3);
    }

    @Test
    public void fragmentsComposeInOneStatement() throws Exception {
        // Only row 2 passes all three: row 1 has n = 1, and row 3's born falls after the upper
        // bound.
        assertEquals(Arrays.asList(2), ids(
            new NotEqual("n", 1),
            new Between("born", "2021-01-01", "2021-12-31", Types.DATE),
            new Like("name", "%an%")));
    }

    @Test
    public void everyOverloadBindsItsOwnType() throws Exception {
        // Each case holds the fragment, the expected type names joined by commas, and the expected
        // ids. The char case expects the same type name as the String case.
        Object[][] cases = {
            {new Equals("active", true), "BOOLEAN", Arrays.asList(1, 3)},
            {new Equals("n", (byte) 2), "TINYINT", Arrays.asList(2)},
            {new Equals("grade", 'b'), "CHARACTER VARYING", Arrays.asList(2)},
            {new Equals("n", (short) 2), "SMALLINT", Arrays.asList(2)},
            {new Equals("n", 2), "INTEGER", Arrays.asList(2)},
            {new Equals("n", 2L), "BIGINT", Arrays.asList(2)},
            {new Equals("score", 2.5f), "REAL", Arrays.asList(2)},
            {new Equals("score", 2.5), "DOUBLE PRECISION", Arrays.asList(2)},
            {new Equals("name", "banana"), "CHARACTER VARYING", Arrays.asList(2)},
            {new Equals("n", Integer.valueOf(2)), "INTEGER", Arrays.asList(2)},
            {new Equals("born", Date.valueOf("2021-06-01")), "DATE", Arrays.asList(2)},
            {new Equals("born", "2021-06-01", Types.DATE), "DATE", Arrays.asList(2)},
            {new Between("born", "2021-01-01", "2021-06-01", Types.DATE), "DATE,DATE",
                Arrays.asList(1, 2)}};
        for (Object[] c : cases) {
            StatementFragment fragment = (StatementFragment) c[0];
            assertEquals(c[1], boundTypes(fragment));
            assertEquals(c[2], ids(fragment));
        }
        // A null value matches nothing, because column = NULL is never true; this holds for both
        // the String and the Object null.
        assertEquals(Arrays.asList(), ids(new Equals("name", (String) null)));
        assertEquals(Arrays.asList(), ids(new Equals("n", (Object) null)));
    }

    /**
     * Sixteen fragments, no two equal; each call builds them anew.
     */
    private static List<StatementFragment> distinctFragments() {
        // Neighbouring entries differ in a single respect: column, Integer versus Long, class, 'a'
        // versus 97, String versus Object form, DATE versus VARCHAR, bound order, null column, or
        // which null overload. The test expects every pair to be unequal.
        return Arrays.<StatementFragment>asList(
            new Equals("n", 1), new Equals("n", 2), new Equals("m", 1), new Equals("n", 1L),
            new NotEqual("n", 1), new Equals("n", 'a'), new Equals("n", 97),
            new Equals("n", "1"), new Equals("n", (Object) "1"),
            new Equals("n", "1", Types.DATE), new Equals("n", "1", Types.VARCHAR),
            new Between("n", 1, 2), new Between("n", 2, 1), new Equals(null, 1),
            new Equals("n", (String) null), new Equals("n", (Object) null));
    }

    @Test
    public void fragmentsAreEqualOnlyWhenClassColumnAndValueMatch() {
        List<StatementFragment> fragments = distinctFragments();
        List<StatementFragment> copies = distinctFragments();
        for (int i = 0; i < fragments.size(); i++) {
            for (int j = 0; j < copies.size(); j++) {
                // The message names the failing pair. Both lists are freshly built, so the
                // diagonal checks value equality, not identity.
                assertEquals(i + " " + j, i == j, fragments.get(i).equals(copies.get(j)));
            }
        }
        // This passes only if equal fragments also have equal hash codes, since HashSet finds
        // entries by hash before it calls equals.
        assertTrue(new HashSet<StatementFragment>(fragments).containsAll(copies));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fragmentsSurviveSerialization() throws Exception {
        List<StatementFragment> fragments = new ArrayList<StatementFragment>(Arrays.asList(
            new Equals("n", 2), new NotEqual("n", 2), new GreaterThan("n", 2L),
            new GreaterOrEqual("score", 2.5), new LessThan("grade", 'b'),
            new LessOrEqual("born", Date.valueOf("2021-06-01")),
            new Between("born", "2021-01-01", "2021-06-01", Types.DATE),
            new Like("name", "%an%"), new NotLike("name", "%an%")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing the list writes every fragment it holds. Reading back produces new objects, so
        // the comparison after it tests equals across deserialized instances.
        new ObjectOutputStream(bytes).writeObject(fragments);
        List<StatementFragment> copies = (List<StatementFragment>) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(fragments, copies);
        for (int i = 0; i < fragments.size(); i++) {
            // The copies must also bind the same values, so each copy's query is compared with the
            // original's.
            assertEquals(ids(fragments.get(i)), ids(copies.get(i)));
        }
    }
}
