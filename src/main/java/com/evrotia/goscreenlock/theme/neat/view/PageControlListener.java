package com.evrotia.goscreenlock.theme.neat.view;

/**
 * Forwards each page change, with its new index, to PageControlView.updateIndicators.
 */
final class PageControlListener implements OnPageChangeListener {
    private PageControlView pageControl;

    PageControlListener(PageControlView pageControlView) {
        this.pageControl = pageControlView;
    }

    @Override
    public final void onPageChanged(int pageIndex) {
        this.pageControl.updateIndicators(pageIndex);
    }
}
