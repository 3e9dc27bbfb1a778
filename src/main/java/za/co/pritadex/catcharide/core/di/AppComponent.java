/*
 * Declares singleton-scoped injection entry points for the application object and three services,
 * plus a Builder that takes the application and then builds the component.
 */
package za.co.pritadex.catcharide.core.di;

import javax.inject.Singleton;

import za.co.pritadex.catcharide.CatcharideApp;
import za.co.pritadex.catcharide.core.service.HMSNotificationService;
import za.co.pritadex.catcharide.core.service.LocationTrackerService;
import za.co.pritadex.catcharide.core.service.NotificationService;

@Singleton
public interface AppComponent {
    void injectApplication(CatcharideApp application);
    void inject(LocationTrackerService service);
    void inject(NotificationService notificationService);
    void inject(HMSNotificationService service);

    /**
     * setApplication returns the Builder so that calls can be chained before build.
     */
    interface Builder {
        Builder setApplication(CatcharideApp application);
        AppComponent build();
    }
}
