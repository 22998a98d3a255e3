/*
 * Renders an inclusive range test on one column as "column BETWEEN ? AND ?" and binds its two
 * bounds into a PreparedStatement in placeholder order. Each constructor wraps both bounds in a
 * Variant built from the same Java type, so a pair always shares a type; the sqlType overload
 * passes one type code to both. Callers take the SQL text from toSqlString, then call parameterize
 * with the index of the first placeholder. equals and hashCode use the column and both bounds, so
 * swapped bounds count as a different fragment.
 */
package biz.draterel.sql.syntax;

import biz.draterel.sql.Variant;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Between implements StatementFragment, Serializable {
    /**
     * Value for the first placeholder; every constructor assigns a new Variant here, so it is
     * non-null after construction.
     */
    private Variant lower;
    private Variant upper;
    private String columnName;

    public Between(String columnName, boolean lower, boolean upper) {
        this.lower = new Variant(lower);
        this.upper = new Variant(upper);
        this.columnName = columnName;
    }

    public Between(String columnName, byte lower, byte upper) {
        this.lower = new Variant(lower);
        this.upper = new Variant(upper);
        this.columnName = columnName;
    }

    public Between(String columnName, char lower, char upper) {
        this.lower = new Variant(lower);
        this.upper = new Variant(upper);
        this.columnName = columnName;
    }

    public Between(String columnName, double lower, double upper) {
        this.lower = new Variant(lower);
        this.upper = new Variant(upper);
        this.columnName = columnName;
    }

    public Between(String columnName, float lower, float upper) {
        this.lower = new Variant(lower);
        this.upper = new Variant(upper);
        this.columnName = columnName;
    }

    public Between(String columnName, int lower, int upper) {
        this.lower = new Variant(lower);
        this.upper = new Variant(upper);
        this.columnName = columnName;
    }

    public Between(String columnName, long lower, long upper) {
        this.lower = new Variant(lower);
        this.upper = new Variant(upper);
        this.columnName = columnName;
    }

    public Between(String columnName, String lower, String upper) {
        this.lower = new Variant(lower);
        this.upper = new Variant(upper);
        this.columnName = columnName;
    }

    public Between(String columnName, Object lower, Object upper) {
        this.lower = new Variant(lower);
        this.upper = new Variant(upper);
        this.columnName = columnName;
    }

    /**
     * One sqlType code is applied to both bounds, so both placeholders are bound as the same SQL
     * type.
     */
    public Between(String columnName, Object lower, Object upper, int sqlType) {
        this.lower = new Variant(lower, sqlType);
        this.upper = new Variant(upper, sqlType);
        this.columnName = columnName;
    }

    public Between(String columnName, short lower, short upper) {
        this.lower = new Variant(lower);
        this.upper = new Variant(upper);
        this.columnName = columnName;
    }

    public String toSqlString() {
        // The column name is appended as given, with no quoting or checking; a null name renders
        // as the text null through StringBuffer.
        return new StringBuffer()
            .append(columnName)
            .append(" BETWEEN ? AND ?")
            .toString();
    }

    public int parameterize(PreparedStatement ps, int idx) throws SQLException {
        // lower binds first and the index it returns is where upper binds, matching the
        // left-to-right order of the two placeholders; reversing the calls would put the bounds in
        // the wrong slots.
        return upper.parameterize(ps, lower.parameterize(ps, idx));
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Folds the three fields with multiplier 31: result = 31*(31*(31+col)+lower)+upper; with a
        // null column this is 31*(961+lower)+upper.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((columnName == null) ? 0 : columnName.hashCode());
        result = prime * result + ((lower == null) ? 0 : lower.hashCode());
        result = prime * result + ((upper == null) ? 0 : upper.hashCode());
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
        // Exact class comparison rather than instanceof, so a subclass instance never equals a
        // Between and equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        final Between other = (Between) obj;
        if (columnName == null) {
            if (other.columnName != null)
                return false;
        } else if (!columnName.equals(other.columnName))
            return false;
        if (lower == null) {
            if (other.lower != null)
                return false;
        } else if (!lower.equals(other.lower))
            return false;
        if (upper == null) {
            if (other.upper != null)
                return false;
        } else if (!upper.equals(other.upper))
            return false;
        return true;
    }
}
