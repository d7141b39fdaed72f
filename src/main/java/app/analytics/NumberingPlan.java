/*
 * Associates each numbering plan with a fixed two-character code returned by getValue.
 */
package app.analytics;

public enum NumberingPlan {
    INTERNATIONAL("91"),
    ISDN("81");
    
    private final String value;

    private NumberingPlan(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
