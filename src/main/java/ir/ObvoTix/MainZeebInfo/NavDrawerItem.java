package ir.ObvoTix.MainZeebInfo;

/**
 * One row of the navigation drawer drawn by NavDrawerListAdapter. An icon of 0 makes the row a
 * section title.
 */
public class NavDrawerItem {

    private String title;
    private int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIcon() {
        return this.icon;
    }
}
