/*
 * Checks that ReportSaver writes a single row describing a shared report into data source -1. The
 * save helper builds a SharedReport, saves it with a fixed date, form name and app database id,
 * and reads the row back by reportId. The tests compare every stored raw value and how the icon
 * and content type follow the report type.
 */
package com.solrafen.snappii.asynctask;

import static org.junit.Assert.*;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.ui.view.SharedReport;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportSaverTest {
    // 2021-07-15 14:37:52 UTC, in summer so a daylight-saving zone would show
    private static final Date WHEN = new Date(1626359872000L);

    /**
     * Builds a report, saves it, and selects it back from data source -1 filtered by reportId. It
     * asserts exactly one row and returns that row's raw values.
     */
    private static Map<String, Object> save(SharedReport.ReportType type, String reportId) {
        SharedReport report = new SharedReport();
        report.type = type;
        report.formId = "orders";
        report.name = "Order 7";
        report.url = "http://host/r/" + reportId;
        report.reportId = reportId;
        // Passes the form name "Orders", app database id 1001 and the local path. Those are
        // expected back as formName, appDbId and localPath.
        new ReportSaver(report, WHEN, "Orders", 1001).save(new File("/data/r/" + reportId));
        SelectDataQuery query = new SelectDataQuery(-1);
        query.addFilter("reportId", reportId);
        List<DatasourceItem> items = DataSourceManager.getInstance().select(query);
        assertEquals(1, items.size());
        return items.get(0).getRawValues();
    }

    @Test
    public void savesReportRowInDataSourceMinusOne() {
        Map<String, Object> expected = new HashMap<>();
        expected.put("formId", "orders");
        expected.put("reportName", "Order 7");
        expected.put("reportContentType", "application/pdf");
        expected.put("reportContentTypeEnum", "PDF");
        expected.put("formName", "Orders");
        // The seconds (52) are dropped, so the timestamp is kept to the minute, with a +0000
        // offset.
        expected.put("timestamp", "2021-07-15T14:37:00.0000000+0000");
        // The date field is the same day at midnight.
        expected.put("date", "2021-07-15T00:00:00.0000000+0000");
        expected.put("icon", "drawable://" + R.drawable.document_pdf);
        expected.put("reportUrl", "http://host/r/r1");
        expected.put("localPath", "/data/r/r1");
        // The report never sets isComplete, so it is stored as the string "false". All values are
        // stored as strings, including appDbId.
        expected.put("isComplete", "false");
        expected.put("reportId", "r1");
        expected.put("appDbId", "1001");
        assertEquals(expected, save(SharedReport.ReportType.PDF, "r1"));
        // The saved report is the only row in data source -1.
        assertEquals(1, DataSourceManager.getInstance().getDatasourceTotalCount(-1));
    }

    @Test
    public void iconFollowsReportType() {
        Map<String, Object> xls = save(SharedReport.ReportType.XLS, "r2");
        // XLS reports use the xls icon and the Excel content type.
        assertEquals("drawable://" + R.drawable.document_xls, xls.get("icon"));
        assertEquals("application/vnd.ms-excel", xls.get("reportContentType"));
        // INVALID has no icon, so the stored value ends with resource id 0.
        assertEquals("drawable://0", save(SharedReport.ReportType.INVALID, "r3").get("icon"));
    }
}
