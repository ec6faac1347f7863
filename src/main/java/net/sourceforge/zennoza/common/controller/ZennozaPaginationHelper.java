/*
 * Tracks a zero-based page index over a list; subclasses supply the item count and the page data
 * model. pageSize must be positive, because lastPage divides by it.
 */
package net.sourceforge.zennoza.common.controller;

import javax.faces.model.DataModel;

/**
 * Keeps the current page, numbered from 0, between the first and the last page.
 */
public abstract class ZennozaPaginationHelper<T> {

	private final int	pageSize;
	private int			page;

	public ZennozaPaginationHelper(int pageSize) {
		this.pageSize = pageSize;
	}

	public abstract int getItemsCount();

	public abstract DataModel<T> createPageDataModel();

	public int getPageFirstItem() {
		return page * pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void nextPage() {
		// Advances only while a later item exists. With 230 items and a page size of 100, page 2
		// starts at 200, and 300 is not below 230, so the page stays at 2.
		if (getPageFirstItem() + pageSize < getItemsCount()) {
			page++;
		}
	}

	public void previousPage() {
		if (page > 0) {
			page--;
		}
	}

	public void firstPage() {
		page = 0;
	}

	public void lastPage() {
		// Integer division gives the last index: 230 items give 229/100 = 2, and zero items give
		// -1/100 = 0, so an empty list stays on page 0.
		page = Math.max(0, (getItemsCount() - 1) / pageSize);
	}
}
