/*
 * Holds an Android Context and the package name it reports, both captured once when the object is
 * constructed.
 */
package app.splitinstall;

import android.content.Context;

import java.util.logging.Logger;

public final class InstallInfoProvider {
    private static final Logger LOGGER = Logger.getLogger("SplitInstallInfoProvider");
    private final Context context;
    private final String packageName;

    public InstallInfoProvider(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }
}
