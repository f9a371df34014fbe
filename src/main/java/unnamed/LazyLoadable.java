/*
 * Callbacks with no return value. Each implementer decides what showing or hiding does; the lab
 * fragments load data when they are shown with an empty list.
 */
package unnamed;

/**
 * A tab that BaseTabPagerAdapter tells when it becomes the shown page and when it stops being it.
 */
public interface LazyLoadable {
    void markVisible();

    void markInvisible();
}
