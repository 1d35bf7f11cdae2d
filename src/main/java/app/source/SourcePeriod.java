package app.source;

import java.util.Objects;

/**
 * Identifies one media period: the period's uid and, for an ad, its ad group (-1 when it is not an ad).
 */
public final class SourcePeriod {
    public final Object periodUid;
    public final int adGroupIndex;

    public SourcePeriod(Object periodUid) {
        this(periodUid, -1);
    }

    public SourcePeriod(Object periodUid, int adGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
    }

    public boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SourcePeriod && Objects.equals(periodUid, ((SourcePeriod) o).periodUid)
                && adGroupIndex == ((SourcePeriod) o).adGroupIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, adGroupIndex);
    }
}
