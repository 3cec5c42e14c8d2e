package com.solmelix.view.util;

import com.solmelix.view.header.Holder;

/** Makes a new page holder for a ConvenientBanner. */
public interface CBViewHolderCreator<H extends Holder> {
	H createHolder();
}
