/*
 * Callback that receives the new page index whenever the current page changes.
 */
package com.evrotia.goscreenlock.theme.neat.view;

public interface OnPageChangeListener
{
  public abstract void onPageChanged(int curPageIndex);
}
