/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package za.co.pritadex.catcharide.core.network.service;

public interface GoogleNetworkService {

}
