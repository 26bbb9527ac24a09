package kim.widget;

/**
 * The cart's name for the check listener; MyCheckBox takes it as a CheckedChangeListener.
 */
public interface OnCheckedChangeListener extends CheckedChangeListener
{
}
