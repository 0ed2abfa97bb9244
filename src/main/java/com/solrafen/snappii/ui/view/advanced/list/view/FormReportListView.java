/*
 * List view that can also open a downloaded report file with a given MIME type.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import java.io.File;

public interface FormReportListView extends AdvancedControlView {

    void showReport(File file, String mimeType);
}
