/*
 * Empty interface that declares no methods, so implementers take on no obligations.
 */
package za.co.pritadex.catcharide.core.network.contract;

public interface GoogleNetworkManager {

}
