package lantevik.welmetro.activity;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.Objects;

/**
 * MyApplication as Robolectric starts it in the tests (it takes the Test-named class of the manifest's application):
 * first it creates the content providers the manifest declares, as a device does before the app's onCreate and
 * Robolectric leaves out.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            for (ProviderInfo provider : Objects.requireNonNullElse(getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS).providers, new ProviderInfo[0])) {
                ((ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance()).attachInfo(this, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
