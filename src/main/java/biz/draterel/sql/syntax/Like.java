/*
 * Renders a pattern match on one column as "column LIKE ?" and binds the pattern value into a
 * PreparedStatement. The constructors only choose which Variant constructor wraps the value,
 * including the sqlType overload that forwards a type code. No wildcard characters are added here,
 * so any % or _ must already be in the bound value. toSqlString gives the text, parameterize binds
 * it, and equals and hashCode use the column name and the wrapped value.
 */
package biz.draterel.sql.syntax;

import biz.draterel.sql.Variant;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Like implements StatementFragment, Serializable {
    
    /**
     * Wrapped pattern value; each constructor assigns a new Variant, so it is non-null after
     * construction.
     */
    private Variant variant;

    private String columnName;

    public Like(String columnName, boolean value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Like(String columnName, byte value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Like(String columnName, char value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Like(String columnName, double value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Like(String columnName, float value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Like(String columnName, int value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Like(String columnName, long value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Like(String columnName, String value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Like(String columnName, Object value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public Like(String columnName, Object value, int sqlType) {
        variant=new Variant(value, sqlType);
        this.columnName = columnName;
    }

    public Like(String columnName, short value) {
        variant=new Variant(value);
        this.columnName = columnName;
    }

    public String toSqlString() {
        // The leading space in " LIKE ?" keeps the keyword apart from the column name, which is
        // appended verbatim; a null name gives "null LIKE ?".
        return new StringBuffer()
            .append(columnName)
            .append(" LIKE ?")
            .toString();
    }

    public int parameterize(PreparedStatement ps, int idx) throws SQLException {
        // The one placeholder is bound by the Variant at idx, and its returned int is returned
        // unchanged for chaining further fragments.
        return variant.parameterize(ps, idx);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Combines column and Variant hashes with 31; a null column gives 961 plus the Variant's
        // hash.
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
        // Exact class match, so a NotLike with the same column and pattern is never equal to a
        // Like.
        if (getClass() != obj.getClass())
            return false;
        final Like other = (Like) obj;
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
