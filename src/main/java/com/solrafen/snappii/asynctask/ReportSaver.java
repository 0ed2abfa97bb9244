/*
 * Stores a shared report as a row in DataSourceManager. save builds a string map from the report
 * fields, the form name, the app id, two formatted forms of the timestamp and an icon reference,
 * then adds that map; failures while adding are only logged.
 */
package com.solrafen.snappii.asynctask;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.ui.view.SharedReport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

public class ReportSaver {

    private final SharedReport report;
    private final Integer appDbId;
    private final Date timeStamp;
    private final String formName;

    ReportSaver(SharedReport report, Date timeStamp, String formName, Integer appDbId) {
        this.report = report;
        this.timeStamp = timeStamp;
        this.formName = formName;
        this.appDbId = appDbId;
    }

    public void save(File file) {
        String timeStamp = getReportSystemTimeStamp();
        String date = getReportDate();

        Map<String, String> item = new HashMap<>();
        int icon;
        switch (report.type) {
            case PDF:
                icon = R.drawable.document_pdf;
                break;
            case XLS:
                icon = R.drawable.document_xls;
                break;
            case INVALID:
                icon = 0;
                break;
            default:
                icon = -1;
        }
        String drawable = "drawable://" + icon;

        item.put("formId", report.formId);
        item.put("reportName", report.name);
        item.put("reportContentType", report.type.getValue());
        item.put("reportContentTypeEnum", report.type.getTitle());
        item.put("formName", formName);
        item.put("timestamp", timeStamp);
        item.put("date", date);
        item.put("icon", drawable);
        item.put("reportUrl", report.url);
        item.put("localPath", file.getPath());
        item.put("isComplete", String.valueOf(report.isComplete));
        item.put("reportId", String.valueOf(report.reportId));
        item.put("appDbId", Integer.toString(appDbId));
        // Only the add call is guarded; an exception thrown there is logged and the report is not
        // stored.
        try {
            DataSourceManager.getInstance().add(-1, item);
        } catch (Exception e) {
            Timber.e(e, "on saveReportToDataSource");
        }
    }

    private String getReportSystemTimeStamp() {
        // The minutes are kept, but the seconds and the fraction are literal text, and Z appends
        // the numeric zone offset. For example, 14:37:52 is written as T14:37:00.0000000 followed
        // by the offset, such as +0000.
        SimpleDateFormat internalDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00.0000000Z", Locale.US);

        // The zone is the first one the platform lists with a raw offset of zero, so the result
        // does not depend on the device's time zone.
        internalDateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getAvailableIDs(0)[0]));
        return internalDateFormat.format(timeStamp);
    }

    private String getReportDate() {
        // The time of day is literal text here, so only the calendar day of the timestamp in that
        // zone varies between reports.
        SimpleDateFormat internalDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00.0000000Z", Locale.US);

        internalDateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getAvailableIDs(0)[0]));
        return internalDateFormat.format(timeStamp);
    }
}
