package model;

/**
 * A list of package names for an SQL IN clause: one "?" placeholder per name, and the names as
 * the arguments bound to them.
 */
public class BlacklistQuery {
    private final String placeholders;
    private final String[] packageNames;

    /**
     * Placeholders must hold exactly one "?" per package name, for example three marks for three
     * names, or binding the arguments fails.
     */
    public BlacklistQuery(String placeholders, String[] packageNames) {
        this.placeholders = placeholders;
        this.packageNames = packageNames;
    }

    public String getPlaceholders() { return placeholders; }
    /**
     * The same string as getPlaceholders.
     */
    public String getSelection() { return placeholders; }
    public String[] getPackageNames() { return packageNames; }
    /**
     * The same array as getPackageNames.
     */
    public String[] getSelectionArgs() { return packageNames; }
}
