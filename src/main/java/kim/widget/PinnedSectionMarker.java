package kim.widget;

/**
 * Declares no methods; it only marks implementing types.
 */
public interface PinnedSectionMarker
{
    // empty marker interface
}
