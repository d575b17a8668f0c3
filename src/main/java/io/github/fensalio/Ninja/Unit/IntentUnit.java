/*
 * Keeps two static flags that live as long as the process; each stays set until a caller resets it
 * through its setter.
 */
package io.github.fensalio.Ninja.Unit;

/**
 * Carries the settings screen's change flags to the browser, which reads them on resume.
 */
public class IntentUnit {
    private static boolean dbChange = false;
    private static boolean spChange = false;

    public static boolean isDBChange() {
        return dbChange;
    }

    public static void setDBChange(boolean change) {
        dbChange = change;
    }

    public static boolean isSPChange() {
        return spChange;
    }

    public static void setSPChange(boolean change) {
        spChange = change;
    }
}
