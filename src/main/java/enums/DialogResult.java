package enums;

/**
 * Button that closed a dialog.
 */
public enum DialogResult {
    KEY_POSITIVE_BUTTON,
    KEY_NEGATIVE_BUTTON
}
