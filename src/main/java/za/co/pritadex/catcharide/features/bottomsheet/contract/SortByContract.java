package za.co.pritadex.catcharide.features.bottomsheet.contract;

/**
 * Callback that receives the menu item id of the chosen sort option.
 */
public interface SortByContract {
    void onSortBySelected(int menuItemId);
}
