package upload;

/** Uploads client metrics from the store. */
public class MetricsUploader {
    public final Object store;

    public MetricsUploader(Object store) {
        this.store = store;
    }
}
