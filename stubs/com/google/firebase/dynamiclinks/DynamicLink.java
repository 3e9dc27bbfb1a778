// Stand-in for com.google.firebase.dynamiclinks.DynamicLink (Firebase Dynamic Links SDK): the link builder and its Android and social parameters.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private DynamicLink() {
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            this.socialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        /**
         * No link server here: the "short" link is the long form
         * {@code <prefix>/?link=..&apn=..&afl=..&st=..&sd=..&si=..} (set parts only), whatever the suffix.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            Uri.Builder uri = Uri.parse(domainUriPrefix + "/").buildUpon();
            put(uri, "link", link);
            if (androidParameters != null) {
                put(uri, "apn", androidParameters.packageName);
                put(uri, "afl", androidParameters.fallbackUrl);
            }
            if (socialMetaTagParameters != null) {
                put(uri, "st", socialMetaTagParameters.title);
                put(uri, "sd", socialMetaTagParameters.description);
                put(uri, "si", socialMetaTagParameters.imageUrl);
            }
            Uri longLink = uri.build();
            // The preview link adds d=1 to the long link, as Firebase adds it to the short link.
            // This task never fails, while the real one can fail on a network or server error.
            return Tasks.forResult(new ShortDynamicLink(longLink, longLink.buildUpon().appendQueryParameter("d", "1").build()));
        }

        private static void put(Uri.Builder uri, String key, Object value) {
            if (value != null) {
                uri.appendQueryParameter(key, value.toString());
            }
        }
    }

    public static final class AndroidParameters {
        final String packageName;
        final Uri fallbackUrl;

        private AndroidParameters(String packageName, Uri fallbackUrl) {
            this.packageName = packageName;
            this.fallbackUrl = fallbackUrl;
        }

        public static final class Builder {
            private final String packageName;
            private Uri fallbackUrl;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                this.fallbackUrl = fallbackUrl;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, fallbackUrl);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        private SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
