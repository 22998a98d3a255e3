/*
 * Renders an inclusive upper-bound test on one column as "column<=?" and binds its single value
 * into a PreparedStatement. The constructors differ only in which Variant constructor wraps the
 * value; the sqlType overload passes an explicit type code to it. toSqlString supplies the text
 * and parameterize binds the placeholder at the caller's index, returning the Variant's result.
 * equals and hashCode use the column name and the wrapped value.
 */
package biz.draterel.sql.syntax;

import biz.draterel.sql.Variant;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class LessOrEqual implements StatementFragment, Serializable {
    
    /**
     * Wrapped comparison value; every constructor assigns a new Variant, so it is non-null once
     * constructed.
     */
    private Variant variant;

    private String columnName;

    public LessOrEqual(String columnName, boolean value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessOrEqual(String columnName, byte value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessOrEqual(String columnName, char value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessOrEqual(String columnName, double value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessOrEqual(String columnName, float value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessOrEqual(String columnName, int value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessOrEqual(String columnName, long value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessOrEqual(String columnName, String value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessOrEqual(String columnName, Object value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessOrEqual(String columnName, Object value, int sqlType) {
        variant=new Variant(value, sqlType);
        this.columnName = columnName;
    }

    public LessOrEqual(String columnName, short value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public String toSqlString() {
        // The column name is appended unchanged before the operator; a null name gives "null<=?".
        return new StringBuffer()
            .append(columnName)
            .append("<=?")
            .toString();
    }

    public int parameterize(PreparedStatement ps, int idx) throws SQLException {
        // The single placeholder is bound by the Variant at idx, and its returned int is returned
        // as-is for the caller to continue from.
        return variant.parameterize(ps, idx);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Built from the same two fields equals compares; with a null column the result is 31*31 =
        // 961 plus the Variant's hash.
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
        // Exact class check, so a LessThan or any subclass with identical fields still compares
        // unequal.
        if (getClass() != obj.getClass())
            return false;
        final LessOrEqual other = (LessOrEqual) obj;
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
