package za.co.pritadex.catcharide.core.di;

import javax.inject.Singleton;

import za.co.pritadex.catcharide.CatcharideApp;
import za.co.pritadex.catcharide.core.service.HMSNotificationService;
import za.co.pritadex.catcharide.core.service.LocationTrackerService;
import za.co.pritadex.catcharide.core.service.NotificationService;

@Singleton
public interface AppComponent {
    void injectApplication(CatcharideApp application);
    void injectLocationTrackerService(LocationTrackerService service);
    void injectNotificationService(NotificationService notificationService);
    void injectHMSNotificationService(HMSNotificationService service);

    interface Builder {
        Builder setApplication(CatcharideApp application);
        AppComponent build();
    }
}
