package za.co.pritadex.catcharide.features.bottomsheet.contract;

/**
 * Callback for a filter dialog that reports the chosen range as two ids.
 */
public interface FilterDialogActionContract {
    void onRangeSelected(int fromId, int toId);
}
