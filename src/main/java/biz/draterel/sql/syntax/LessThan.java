/*
 * Renders a strict upper-bound test on one column as "column<?" and binds its single value into a
 * PreparedStatement. Each constructor only selects the Variant constructor that wraps the value;
 * the sqlType overload forwards an explicit type code. toSqlString yields the text and
 * parameterize fills the placeholder at the given index, returning the Variant's result. equals
 * and hashCode are based on the column name and the wrapped value.
 */
package biz.draterel.sql.syntax;

import biz.draterel.sql.Variant;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class LessThan implements StatementFragment, Serializable {
    
    /**
     * Wrapped right-hand value; each constructor assigns a new Variant, so it is non-null after
     * construction.
     */
    private Variant variant;

    private String columnName;

    public LessThan(String columnName, boolean value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessThan(String columnName, byte value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessThan(String columnName, char value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessThan(String columnName, double value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessThan(String columnName, float value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessThan(String columnName, int value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessThan(String columnName, long value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessThan(String columnName, String value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessThan(String columnName, Object value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public LessThan(String columnName, Object value, int sqlType) {
        variant=new Variant(value, sqlType);
        this.columnName = columnName;
    }

    public LessThan(String columnName, short value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public String toSqlString() {
        // The column name goes in verbatim; a null name results in "null<?".
        return new StringBuffer()
            .append(columnName)
            .append("<?")
            .toString();
    }

    public int parameterize(PreparedStatement ps, int idx) throws SQLException {
        // All binding is delegated to the Variant at idx; the returned int passes through
        // unchanged so fragments can be bound one after another.
        return variant.parameterize(ps, idx);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Mixes the column hash and Variant hash with 31; for a null column this is 961 plus the
        // Variant's hash.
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
        // Only the exact class matches, so a LessOrEqual with the same column and value is never
        // equal to this.
        if (getClass() != obj.getClass())
            return false;
        final LessThan other = (LessThan) obj;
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
