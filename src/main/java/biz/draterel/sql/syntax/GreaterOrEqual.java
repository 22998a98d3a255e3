/*
 * Renders an inclusive lower-bound test on one column as "column>=?" and binds its single value
 * into a PreparedStatement. Each constructor differs only in which Variant constructor wraps the
 * value; the sqlType overload hands an explicit type code to the Variant. toSqlString gives the
 * text and parameterize fills the placeholder at the index it is passed, returning the Variant's
 * result. equals and hashCode cover the column name and the wrapped value.
 */
package biz.draterel.sql.syntax;

import biz.draterel.sql.Variant;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class GreaterOrEqual implements StatementFragment, Serializable {
    
    /**
     * Wrapped right-hand operand; every constructor assigns a new Variant, so it is non-null once
     * built.
     */
    private Variant variant;

    private String columnName;

    public GreaterOrEqual(String columnName, boolean value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterOrEqual(String columnName, byte value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterOrEqual(String columnName, char value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterOrEqual(String columnName, double value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterOrEqual(String columnName, float value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterOrEqual(String columnName, int value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterOrEqual(String columnName, long value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterOrEqual(String columnName, String value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterOrEqual(String columnName, Object value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public GreaterOrEqual(String columnName, Object value, int sqlType) {
        variant=new Variant(value, sqlType);
        this.columnName = columnName;
    }

    public GreaterOrEqual(String columnName, short value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public String toSqlString() {
        // The column name is copied verbatim before the operator; a null name yields "null>=?".
        return new StringBuffer()
            .append(columnName)
            .append(">=?")
            .toString();
    }

    public int parameterize(PreparedStatement ps, int idx) throws SQLException {
        // Binding is delegated entirely to the Variant at idx; its returned int is passed back
        // unchanged so a caller combining fragments can continue from it.
        return variant.parameterize(ps, idx);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Same fields as equals, so equal fragments hash alike; for a null column the value is 961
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
        // getClass equality means a GreaterThan or Equals on the same column and value never
        // matches, even though the fields agree.
        if (getClass() != obj.getClass())
            return false;
        final GreaterOrEqual other = (GreaterOrEqual) obj;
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
