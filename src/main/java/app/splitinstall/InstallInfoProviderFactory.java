package app.splitinstall;

import android.content.Context;

import y3.d0_2;

/**
 * Builds a new InstallInfoProvider on every call rather than caching one.
 */
public final class InstallInfoProviderFactory implements d0_2 {
    private final d0_2 provider;

    public InstallInfoProviderFactory(d0_2 contextProvider) {
        this.provider = contextProvider;
    }

    public static InstallInfoProviderFactory create(d0_2 contextProvider) {
        return new InstallInfoProviderFactory(contextProvider);
    }

    @Override // y3.d0_2
    public final Object a() {
        // The wrapped provider must yield a Context, or this cast throws ClassCastException.
        return new InstallInfoProvider((Context) this.provider.a());
    }
}
