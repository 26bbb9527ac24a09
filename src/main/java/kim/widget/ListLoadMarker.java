/*
 * Empty interface with no members, so it adds no behavior to implementers.
 */
package kim.widget;

public abstract interface ListLoadMarker
{
}
