/*
 * Stand-in for the unit value.
 */
package stdlib;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
