/*
 * Implements GoogleNetworkManager over a GoogleNetworkService that the constructor receives by
 * injection and keeps as its only state.
 */
package za.co.pritadex.catcharide.core.network;

import javax.inject.Inject;

import za.co.pritadex.catcharide.core.network.contract.GoogleNetworkManager;
import za.co.pritadex.catcharide.core.network.service.GoogleNetworkService;

public final class GoogleNetworkManagerImpl implements GoogleNetworkManager {
    private final GoogleNetworkService service;

    @Inject
    public GoogleNetworkManagerImpl(GoogleNetworkService service) {
        this.service = service;
    }
}
