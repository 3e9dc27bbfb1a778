/*
 * Declares no members, so it serves only as a shared type tag.
 */
package za.co.pritadex.catcharide.core.base.callback;

public interface ActivityFragmentPresenter {
}
