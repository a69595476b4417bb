package model;

/**
 * The appinformation row: whether this install has the premium (pro) version.
 */
public class AppInformation {
    private int id;
    private boolean premiumVersion;

    /**
     * Leaves id 0 and premium false until the setters run.
     */
    public AppInformation() {
    }

    /**
     * Premium also enables automatic backups.
     */
    public AppInformation(int id, boolean premiumVersion) {
        this.id = id;
        this.premiumVersion = premiumVersion;
    }

    public void setId(int id) { this.id = id; }
    public void setPremiumVersion(boolean premiumVersion) { this.premiumVersion = premiumVersion; }
    /** The premium flag, which also allows automatic backups. */
    public boolean isAutoBackupEnabled() { return premiumVersion; }
}
