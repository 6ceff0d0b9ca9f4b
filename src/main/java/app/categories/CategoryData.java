/*
 * Mutable record of a category: its removal key, its saved-list name and its app list.
 */
package app.categories;

import java.util.ArrayList;

public final class CategoryData {
    public ArrayList<AppItem> apps;
    public String key;
    public String name;
}
