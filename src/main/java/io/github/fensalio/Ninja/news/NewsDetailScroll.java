/*
 * Callback interface with a single no-argument scroll notification.
 */
package io.github.fensalio.Ninja.news;

public interface NewsDetailScroll {
    public abstract void onScroll();
}
