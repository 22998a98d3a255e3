/*
 * Renders an equality test on one column as "column=?" and binds its single value into a
 * PreparedStatement at a caller-given index. The overloaded constructors only choose which Variant
 * constructor wraps the value; the sqlType overload passes an explicit type code through.
 * toSqlString supplies the text and parameterize fills the one placeholder, returning whatever the
 * Variant returns. equals and hashCode use the column name and the wrapped value.
 */
package biz.draterel.sql.syntax;

import biz.draterel.sql.Variant;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Equals implements StatementFragment, Serializable {
    
    /**
     * Wrapped comparison value; every constructor assigns a new Variant, so it is non-null after
     * construction.
     */
    private Variant variant;

    private String columnName;

    public Equals(String columnName, boolean value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Equals(String columnName, byte value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Equals(String columnName, char value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Equals(String columnName, double value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Equals(String columnName, float value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Equals(String columnName, int value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Equals(String columnName, long value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Equals(String columnName, String value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Equals(String columnName, Object value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Equals(String columnName, Object value, int sqlType) {
        variant=new Variant(value, sqlType);
        this.columnName = columnName;
    }

    public Equals(String columnName, short value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public String toSqlString() {
        // No spaces surround the operator and the column name is appended verbatim; a null name
        // yields "null=?".
        return new StringBuffer()
            .append(columnName)
            .append("=?")
            .toString();
    }

    public int parameterize(PreparedStatement ps, int idx) throws SQLException {
        // With a single placeholder the whole binding is delegated; the returned int is what the
        // Variant gives back for idx, which a caller chaining fragments can use as the next index.
        return variant.parameterize(ps, idx);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // With a null column name the first step gives 31*1+0 = 31, so the result is 961 plus the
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
        // Exact class match: an instance of another fragment type with the same column and value
        // is never equal, nor is a subclass instance.
        if (getClass() != obj.getClass())
            return false;
        final Equals other = (Equals) obj;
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
