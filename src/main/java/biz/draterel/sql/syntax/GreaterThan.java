/*
 * Renders a strict lower-bound test on one column as "column>?" and binds its single value into a
 * PreparedStatement. The overloaded constructors only pick the Variant constructor that wraps the
 * value; the sqlType form supplies an explicit type code. toSqlString produces the text and
 * parameterize binds the placeholder at the index given, returning the Variant's result. equals
 * and hashCode depend on the column name and the wrapped value.
 */
package biz.draterel.sql.syntax;

import biz.draterel.sql.Variant;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class GreaterThan implements StatementFragment, Serializable {
    
    /**
     * Wrapped operand for the placeholder; each constructor assigns a fresh Variant, so it is
     * non-null after construction.
     */
    private Variant variant;

    private String columnName;

    public GreaterThan(String columnName, boolean value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterThan(String columnName, byte value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterThan(String columnName, char value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterThan(String columnName, double value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterThan(String columnName, float value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterThan(String columnName, int value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterThan(String columnName, long value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterThan(String columnName, String value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterThan(String columnName, Object value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterThan(String columnName, Object value, int sqlType) {
        variant=new Variant(value, sqlType);
        this.columnName = columnName;
    }

    public GreaterThan(String columnName, short value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public String toSqlString() {
        // The column name is used as given with no quoting; a null name produces "null>?".
        return new StringBuffer()
            .append(columnName)
            .append(">?")
            .toString();
    }

    public int parameterize(PreparedStatement ps, int idx) throws SQLException {
        // One placeholder, so the Variant does all the binding at idx and its returned int is
        // handed straight back to the caller.
        return variant.parameterize(ps, idx);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Starts at 1 and multiplies by 31 per field: 31*(31+column hash)+variant hash, which is
        // 961 plus the variant hash when the column is null.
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
        // Requires the exact same class, so a GreaterOrEqual with the same column and value is not
        // equal to this one.
        if (getClass() != obj.getClass())
            return false;
        final GreaterThan other = (GreaterThan) obj;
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
