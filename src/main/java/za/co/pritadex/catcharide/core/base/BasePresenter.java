/*
 * A ViewModel base that keeps a view callback and a list of use cases, which is created on demand;
 * subclasses register use cases with addUseCase, then resume them all together or dispose of them
 * all together.
 */
package za.co.pritadex.catcharide.core.base;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import za.co.pritadex.catcharide.core.base.callback.BaseView;

public abstract class BasePresenter extends ViewModel {

    private final BaseView view;

    private List<BaseUseCase> useCases;

    public BasePresenter(final BaseView view) {
        this.view = view;
    }

    public final void addUseCase(final BaseUseCase useCase) {
        // The list is created on the first add, and null use cases are skipped, so neither loop
        // below ever meets a null entry.
        useCases = useCases != null ? useCases : new ArrayList<>();
        if (useCase != null && useCases != null) {
            useCases.add(useCase);
        }
    }

    /**
     * Calls dispose on each registered use case in the order they were added, then drops the whole
     * list.
     */
    public void disposeUseCases() {
        if (useCases != null) {
            for ( BaseUseCase useCase : useCases) {
                useCase.dispose();
            }
        }
        // Clearing the list makes resumeUseCases do nothing until addUseCase starts a new list.
        useCases = null;
    }

    /**
     * Calls onResume on each use case that is still registered; if none were added, or after
     * disposal, nothing happens.
     */
    public void resumeUseCases() {
        if (useCases != null) {
            for ( BaseUseCase useCase : useCases) {
                useCase.onResume();
            }
        }
    }

    public abstract void onBackPressed();
}
