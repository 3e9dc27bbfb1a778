package za.co.pritadex.catcharide.features.bottomsheet.contract;

/**
 * Callback that receives the list position of the chosen sort option.
 */
public interface SortByContract {
    void onSortBySelected(int position);
}
