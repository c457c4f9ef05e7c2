/*
 * Drives reporting a moment end to end: each test posts a moment through the API, signs in again,
 * opens the report screen from the first feed row through openFromFeed, submits, and then checks
 * the toast, whether the screen is finishing, and the reasons the server has stored for that
 * moment id.
 */
package com.lorredor.supei.moments;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.xyq.ReportActivity;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J43: reporting a moment from its row in the feed. */
public class ReportTest extends AppTest {

    @Test
    public void aReportIsStoredOnTheServerAndTheScreenCloses() throws Exception {
        Accounts.signedIn();
        int id = Moments.post(1, "出售考试答案", 0, Moments.png("ad.png"));
        // The second signedIn call sets the session the feed is browsed under, while the id from
        // the posting step is what the server lookups use afterwards.
        Accounts.signedIn();

        Activity report = openFromFeed();
        ((EditText) report.findViewById(R.id.editText)).setText("虚假广告");
        report.findViewById(R.id.confirm_submit).performClick();
        AppDriver.run(report, 1000);
        assertEquals("举报成功，感谢你的反馈", Moments.toast());
        assertTrue(report.isFinishing());
        assertEquals(Collections.singletonList("虚假广告"), AppDriver.server().momentReports(id));
    }

    @Test
    public void anEmptyReasonIsRefusedWithTheServersMessage() throws Exception {
        Accounts.signedIn();
        int id = Moments.post(1, "丢了一把伞", 0, Moments.png("umbrella.png"));
        Accounts.signedIn();

        Activity report = openFromFeed();
        // No reason is typed, so the submit goes out with an empty text field; the test expects
        // the refusal text as the toast, the screen left open and no stored report.
        report.findViewById(R.id.confirm_submit).performClick();
        AppDriver.run(report, 1000);
        assertEquals("请填写举报内容", Moments.toast());
        assertFalse(report.isFinishing());
        assertTrue(AppDriver.server().momentReports(id).isEmpty());
    }

    private static Activity openFromFeed() throws Exception {
        Activity main = Moments.feed();
        RecyclerView list = main.findViewById(R.id.xyq_list);
        // Row 0 is taken to be the moment just posted.
        Moments.row(list, 0).findViewById(R.id.reportTv).performClick();
        Activity report = AppDriver.run(main, 500);
        assertEquals(ReportActivity.class, report.getClass());
        return report;
    }
}
