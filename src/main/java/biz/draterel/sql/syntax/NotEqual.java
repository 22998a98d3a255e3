/*
 * Renders an inequality test on one column as "column<>?" and binds its single value into a
 * PreparedStatement. The overloaded constructors differ only in the Variant constructor used to
 * wrap the value; the sqlType form forwards an explicit type code. toSqlString provides the text
 * and parameterize binds the placeholder at the caller's index, returning the Variant's result.
 * equals and hashCode depend on the column name and the wrapped value.
 */
package biz.draterel.sql.syntax;

import biz.draterel.sql.Variant;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class NotEqual implements StatementFragment, Serializable {
    
    /**
     * Wrapped comparison value; every constructor assigns a new Variant, so it is non-null once
     * built.
     */
    private Variant variant;

    private String columnName;

    public NotEqual(String columnName, boolean value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotEqual(String columnName, byte value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotEqual(String columnName, char value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotEqual(String columnName, double value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotEqual(String columnName, float value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotEqual(String columnName, int value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotEqual(String columnName, long value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotEqual(String columnName, String value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotEqual(String columnName, Object value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotEqual(String columnName, Object value, int sqlType) {
        variant=new Variant(value, sqlType);
        this.columnName = columnName;
    }

    public NotEqual(String columnName, short value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public String toSqlString() {
        // Uses the <> operator form and appends the column name verbatim; a null name yields
        // "null<>?".
        return new StringBuffer()
            .append(columnName)
            .append("<>?")
            .toString();
    }

    public int parameterize(PreparedStatement ps, int idx) throws SQLException {
        // A single placeholder, so binding is left to the Variant at idx and its returned int is
        // handed back unchanged.
        return variant.parameterize(ps, idx);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Same fields as equals, keeping hashes consistent with equality; a null column gives 961
        // plus the Variant's hash.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((columnName == null) ? 0 : columnName.hashCode());
        result = prime * result + ((variant == null) ? 0 : variant.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check, so an Equals fragment on the same column and value never matches a
        // NotEqual.
        if (getClass() != obj.getClass())
            return false;
        final NotEqual other = (NotEqual) obj;
        if (columnName == null) {
            if (other.columnName != null)
                return false;
        } else if (!columnName.equals(other.columnName))
            return false;
        if (variant == null) {
            if (other.variant != null)
                return false;
        } else if (!variant.equals(other.variant))
            return false;
        return true;
    }
}
