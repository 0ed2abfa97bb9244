// Stand-in for pl.charmas.android.reactivelocation2 (ReactiveLocationProvider's configuration), whose real
// library needs Google Play services on a device.
package pl.charmas.android.reactivelocation2;

public class ReactiveLocationProviderConfiguration {
    /**
     * Stored but never read in this stub, whereas the library's provider uses it to retry a
     * suspended connection.
     */
    private final boolean retryOnConnectionSuspended;

    private ReactiveLocationProviderConfiguration(boolean retryOnConnectionSuspended) {
        this.retryOnConnectionSuspended = retryOnConnectionSuspended;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean retryOnConnectionSuspended;

        public Builder setRetryOnConnectionSuspended(boolean retryOnConnectionSuspended) {
            this.retryOnConnectionSuspended = retryOnConnectionSuspended;
            return this;
        }

        public ReactiveLocationProviderConfiguration build() {
            return new ReactiveLocationProviderConfiguration(retryOnConnectionSuspended);
        }
    }
}
