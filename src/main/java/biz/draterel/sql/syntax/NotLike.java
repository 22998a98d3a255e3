/*
 * Renders a negated pattern match on one column as "column NOT LIKE ?" and binds the pattern value
 * into a PreparedStatement. The constructors only pick the Variant constructor that wraps the
 * value, with the sqlType overload forwarding a type code. Wildcards are not inserted, so the
 * bound value carries any % or _ itself. toSqlString gives the text, parameterize binds it, and
 * equals and hashCode use the column name and wrapped value.
 */
package biz.draterel.sql.syntax;

import biz.draterel.sql.Variant;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class NotLike implements StatementFragment, Serializable {
    
    /**
     * Wrapped pattern value; each constructor assigns a new Variant, so it is non-null after
     * construction.
     */
    private Variant variant;

    private String columnName;

    public NotLike(String columnName, boolean value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotLike(String columnName, byte value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotLike(String columnName, char value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotLike(String columnName, double value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotLike(String columnName, float value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotLike(String columnName, int value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotLike(String columnName, long value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotLike(String columnName, String value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotLike(String columnName, Object value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public NotLike(String columnName, Object value, int sqlType) {
        variant=new Variant(value, sqlType);
        this.columnName = columnName;
    }

    public NotLike(String columnName, short value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public String toSqlString() {
        // The leading space separates NOT LIKE from the column name, which is appended as given; a
        // null name gives "null NOT LIKE ?".
        return new StringBuffer()
            .append(columnName)
            .append(" NOT LIKE ?")
            .toString();
    }

    public int parameterize(PreparedStatement ps, int idx) throws SQLException {
        // The Variant binds the single placeholder at idx, and its returned int is passed back
        // unchanged so later fragments can continue from it.
        return variant.parameterize(ps, idx);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Multiplies by 31 per field; for a null column the result is 961 plus the Variant's hash.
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
        // Requires the exact class, so a Like with identical column and pattern is not equal to
        // this NotLike.
        if (getClass() != obj.getClass())
            return false;
        final NotLike other = (NotLike) obj;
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
