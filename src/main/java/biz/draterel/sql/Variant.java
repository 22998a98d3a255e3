/*
 * Wraps one query parameter together with a code for the constructor that built it, so that
 * parameterize can later call the matching PreparedStatement setter. Each public constructor boxes
 * its argument and fixes the kind. Only the (Object, int) form stores a sqlType other than 0.
 * equals and hashCode both read the same three fields, so they agree with each other.
 */
package biz.draterel.sql;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * One value bound to one placeholder, with the JDBC setter of the type it was built from. Instances
 * are equal only when built from the same kind of value, with equal values and the same sqlType.
 */
public class Variant implements Serializable {

    /**
     * The kind codes are compared only with each other, in parameterize and equals, so their
     * numbers carry no other meaning. TYPED has no case in the switch and falls to default.
     */
    private static final int BOOLEAN = 0;
    private static final int BYTE = 1;
    private static final int CHAR = 2;
    private static final int DOUBLE = 3;
    private static final int FLOAT = 4;
    private static final int INT = 5;
    private static final int LONG = 6;
    private static final int SHORT = 7;
    private static final int STRING = 8;
    private static final int OBJECT = 9;
    private static final int TYPED = 10;

    /**
     * Kind is part of equality, so new Variant("1") and new Variant((Object) "1") hold equal
     * values but are not equal, because their kinds are STRING (8) and OBJECT (9).
     */
    private int kind;

    /**
     * The primitive constructors store a box here, so value can be null only for the String,
     * Object and typed forms. The field is serialized with the instance, so writeObject fails
     * unless value is itself Serializable.
     */
    private Object value;

    /**
     * Every constructor except the typed one leaves this at 0. It changes binding only in the
     * default branch, but equals and hashCode always compare it.
     */
    private int sqlType;

    private Variant(int kind, Object value, int sqlType) {
        this.kind = kind;
        this.value = value;
        this.sqlType = sqlType;
    }

    public Variant(boolean value) {
        this(BOOLEAN, Boolean.valueOf(value), 0);
    }

    public Variant(byte value) {
        this(BYTE, Byte.valueOf(value), 0);
    }

    public Variant(char value) {
        this(CHAR, Character.valueOf(value), 0);
    }

    public Variant(double value) {
        this(DOUBLE, Double.valueOf(value), 0);
    }

    public Variant(float value) {
        this(FLOAT, Float.valueOf(value), 0);
    }

    public Variant(int value) {
        this(INT, Integer.valueOf(value), 0);
    }

    public Variant(long value) {
        this(LONG, Long.valueOf(value), 0);
    }

    public Variant(short value) {
        this(SHORT, Short.valueOf(value), 0);
    }

    public Variant(String value) {
        this(STRING, value, 0);
    }

    public Variant(Object value) {
        this(OBJECT, value, 0);
    }

    /**
     * sqlType is a java.sql.Types code, passed on to setObject.
     */
    public Variant(Object value, int sqlType) {
        this(TYPED, value, sqlType);
    }

    /**
     * Binds the value at idx and returns idx + 1. A null String or Object binds SQL NULL.
     */
    public int parameterize(PreparedStatement ps, int idx) throws SQLException {
        // Each cast matches the box that the constructor for that kind stored.
        switch (kind) {
            case BOOLEAN:
                ps.setBoolean(idx, ((Boolean) value).booleanValue());
                break;
            case BYTE:
                ps.setByte(idx, ((Byte) value).byteValue());
                break;
            case CHAR:
                // A char is bound as a one-character string, so 'b' binds as "b".
                ps.setString(idx, value.toString());
                break;
            case DOUBLE:
                ps.setDouble(idx, ((Double) value).doubleValue());
                break;
            case FLOAT:
                ps.setFloat(idx, ((Float) value).floatValue());
                break;
            case INT:
                ps.setInt(idx, ((Integer) value).intValue());
                break;
            case LONG:
                ps.setLong(idx, ((Long) value).longValue());
                break;
            case SHORT:
                ps.setShort(idx, ((Short) value).shortValue());
                break;
            case STRING:
                ps.setString(idx, (String) value);
                break;
            case OBJECT:
                ps.setObject(idx, value);
                break;
            default:
                // The typed form hands both the value and its java.sql.Types code to the driver.
                // For example, a String with Types.DATE is converted by the driver rather than
                // bound as text.
                ps.setObject(idx, value, sqlType);
        }
        // A Variant always fills exactly one placeholder, so the next index is always idx + 1.
        return idx + 1;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // For example, new Variant(2) has kind INT = 5, sqlType 0 and value hash 2. That gives
        // ((31 + 5) * 31 + 0) * 31 + 2 = 34598.
        final int prime = 31;
        int result = 1;
        result = prime * result + kind;
        result = prime * result + sqlType;
        result = prime * result + ((value == null) ? 0 : value.hashCode());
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
        // Using getClass rather than instanceof means an instance of a subclass never equals a
        // plain Variant.
        if (getClass() != obj.getClass())
            return false;
        final Variant other = (Variant) obj;
        if (kind != other.kind || sqlType != other.sqlType)
            return false;
        // Two null values count as equal, so two instances built from (String) null are equal.
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }
}
