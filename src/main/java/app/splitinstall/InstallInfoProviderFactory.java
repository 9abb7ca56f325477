/*
 * Adapts a Provider of a Context into a Provider of InstallInfoProvider objects.
 */
package app.splitinstall;

import android.content.Context;

import javax.inject.Provider;

public final class InstallInfoProviderFactory implements Provider {
    private final Provider provider;

    public InstallInfoProviderFactory(Provider contextProvider) {
        this.provider = contextProvider;
    }

    public static InstallInfoProviderFactory create(Provider contextProvider) {
        return new InstallInfoProviderFactory(contextProvider);
    }

    @Override // javax.inject.Provider
    public final Object get() {
        // The supplied value must be a Context or the cast throws; nothing is cached, so each call
        // builds a fresh instance.
        return new InstallInfoProvider((Context) this.provider.get());
    }
}
