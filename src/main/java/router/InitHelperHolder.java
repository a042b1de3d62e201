/*
 * Holds the single InitHelper that InitFailAdapter instances report to.
 */
package router;

public abstract class InitHelperHolder {
    public static final InitHelper helper = new InitHelper();
}
