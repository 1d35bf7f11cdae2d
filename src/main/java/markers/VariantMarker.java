package markers;

/** Selects a constructor overload; carries nothing. */
public class VariantMarker {
}
