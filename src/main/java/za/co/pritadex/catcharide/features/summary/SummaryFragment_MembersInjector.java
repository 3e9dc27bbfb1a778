/*
 * Stores the presenter provider itself, not a presenter, on the fragment's
 * summaryPresenterProvider field.
 */
package za.co.pritadex.catcharide.features.summary;

import javax.inject.Provider;

public final class SummaryFragment_MembersInjector {
  public static void injectSummaryPresenter(SummaryFragment instance,
      Provider<SummaryPresenter> summaryPresenterProvider) {
    instance.summaryPresenterProvider = summaryPresenterProvider;
  }
}
