/*
 * Reads the processor URL from a string resource through the application instance, so onCreate
 * must have run first.
 */
package com.solrafen.snappii.application.live;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.application.ProcessorUrlProvider;

public class LiveProcessorUrlProvider implements ProcessorUrlProvider {
    @Override
    public String getProcessorUrl() {
        return SnappiiApplication.getInstance().getString(R.string.processorUrl);
    }
}
