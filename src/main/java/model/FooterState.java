package model;

/**
 * What the row after the last message offers: the log size in Settings while more messages are
 * stored than the log shows, or the pro version past the free limit.
 */
public class FooterState {
    private boolean unlimited;
    private String status;
    private String clickAction;
    private int totalCount;
    private String titleSuffix;
    private boolean footerDisabled;

    public FooterState() {
        // A new state is INIT with no click action, a zero count, no title suffix and the footer
        // enabled, until a real state replaces it.
        this(false, "INIT", "", 0, "", false);
    }

    public FooterState(boolean unlimited, String status, String clickAction, int totalCount, String titleSuffix, boolean footerDisabled) {
        this.unlimited = unlimited;
        this.status = status;
        this.clickAction = clickAction;
        this.totalCount = totalCount;
        this.titleSuffix = titleSuffix;
        this.footerDisabled = footerDisabled;
    }

    public String getStatus() { return status; }
    public boolean isFooterDisabled() { return footerDisabled; }
    public int getTotalCount() { return totalCount; }
    public String getTitleSuffix() { return titleSuffix; }
    public String getClickAction() { return clickAction; }
    public void setClickAction(String clickAction) { this.clickAction = clickAction; }
    public boolean isUnlimited() { return unlimited; }
    /**
     * Sets the same flag isUnlimited reads; premium and unlimited are one field.
     */
    public void setPremium(boolean premium) { this.unlimited = premium; }
}
