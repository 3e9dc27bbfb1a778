/*
 * Supplies an AutoCompleteAdapter by reading an Android Context and an AutoCompleteAdapterContact
 * on each get() and handing both to RideModule.createAutoCompleteAdapter. No instance is kept
 * between calls.
 */
package za.co.pritadex.catcharide.core.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.AutoCompleteAdapter;
import za.co.pritadex.catcharide.adapter.contract.AutoCompleteAdapterContact;

public final class RideModule_ProvideAutoCompleteAdapterFactory implements Factory<AutoCompleteAdapter> {
  /**
   * Only the Provider is stored, not a Context, so each get() reads whichever Context the Provider
   * returns at that moment.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AutoCompleteAdapterContact> contactProvider;

  public RideModule_ProvideAutoCompleteAdapterFactory(Provider<Context> contextProvider,
      Provider<AutoCompleteAdapterContact> contactProvider) {
    this.contextProvider = contextProvider;
    this.contactProvider = contactProvider;
  }

  @Override
  public AutoCompleteAdapter get() {
    return provideAutoCompleteAdapter(contextProvider.get(), contactProvider.get());
  }

  public static RideModule_ProvideAutoCompleteAdapterFactory create(
      Provider<Context> contextProvider, Provider<AutoCompleteAdapterContact> contactProvider) {
    return new RideModule_ProvideAutoCompleteAdapterFactory(contextProvider, contactProvider);
  }

  /**
   * Delegates to createAutoCompleteAdapter. A null adapter is rejected with a NullPointerException
   * rather than returned.
   */
  public static AutoCompleteAdapter provideAutoCompleteAdapter(Context context,
      AutoCompleteAdapterContact contact) {
    return Preconditions.checkNotNull(RideModule.createAutoCompleteAdapter(context, contact), "Cannot return null from a non-@Nullable @Provides method");
  }
}
